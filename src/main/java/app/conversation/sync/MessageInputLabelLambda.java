package app.conversation.sync;

import androidx.compose.runtime.Composer;
import app.ui.compose.ComposeInterop;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.theme.AppColors;

/**
 * Text label worded by isMuted. Kind 0 and kind 1 each use their own string pair and color.
 */
public final class MessageInputLabelLambda implements Function2<Object, Object, Object> {
    public final boolean isMuted;
    public final int kind;

    public MessageInputLabelLambda(int i, boolean z) {
        this.kind = i;
        this.isMuted = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                // Only the low two bits count: it skips when flags & 3 is 2 and composer.getSkipping() is
                // true. So 6 & 3 = 2 may skip, while 7 & 3 = 3 always draws.
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // The color is built from AppColors.textPrimary with 0.65f; kind 1 uses
                    // AppColors.menuText directly.
                    ComposeInterop.text(
                            this.isMuted ? "Kirim pesan ke grup..." : "Tulis pesan...",
                            ComposeInterop.withAlpha(AppColors.INSTANCE.textPrimaryColor(), 0.65f),
                            composer,
                            0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // The wording is picked by isMuted, the same flag as the kind 0 text.
                    ComposeInterop.text(
                            this.isMuted ? "Bunyikan Notifikasi" : "Bisukan 8 Jam",
                            AppColors.INSTANCE.menuTextColor(),
                            composer,
                            0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}

/*
 * Replays one of two composables, chosen by the constructor. The first constructor sets mode 0,
 * and invoke draws app.components.ChatComposables.StatusBanner with message, Severity and
 * Modifier. The second sets mode 1, and invoke draws ReplyQuoteBlock with the ReplyPreviewDto,
 * message and action. payload and state are typed Object and cast per mode in invoke. Both modes
 * pass flags with bit 0 forced on through updateChangedFlags, so 4 becomes 5.
 */
package app.audio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import app.lorsarel.privatechat.core.model.ReplyPreviewDto;

public final class StatusJob implements Function2 {
    public final int mode;
    public final String message;
    /**
     * Holds a Severity in mode 0 and a ReplyPreviewDto in mode 1.
     */
    public final Object payload;
    /**
     * Holds a Modifier in mode 0 and a Function0 action in mode 1.
     */
    public final Object state;
    public final int flags;

    public StatusJob(String message, Severity severity, Modifier modifier, int flags) {
        this.mode = 0;
        this.message = message;
        this.payload = severity;
        this.state = modifier;
        this.flags = flags;
    }

    public StatusJob(ReplyPreviewDto replyPreviewDto, String message, Function0 action, int flags) {
        this.mode = 1;
        this.payload = replyPreviewDto;
        this.message = message;
        this.state = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer)p1;
                ((Number) p2).intValue();
                // The trailing 0 is always passed as StatusBanner's second flag int.
                app.components.ChatComposables.StatusBanner(this.message, (Severity)this.payload, (Modifier)this.state, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1), 0);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer)p1;
                ((Number) p2).intValue();
                // ReplyQuoteBlock takes a single flag int, so no trailing value follows here.
                components.ChatComponentsKt.ReplyQuoteBlock((ReplyPreviewDto)this.payload, this.message, (Function0)this.state, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
        }
    }
}

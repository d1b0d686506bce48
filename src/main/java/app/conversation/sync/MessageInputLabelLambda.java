package app.conversation.sync;

import app.ui.theme.AppColors;

/**
 * Text label worded by isGroup. Kind 0 and kind 1 each use their own string pair and color.
 */
public final class MessageInputLabelLambda implements l6.e_2 {
    public final boolean isGroup;
    public final int kind;

    public MessageInputLabelLambda(int i, boolean z) {
        this.kind = i;
        this.isGroup = z;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        int i = this.kind;
        k0.p_2 composer = (k0.p_2) obj;
        switch (i) {
            case 0:
                // Only the low two bits count: it skips when flags & 3 is 2 and composer.D() is
                // true. So 6 & 3 = 2 may skip, while 7 & 3 = 3 always draws.
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.D()) {
                    // The color is built from AppColors.textPrimary with 0.65f; kind 1 uses
                    // AppColors.menuText directly.
                    h0.v3_2.b(
                            this.isGroup ? "Kirim pesan ke grup..." : "Tulis pesan...",
                            null,
                            d1.u_2.b(AppColors.textPrimary, 0.65f),
                            0L,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            composer,
                            384,
                            0,
                            131066);
                } else {
                    composer.R();
                }
                return y5.w_2.a;
            default:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.D()) {
                    // The wording is picked by isGroup, the same flag as the kind 0 text.
                    h0.v3_2.b(
                            this.isGroup ? "Bunyikan Notifikasi" : "Bisukan 8 Jam",
                            null,
                            AppColors.menuText,
                            0L,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            composer,
                            384,
                            0,
                            131066);
                } else {
                    composer.R();
                }
                return y5.w_2.a;
        }
    }
}

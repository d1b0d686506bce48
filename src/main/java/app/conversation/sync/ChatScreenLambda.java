package app.conversation.sync;

import app.ui.theme.AppColors;

/**
 * Each instance runs one of four fixed behaviours chosen by variant. The text is the only data it
 * carries.
 */
public final class ChatScreenLambda implements l6.e_2 {
    public final int variant;
    public final String text;

    public ChatScreenLambda(String text, int variant) {
        this.variant = variant;
        this.text = text;
    }

    // The middle argument is not used; the last one selects the variant.
    public ChatScreenLambda(String text, int unused, int variant) {
        this.variant = variant;
        this.text = text;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        // Variants 0 and 1 run identical code. Any variant above 2 falls to the default branch.
        switch (this.variant) {
            case 0:
                {
                    k0.p_2 composer = (k0.p_2) obj;
                    int changed = k0.d_2.U(1);
                    ChatScreenKt.Label(this.text, composer, changed);
                    break;
                }
            case 1:
                {
                    k0.p_2 composer = (k0.p_2) obj;
                    int changed = k0.d_2.U(1);
                    ChatScreenKt.Label(this.text, composer, changed);
                    break;
                }
            case 2:
                {
                    k0.p_2 composer = (k0.p_2) obj;
                    // Skip when nothing changed and the composer allows skipping.
                    if ((((Integer) obj2).intValue() & 3) == 2 && composer.D()) {
                        composer.R();
                    } else {
                        h0.v3_2.b(this.text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    }
                    return y5.w_2.a;
                }
            default:
                {
                    k0.p_2 composer = (k0.p_2) obj;
                    // This is the same skip test as variant 2.
                    if ((((Integer) obj2).intValue() & 3) == 2 && composer.D()) {
                        composer.R();
                    } else {
                        // The colour is derived from AppColors.textColor with 0.6F. It takes the
                        // place of the 0L colour argument used in variant 2.
                        long disabledText = d1.u_2.b(AppColors.textColor, 0.6F);
                        h0.v3_2.b(this.text, null, disabledText, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066);
                    }
                    return y5.w_2.a;
                }
        }
        // Only variants 0 and 1 reach this line, because they break out of the switch instead of
        // returning.
        return y5.w_2.a;
    }
}

package app.audio;

import app.lorsarel.privatechat.core.model.ReplyPreviewDto;

/**
 * One class serves two composables; mode, fixed by the constructor, picks which one runs.
 */
public final class StatusJob implements l6.e_2 {
    public final int mode;
    public final String message;
    public final Object payload;
    public final Object state;
    public final int flags;

    /**
     * Mode 0: payload holds the Severity and state holds the modifier.
     */
    public StatusJob(String message, Severity severity, w0.q_2 modifier, int flags) {
        this.mode = 0;
        this.message = message;
        this.payload = severity;
        this.state = modifier;
        this.flags = flags;
    }

    /**
     * Mode 1: payload holds the reply preview and state holds the action.
     */
    public StatusJob(ReplyPreviewDto replyPreviewDto, String message, l6.a_2 action, int flags) {
        this.mode = 1;
        this.payload = replyPreviewDto;
        this.message = message;
        this.state = action;
        this.flags = flags;
    }

    @Override
    public final Object e(Object p1, Object p2) {
        switch (this.mode) {
            case 0:
                k0.p_2 composer = (k0.p_2)p1;
                ((Number) p2).intValue();
                // The casts hold only because each constructor pairs its mode with these types.
                ChatComposables.MessageStatusIcon(this.message, (Severity)this.payload, (w0.q_2)this.state, composer, k0.d_2.U(this.flags | 0x1));
                return y5.w_2.a;
            default:
                k0.p_2 composer2 = (k0.p_2)p1;
                ((Number) p2).intValue();
                ChatComposables.ReplyQuoteBlock((ReplyPreviewDto)this.payload, this.message, (l6.a_2)this.state, composer2, k0.d_2.U(this.flags | 0x1));
                return y5.w_2.a;
        }
    }
}

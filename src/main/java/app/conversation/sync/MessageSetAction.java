package app.conversation.sync;

import app.lorsarel.privatechat.core.model.MessageDto;

/**
 * Both kinds store message into state unchanged, so the kind value has no effect on the outcome.
 */
public final class MessageSetAction implements l6.a_2 {
    public final int kind;
    public final MessageDto message;
    public final k0.y0_2 state;

    public MessageSetAction(MessageDto messageDto, k0.y0_2 mutableState, int i) {
        this.kind = i;
        this.message = messageDto;
        this.state = mutableState;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                d1.d0_2 brush = ChatScreenKt.gradientBrush;
                this.state.setValue(this.message);
                return y5.w_2.a;
            default:
                d1.d0_2 brush2 = ChatScreenKt.gradientBrush;
                this.state.setValue(this.message);
                return y5.w_2.a;
        }
    }
}

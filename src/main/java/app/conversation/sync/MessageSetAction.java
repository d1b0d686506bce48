/*
 * When invoked, writes one stored MessageDto into a MutableState and returns Unit.INSTANCE. Both
 * kinds run identical steps, so kind has no effect on the result.
 */
package app.conversation.sync;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Brush;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.lorsarel.privatechat.core.model.MessageDto;

public final class MessageSetAction implements Function0<Unit> {
    public final int kind;
    public final MessageDto message;
    public final MutableState state;

    public MessageSetAction(MessageDto messageDto, MutableState mutableState, int i) {
        this.kind = i;
        this.message = messageDto;
        this.state = mutableState;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                // Reading this static field only makes sure ChatScreenKt is initialized first; the
                // value itself is never used.
                Brush brush = ChatScreenKt.gradientBrush;
                // Each call writes the same reference again, and a null message is stored as null.
                this.state.setValue(this.message);
                return Unit.INSTANCE;
            default:
                Brush brush2 = ChatScreenKt.gradientBrush;
                this.state.setValue(this.message);
                return Unit.INSTANCE;
        }
    }
}

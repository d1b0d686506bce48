/*
 * Binds a one-argument callback to a single conversation, so invoking it passes that conversation
 * to the callback and returns Unit. Each action value, 0, 1, 2 or any other, goes through the same
 * call, so the action field does not change the behaviour.
 */
package home;

import app.lorsarel.privatechat.core.model.ConversationItemDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ItemCallbackAction implements Function0<Unit> {
    public final int action;
    public final Function1 onAction;
    public final ConversationItemDto conversation;

    public ItemCallbackAction(Function1 callback, ConversationItemDto conversation, int action) {
        this.action = action;
        this.onAction = callback;
        this.conversation = conversation;
    }

    @Override
    public final Unit invoke() {
        switch (action) {
            case 0:
                onAction.invoke(conversation);
                break;
            case 1:
                onAction.invoke(conversation);
                break;
            case 2:
                onAction.invoke(conversation);
                break;
            default:
                onAction.invoke(conversation);
                break;
        }
        return Unit.INSTANCE;
    }
}

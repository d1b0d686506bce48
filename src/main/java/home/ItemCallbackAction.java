package home;

import app.lorsarel.privatechat.core.model.ConversationItemDto;

/**
 * Every action value, including unknown ones, invokes onAction with the conversation. The call
 * always returns unit.
 */
public final class ItemCallbackAction implements l6.a_2 {
    public final int action;
    public final l6.c_2 onAction;
    public final ConversationItemDto conversation;

    public ItemCallbackAction(l6.c_2 callback, ConversationItemDto conversation, int action) {
        this.action = action;
        this.onAction = callback;
        this.conversation = conversation;
    }

    @Override
    public final Object a() {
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
        return y5.w_2.a;
    }
}

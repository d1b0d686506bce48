package app.conversation.sync;

import app.lorsarel.privatechat.core.model.ConversationItemDto;
import e6.ContinuationImpl;

// Continuation state for ConversationViewModel.onConversationUpdated.
public final class ConversationItemContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ConversationViewModel owner;
    public ConversationItemDto item;

    public ConversationItemContinuation(ConversationViewModel owner, ContinuationImpl completion) {
        this.owner = owner;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks this object as the resumed frame for onConversationUpdated.
        this.label |= Integer.MIN_VALUE;
        // Null is passed for the item. The call gets its progress from this continuation.
        return ConversationViewModel.onConversationUpdated(owner, null, this);
    }
}

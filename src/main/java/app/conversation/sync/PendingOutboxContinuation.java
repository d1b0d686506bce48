package app.conversation.sync;

import app.lorsarel.privatechat.core.model.PendingOutboxItem;
import e6.ContinuationImpl;

import java.util.List;

// Continuation state for ConversationViewModel.sendOutboxItem.
public final class PendingOutboxContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ConversationViewModel owner;
    /**
     * Holds the outbox list across suspensions of sendOutboxItem.
     */
    public List items;
    public PendingOutboxItem item;

    public PendingOutboxContinuation(ConversationViewModel owner, ContinuationImpl completion) {
        this.owner = owner;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks this object as the resumed frame for sendOutboxItem.
        this.label |= Integer.MIN_VALUE;
        // Null is passed for the item. The call gets its progress from this continuation.
        return ConversationViewModel.sendOutboxItem(owner, null, this);
    }
}

/*
 * Carries the suspended state of ChatRoomViewModel.sendOutboxItem, keeping the items list and the
 * current item across suspension. invokeSuspend stores the result, sets label's top bit and
 * re-enters that method with this object.
 */
package app.conversation.sync;

import app.lorsarel.privatechat.core.model.PendingOutboxItem;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

// Continuation state for ChatRoomViewModel.sendOutboxItem.
public final class PendingOutboxContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ChatRoomViewModel owner;
    public List items;
    public PendingOutboxItem item;

    public PendingOutboxContinuation(ChatRoomViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChatRoomViewModel.sendOutboxItem(owner, null, this);
    }
}

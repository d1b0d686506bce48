/*
 * Carries the suspended state of ChatRoomViewModel.onConversationUpdated, with label as the resume
 * point and item kept across suspension. invokeSuspend stores the result, sets label's top bit and
 * re-enters that method with this object.
 */
package app.conversation.sync;

import app.lorsarel.privatechat.core.model.ConversationItemDto;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for ChatRoomViewModel.onConversationUpdated.
public final class ConversationItemContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ChatRoomViewModel owner;
    public ConversationItemDto item;

    public ConversationItemContinuation(ChatRoomViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChatRoomViewModel.onConversationUpdated(owner, null, this);
    }
}

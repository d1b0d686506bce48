/*
 * Holds the suspended state of EffectCollector.handleChatEvent between suspensions. On resume it
 * stores the incoming result, sets the top bit of resumeState, and calls handleChatEvent again
 * with a null first argument and itself as the continuation. The pendingState and message fields
 * keep values across the suspension.
 */
package home;

import app.chat.event.ConversationLeftEvent;
import app.lorsarel.privatechat.core.model.MessageDto;

import feature.coroutines.EffectCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessMessageContinuation extends ContinuationImpl {
    public final EffectCollector processor;
    public ConversationLeftEvent pendingState;
    public int resumeState;
    public MessageDto message;
    public Object result;

    public ProcessMessageContinuation(EffectCollector processor, Continuation continuation) {
        super(continuation);
        this.processor = processor;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.resumeState |= Integer.MIN_VALUE;
        return this.processor.handleChatEvent(null, this);
    }
}

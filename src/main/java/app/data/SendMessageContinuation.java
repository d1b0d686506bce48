/*
 * Coroutine frame for ChatApiService.sendMessage: each resume saves the resumed value in result,
 * ORs Integer.MIN_VALUE into label, and re-enters sendMessage with four null arguments and this
 * frame.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendMessageContinuation extends ContinuationImpl {
    public final ChatApiService service;
    public Object result;
    public int  label;

    public SendMessageContinuation(ChatApiService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.sendMessage(null, null, null, null, this);
    }
}

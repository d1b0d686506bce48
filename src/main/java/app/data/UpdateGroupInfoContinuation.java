/*
 * Coroutine frame for ChatApiService.updateGroupInfo: each resume stores the incoming value in
 * result, ORs Integer.MIN_VALUE into label, and calls updateGroupInfo again with three nulls and
 * this frame.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateGroupInfoContinuation extends ContinuationImpl {
    public final ChatApiService service;
    public Object result;
    public int  label;

    public UpdateGroupInfoContinuation(ChatApiService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.updateGroupInfo(null, null, null, this);
    }
}

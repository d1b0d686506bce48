/*
 * Coroutine frame for ChatApiService.fetchPeerAvatarUrl: on resume it stores the incoming result,
 * sets the sign bit of label, and calls fetchPeerAvatarUrl again with a null argument and this
 * frame as continuation.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchPeerAvatarUrlContinuation extends ContinuationImpl {
    public final ChatApiService service;
    public Object result;
    public int  label;

    public FetchPeerAvatarUrlContinuation(ChatApiService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.fetchPeerAvatarUrl(null, this);
    }
}

/*
 * Holds the state of a suspended createGroup call: on resume it stores the result, sets the sign
 * bit of flags and calls createGroup again with null arguments, passing itself so that call can
 * resume.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateGroupContinuation extends ContinuationImpl {
    public Object result;
    public final ChatApiService owner;
    public int flags;

    public CreateGroupContinuation(ChatApiService apiClient, Continuation continuationImpl) {
        super(continuationImpl);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        flags |= Integer.MIN_VALUE;
        return owner.createGroup(null, null, null, this);
    }
}

package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the suspended state of client.fetchMe so that call can resume with this same frame.
 */
public final class FetchMeContinuation extends ContinuationImpl {
    public final ApiClient client;
    public Object result;
    public int  label;

    public FetchMeContinuation(ApiClient client, Continuation completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 0x80000000 is the same sign bit as Integer.MIN_VALUE and marks this frame as resumed.
        this.label |= 0x80000000;
        return this.client.fetchMe(this);
    }
}

/*
 * Holds the resume state for ChatApiService.fetchSelfProfile: the client, an int of state bits and
 * the last resumed value. On resume it calls that method again, passing only this object.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchSelfProfileContinuation extends ContinuationImpl {

    public FetchSelfProfileContinuation(final ChatApiService apiClient, final Continuation completion) {
        super(completion);
        this.client = apiClient;
    }

    public int labelBits;

    public Object result;

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // tandai continuation sedang dilanjutkan sebelum memanggil ulang
        this.labelBits |= Integer.MIN_VALUE;
        return this.client.fetchSelfProfile(this);
    }

    public final ChatApiService client;
}

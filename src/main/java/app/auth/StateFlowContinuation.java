package app.auth;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.data.SessionRevokedNotice;

import feature.coroutines.EffectCollector;

public final class StateFlowContinuation extends ContinuationImpl {
    public SessionRevokedNotice flow;
    public Object result;

    public int label;
    public final EffectCollector collector;

    public StateFlowContinuation(EffectCollector effectCollector, Continuation continuation) {
        super(continuation);
        this.collector = effectCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks this frame as resumed, and onSessionRevoked is re-entered with the
        // stored result and label.
        this.label |= Integer.MIN_VALUE;
        return this.collector.onSessionRevoked(null, this);
    }
}

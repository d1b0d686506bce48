package app.auth;

import continuation.ContinuationFrame;

import coroutine.ContinuationHandle;

import app.data.SessionRevokedNotice;

import feature.coroutines.EffectCollector;

public final class StateFlowContinuation extends ContinuationFrame {
    public SessionRevokedNotice flow;
    public Object result;

    public int label;
    public final EffectCollector collector;

    public StateFlowContinuation(EffectCollector effectCollector, ContinuationHandle continuation) {
        super(continuation);
        this.collector = effectCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks this frame as resumed, and updateLoginState is re-entered with the
        // stored result and label.
        this.label |= Integer.MIN_VALUE;
        return this.collector.updateLoginState(null, this);
    }
}

/*
 * Saves the paused state of ApiClient.login; on resume it records the value, sets the sign bit of
 * state and calls login again with nulls and itself as continuation.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginContinuation extends ContinuationImpl {

	public final ApiClient api;

	public int state;

	public Object result;

	public LoginContinuation(ApiClient api, Continuation completion) {
		super(completion);
		this.api = api;
	}

	/**
	 * This will be called by the state machine of the coroutine to resume the execution
	 */
	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.state |= Integer.MIN_VALUE;
		return api.login(null, null, this);
	}
}

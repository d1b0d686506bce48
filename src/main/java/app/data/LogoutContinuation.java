/*
 * Saves the paused state of ApiClient.logout; invokeSuspend stores the resumed value, sets the sign bit of
 * state and calls logout again with itself.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LogoutContinuation extends ContinuationImpl {
	public final ApiClient api;

	public int state;

	public Object result;

	public LogoutContinuation(ApiClient api, Continuation completion) {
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
		return api.logout(this);
	}
}

/*
 * Saves the paused state of ApiClient.login; on resume it records the value, sets the sign bit of
 * state and calls login again with nulls and itself as continuation.
 */
package app.data;

public final class AuthRequestContinuation extends e6.c_2 {

	public final ApiClient api;

	public int state;

	public Object result;

	public AuthRequestContinuation(ApiClient api, e6.c_2 completion) {
		super(completion);
		this.api = api;
	}

	/**
	 * This will be called by the state machine of the coroutine to resume the execution
	 */
	@Override
	public final Object l(Object result) {
		this.result = result;
		this.state |= Integer.MIN_VALUE;
		return api.login(null, null, this);
	}
}

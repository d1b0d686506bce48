/*
 * Saves the paused state of ChatApiService.addGroupMembers; invokeSuspend stores the resumed value, sets the
 * sign bit of state and calls addGroupMembers again with nulls and itself.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AddGroupMembersContinuation extends ContinuationImpl {

	public final ChatApiService mediaService;

	public int state;

	public Object result;

	public AddGroupMembersContinuation(ChatApiService mediaService, Continuation completion) {
		super(completion);
		this.mediaService = mediaService;
	}

	/**
	 * This will be called by the state machine of the coroutine to resume the execution
	 */
	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.state |= Integer.MIN_VALUE;
		return mediaService.addGroupMembers(null, null, this);
	}
}

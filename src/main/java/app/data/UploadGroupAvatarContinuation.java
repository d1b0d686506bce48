/*
 * Saves the paused state of ChatApiService.uploadGroupAvatar, keeping the bytes, file name and
 * upload authorization across suspension; invokeSuspend stores the resumed value, sets the sign bit of state
 * and calls uploadGroupAvatar again with itself.
 */
package app.data;

import app.lorsarel.privatechat.core.model.AvatarUploadAuthResponse;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadGroupAvatarContinuation extends ContinuationImpl {

	public final ChatApiService mediaService;

	public int state;

	public Object result;

	public byte[] bytes;

	public String fileName;

	public AvatarUploadAuthResponse uploadAuth;

	public UploadGroupAvatarContinuation(ChatApiService mediaService, Continuation completion) {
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
		return mediaService.uploadGroupAvatar(null, null, this);
	}
}

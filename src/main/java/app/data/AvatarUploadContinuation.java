/*
 * Saves the paused state of ChatApiService.uploadAvatar, including the avatar bytes and upload
 * authorization kept across suspension; invokeSuspend stores the resumed value, sets the sign bit of state and
 * calls uploadAvatar again with itself.
 */
package app.data;

import app.lorsarel.privatechat.core.model.AvatarUploadAuthResponse;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AvatarUploadContinuation extends ContinuationImpl {
	public final ChatApiService mediaService;

	public int state;

	public Object result;

	public byte[] avatarBytes;

	public AvatarUploadAuthResponse uploadAuth;

	public AvatarUploadContinuation(ChatApiService mediaService, Continuation completion) {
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
		return mediaService.uploadAvatar(null, this);
	}
}

/*
 * PUTs avatar bytes as image/jpeg to the uploadUrl of an AvatarUploadAuthResponse through the
 * service's HTTP client and returns whether the upload succeeded. Both actionId values run the
 * same request; create only carries the id forward into the fresh instance that invoke then runs. An
 * IOException yields false, while other exceptions propagate.
 */
package app.data;

import app.lorsarel.privatechat.core.model.AvatarUploadAuthResponse;

import java.io.IOException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

public final class AvatarJpegUploadLambda extends SuspendLambda implements Function2<Object, Object, Object> {
	public final int actionId;
	public final AvatarUploadAuthResponse response;
	public final byte[] bytes;
	public final ChatApiService mediaService;

	/**
	 * actionId picks the branch but does not change the request; response, bytes and mediaService
	 * are shared by both branches.
	 */
	public AvatarJpegUploadLambda(AvatarUploadAuthResponse response, byte[] bytes, ChatApiService mediaService, Continuation completion, int actionId) {
		super(2, completion);
		this.actionId = actionId;
		this.response = response;
		this.bytes = bytes;
		this.mediaService = mediaService;
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		switch (this.actionId) {
			case 0:
				return ((AvatarJpegUploadLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
			default:
				return ((AvatarJpegUploadLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
		}
	}

	/**
	 * The passed receiver is ignored; the new instance copies the captured values and keeps
	 * actionId 0 or 1.
	 */
	@Override
	public final Continuation create(Object receiver, Continuation completion) {
		switch (this.actionId) {
			case 0: {
				ChatApiService service = this.mediaService;
				return new AvatarJpegUploadLambda(response, bytes, service, completion, 0);
			}
			default: {
				ChatApiService chatApiService = this.mediaService;
				return new AvatarJpegUploadLambda(response, bytes, chatApiService, completion, 1);
			}
		}
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ChatApiService mediaService = this.mediaService;
		byte[] bytes = this.bytes;
		AvatarUploadAuthResponse response = this.response;
		switch (this.actionId) {
			case 0: {
				ResultKt.throwOnFailure(result);
				Request.Builder requestBuilder = new Request.Builder();
				requestBuilder.url(response.getUploadUrl());
				MediaType mediaType = MediaType.get("image/jpeg");
				// The length comes from the array itself, so a 2048-byte JPEG gives a 2048-byte
				// body.
				int length = bytes.length;
				Util.checkOffsetAndCount(bytes.length, 0, length);
				requestBuilder.method("PUT", RequestBody.create(bytes, mediaType, 0, length));
				// The Content-Type header matches the body's fixed image/jpeg type.
				requestBuilder.header("Content-Type", "image/jpeg");
				Request request = requestBuilder.build();

				// Stays false when an IOException ends the transfer; the response is closed on
				// both the normal and the failing path.
				boolean uploaded = false;
				try {
					Response httpResponse = mediaService.httpClient.newCall(request).execute();
					boolean successful;
					try {
						successful = httpResponse.isSuccessful();
					} catch (Throwable t) {
						// close the response, keeping the original failure
						CloseableKt.closeFinally(httpResponse, t);
						throw t;
					}
					httpResponse.close();
					uploaded = successful;
				} catch (IOException e) {
					// a failed transfer counts as an unsuccessful upload
				}

				// Returned boxed as a Boolean, so callers receive it as an Object.
				return uploaded;
			}
			default: {
				// Same request and result rules as action 0.
				ResultKt.throwOnFailure(result);
				Request.Builder requestBuilder = new Request.Builder();
				requestBuilder.url(response.getUploadUrl());
				MediaType mediaType = MediaType.get("image/jpeg");
				int length = bytes.length;
				Util.checkOffsetAndCount(bytes.length, 0, length);
				requestBuilder.method("PUT", RequestBody.create(bytes, mediaType, 0, length));
				requestBuilder.header("Content-Type", "image/jpeg");
				Request request = requestBuilder.build();

				boolean uploaded = false;
				try {
					Response httpResponse = mediaService.httpClient.newCall(request).execute();
					boolean successful;
					try {
						successful = httpResponse.isSuccessful();
					} catch (Throwable t) {
						// close the response, keeping the original failure
						CloseableKt.closeFinally(httpResponse, t);
						throw t;
					}
					httpResponse.close();
					uploaded = successful;
				} catch (IOException e) {
					// a failed transfer counts as an unsuccessful upload
				}

				return uploaded;
			}
		}
	}
}

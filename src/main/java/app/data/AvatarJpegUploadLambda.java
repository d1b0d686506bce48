/*
 * PUTs avatar bytes as image/jpeg to the uploadUrl of an AvatarUploadAuthResponse through the
 * service's HTTP client and returns whether the upload succeeded. Both actionId values run the
 * same request; j only carries the id forward into the fresh instance that e then runs. An
 * IOException yields false, while other exceptions propagate.
 */
package app.data;

import app.lorsarel.privatechat.core.model.AvatarUploadAuthResponse;

import java.io.IOException;

public final class AvatarJpegUploadLambda extends e6.j_2 implements l6.e_2 {
	public final int actionId;
	public final AvatarUploadAuthResponse response;
	public final byte[] bytes;
	public final ChatApiService mediaService;

	/**
	 * actionId picks the branch but does not change the request; response, bytes and mediaService
	 * are shared by both branches.
	 */
	public AvatarJpegUploadLambda(AvatarUploadAuthResponse response, byte[] bytes, ChatApiService mediaService, c6.d_2 completion, int actionId) {
		super(2, completion);
		this.actionId = actionId;
		this.response = response;
		this.bytes = bytes;
		this.mediaService = mediaService;
	}

	@Override
	public final Object e(Object scope, Object completion) {
		switch (this.actionId) {
			case 0:
				return ((AvatarJpegUploadLambda) j(((c6.d_2) completion), ((w6.x_2) scope))).l(y5.w_2.a);
			default:
				return ((AvatarJpegUploadLambda) j(((c6.d_2) completion), ((w6.x_2) scope))).l(y5.w_2.a);
		}
	}

	/**
	 * The passed receiver is ignored; the new instance copies the captured values and keeps
	 * actionId 0 or 1.
	 */
	@Override
	public final c6.d_2 j(c6.d_2 completion, Object receiver) {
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
	public final Object l(Object result) {
		ChatApiService mediaService = this.mediaService;
		byte[] bytes = this.bytes;
		AvatarUploadAuthResponse response = this.response;
		switch (this.actionId) {
			case 0: {
				y5.a_2.e(result);
				androidx.lifecycle.m0_2 requestBuilder = new androidx.lifecycle.m0_2();
				requestBuilder.r(response.uploadUrl);
				n7.t_2 mediaType = n6.a_2.j("image/jpeg");
				// The length comes from the array itself, so a 2048-byte JPEG gives a 2048-byte
				// body.
				int length = bytes.length;
				o7.c_2.c(bytes.length, 0, length);
				requestBuilder.q("PUT", new n7.z_2(mediaType, length, bytes));
				// The Content-Type header matches the body's fixed image/jpeg type.
				requestBuilder.o("Content-Type", "image/jpeg");
				n7.x_2 request = requestBuilder.h();

				// Stays false when an IOException ends the transfer; the response is closed on
				// both the normal and the failing path.
				boolean uploaded = false;
				try {
					n7.b0_2 httpResponse = new r7.h_2(mediaService.httpClient, request, false).f();
					boolean successful;
					try {
						successful = httpResponse.c();
					} catch (Throwable t) {
						// close the response, keeping the original failure
						n1.c_2.h(httpResponse, t);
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
				y5.a_2.e(result);
				androidx.lifecycle.m0_2 requestBuilder = new androidx.lifecycle.m0_2();
				requestBuilder.r(response.uploadUrl);
				n7.t_2 mediaType = n6.a_2.j("image/jpeg");
				int length = bytes.length;
				o7.c_2.c(bytes.length, 0, length);
				requestBuilder.q("PUT", new n7.z_2(mediaType, length, bytes));
				requestBuilder.o("Content-Type", "image/jpeg");
				n7.x_2 request = requestBuilder.h();

				boolean uploaded = false;
				try {
					n7.b0_2 httpResponse = new r7.h_2(mediaService.httpClient, request, false).f();
					boolean successful;
					try {
						successful = httpResponse.c();
					} catch (Throwable t) {
						// close the response, keeping the original failure
						n1.c_2.h(httpResponse, t);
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

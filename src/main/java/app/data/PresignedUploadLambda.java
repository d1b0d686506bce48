/*
 * Runs one of two suspending bodies chosen by actionId. Action 0 PUTs a local file to the
 * uploadUrl of a ChatMediaUploadAuthResponse through the service's HTTP client and returns whether
 * the upload succeeded. Action 1 launches two coroutines in the scope handed to j. For action 1
 * the fields file, mimeType and service hold a node, a state and a target.
 */
package app.data;

import app.lorsarel.privatechat.core.model.ChatMediaUploadAuthResponse;

import d0.q0_2;

import java.io.File;
import java.io.IOException;

public final class PresignedUploadLambda extends e6.j_2 implements l6.e_2 {
	public final int actionId;
	public final Object file;
	public final Object mimeType;
	public final Object service;
	/**
	 * Holds the upload authorization for action 0; for action 1 j stores the scope here.
	 */
	public Object response;

	public PresignedUploadLambda(ChatMediaUploadAuthResponse response, File file, String mimeType, ChatApiService service, c6.d_2 completion) {
		super(2, completion);
		this.actionId = 0;
		this.response = response;
		this.file = file;
		this.mimeType = mimeType;
		this.service = service;
	}

	public PresignedUploadLambda(p1.d0_2 node, z.o0_2 state, q0_2 target, c6.d_2 completion) {
		super(2, completion);
		this.actionId = 1;
		this.file = node;
		this.mimeType = state;
		this.service = target;
	}

	@Override
	public final Object e(Object scope, Object completion) {
		switch (this.actionId) {
			case 0:
				return ((PresignedUploadLambda) j(((c6.d_2) completion), ((w6.x_2) scope))).l(y5.w_2.a);
			default: {
				PresignedUploadLambda lambda = (PresignedUploadLambda) j(((c6.d_2) completion), ((w6.x_2) scope));
				y5.w_2 unit = y5.w_2.a;
				lambda.l(unit);
				return unit;
			}
		}
	}

	/**
	 * Action 0 ignores the receiver and copies its four captured values; action 1 keeps the passed
	 * scope in response.
	 */
	@Override
	public final c6.d_2 j(c6.d_2 completion, Object receiver) {
		switch (this.actionId) {
			case 0:
				return new PresignedUploadLambda((ChatMediaUploadAuthResponse) this.response, (File) this.file, (String) this.mimeType, (ChatApiService) this.service, completion);
			default: {
				PresignedUploadLambda lambda = new PresignedUploadLambda((p1.d0_2) this.file, (z.o0_2) this.mimeType, (q0_2) this.service, completion);
				lambda.response = receiver;
				return lambda;
			}
		}
	}

	@Override
	public final Object l(Object result) {
		Object service = this.service;
		Object mimeType = this.mimeType;
		Object file = this.file;
		switch (this.actionId) {
			case 0: {
				y5.a_2.e(result);
				androidx.lifecycle.m0_2 requestBuilder = new androidx.lifecycle.m0_2();
				requestBuilder.r(((ChatMediaUploadAuthResponse) this.response).uploadUrl);
				String contentType = (String) mimeType;
				n7.t_2 mediaType = n6.a_2.j(contentType);
				requestBuilder.q("PUT", new n7.y_2(mediaType, (File) file));
				// The header repeats the MIME string given for the body, so image/png, for
				// example, is used for both.
				requestBuilder.o("Content-Type", contentType);
				n7.x_2 request = requestBuilder.h();

				// Stays false when an IOException ends the transfer; any other exception
				// propagates to the caller.
				boolean uploaded = false;
				try {
					n7.b0_2 httpResponse = new r7.h_2(((ChatApiService) service).httpClient, request, false).f();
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
			default: {
				y5.a_2.e(result);
				w6.x_2 scope = (w6.x_2) this.response;
				p1.d0_2 node = (p1.d0_2) file;
				// Launches z.w_2 variant 0 and u2.g_2 variant 9 in the stored scope, then returns
				// unit without waiting for either.
				w6.z_2.p(scope, null, new z.w_2(node, (z.o0_2) mimeType, null, 0), 1);
				w6.z_2.p(scope, null, new u2.g_2(node, (q0_2) service, null, 9), 1);

				return y5.w_2.a;
			}
		}
	}
}

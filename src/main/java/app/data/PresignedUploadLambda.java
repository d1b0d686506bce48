/*
 * Runs one of two suspending bodies chosen by actionId. Action 0 PUTs a local file to the
 * uploadUrl of a ChatMediaUploadAuthResponse through the service's HTTP client and returns whether
 * the upload succeeded. Action 1 launches two coroutines in the scope handed to create. For action 1
 * the fields file, mimeType and service hold a node, a state and a target.
 */
package app.data;

import app.lorsarel.privatechat.core.model.ChatMediaUploadAuthResponse;

import androidx.compose.foundation.text.TextDragObserver;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.ui.input.pointer.PointerInputScope;

import java.io.File;
import java.io.IOException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class PresignedUploadLambda extends SuspendLambda implements Function2<Object, Object, Object> {
	public final int actionId;
	public final Object file;
	public final Object mimeType;
	public final Object service;
	/**
	 * Holds the upload authorization for action 0; for action 1 create stores the scope here.
	 */
	public Object response;

	public PresignedUploadLambda(ChatMediaUploadAuthResponse response, File file, String mimeType, ChatApiService service, Continuation completion) {
		super(2, completion);
		this.actionId = 0;
		this.response = response;
		this.file = file;
		this.mimeType = mimeType;
		this.service = service;
	}

	public PresignedUploadLambda(PointerInputScope node, TextDragObserver state, TextFieldSelectionManager target, Continuation completion) {
		super(2, completion);
		this.actionId = 1;
		this.file = node;
		this.mimeType = state;
		this.service = target;
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		switch (this.actionId) {
			case 0:
				return ((PresignedUploadLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
			default: {
				PresignedUploadLambda lambda = (PresignedUploadLambda) create((CoroutineScope) scope, (Continuation) completion);
				Unit unit = Unit.INSTANCE;
				lambda.invokeSuspend(unit);
				return unit;
			}
		}
	}

	/**
	 * Action 0 ignores the receiver and copies its four captured values; action 1 keeps the passed
	 * scope in response.
	 */
	@Override
	public final Continuation create(Object receiver, Continuation completion) {
		switch (this.actionId) {
			case 0:
				return new PresignedUploadLambda((ChatMediaUploadAuthResponse) this.response, (File) this.file, (String) this.mimeType, (ChatApiService) this.service, completion);
			default: {
				PresignedUploadLambda lambda = new PresignedUploadLambda((PointerInputScope) this.file, (TextDragObserver) this.mimeType, (TextFieldSelectionManager) this.service, completion);
				lambda.response = receiver;
				return lambda;
			}
		}
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Object service = this.service;
		Object mimeType = this.mimeType;
		Object file = this.file;
		switch (this.actionId) {
			case 0: {
				ResultKt.throwOnFailure(result);
				Request.Builder requestBuilder = new Request.Builder();
				requestBuilder.url(((ChatMediaUploadAuthResponse) this.response).getUploadUrl());
				String contentType = (String) mimeType;
				MediaType mediaType = MediaType.get(contentType);
				requestBuilder.method("PUT", RequestBody.create((File) file, mediaType));
				// The header repeats the MIME string given for the body, so image/png, for
				// example, is used for both.
				requestBuilder.header("Content-Type", contentType);
				Request request = requestBuilder.build();

				// Stays false when an IOException ends the transfer; any other exception
				// propagates to the caller.
				boolean uploaded = false;
				try {
					Response httpResponse = ((ChatApiService) service).httpClient.newCall(request).execute();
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
			default: {
				ResultKt.throwOnFailure(result);
				CoroutineScope scope = (CoroutineScope) this.response;
				PointerInputScope node = (PointerInputScope) file;
				// Launches the drag and the tap gesture loops in the stored scope, then returns
				// unit without waiting for either.
				BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, CursorHandleGestures.cursorDragGestures(node, (TextDragObserver) mimeType));
				BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, CursorHandleGestures.cursorTapGestures(node, (TextFieldSelectionManager) service));

				return Unit.INSTANCE;
			}
		}
	}
}

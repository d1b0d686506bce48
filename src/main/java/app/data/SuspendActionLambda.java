/*
 * Runs one of six small suspending bodies chosen by actionId, using arguments captured in arg1,
 * arg2 and receiver. Action 0 posts a login request and turns the reply into Success, HttpError or
 * NetworkError. Actions 1 and 2 copy a file to a target and delete the source. Action 3 starts
 * opening a conversation and then calls a callback. Action 4 saves or clears a draft row, and any
 * other id launches two coroutines. Each run goes from invoke, to create for a fresh instance bound
 * to the completion, to invokeSuspend for the body.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.chat.event.HttpError;
import app.chat.event.NetworkError;
import app.chat.event.Success;
import app.composer.OutboxSource;
import app.composer.RecordSuccess;
import app.lorsarel.privatechat.core.model.ApiErrorDetail;
import app.lorsarel.privatechat.core.model.ApiErrorEnvelope;
import app.lorsarel.privatechat.core.model.AuthSuccessResponse;
import home.ChatListViewModel;
import home.OpenConversationCoroutine;
import storage.CacheDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import androidx.compose.foundation.text.LongPressTextDragObserverKt;
import androidx.compose.foundation.text.TextDragObserver;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SuspendActionLambda extends SuspendLambda implements Function2<Object, Object, Object> {
	/**
	 * Chooses the branch in invoke, create and invokeSuspend; values 0, 1, 2 and 5 come through the shared constructor,
	 * and 3 and 4 come from their own constructors.
	 */
	public final int actionId;
	public final Object arg1;
	public final Object arg2;
	/**
	 * Holds the ChatListViewModel for action 3 and the CacheDatabase for action 4; for the other
	 * actions create fills it with the scope passed in.
	 */
	public Object receiver;

	public SuspendActionLambda(String conversationId, ChatListViewModel viewModel, Function0 onOpened, Continuation completion) {
		super(2, completion);
		this.actionId = 3;
		this.arg1 = conversationId;
		this.receiver = viewModel;
		this.arg2 = onOpened;
	}

	public SuspendActionLambda(Object arg2, Object arg1, Continuation completion, int actionId) {
		super(2, completion);
		this.actionId = actionId;
		this.arg2 = arg2;
		this.arg1 = arg1;

	}

	public SuspendActionLambda(CacheDatabase database, String draftText, String conversationId, Continuation completion) {
		super(2, completion);
		this.actionId = 4;
		this.receiver = database;
		this.arg1 = draftText;
		this.arg2 = conversationId;
	}

	/**
	 * Builds a fresh instance through create and runs its body with the unit value; action 3 drops what
	 * invokeSuspend returns and always yields unit.
	 */
	@Override
	public final Object invoke(Object scope, Object completion) {
		int i = this.actionId;
		CoroutineScope coroutineScope = (CoroutineScope) scope;
		Continuation continuation = (Continuation) completion;
		switch (i) {
			case 0: {
				SuspendActionLambda lambda = (SuspendActionLambda) create(coroutineScope, continuation);
				Unit unit = Unit.INSTANCE;
				return lambda.invokeSuspend(unit);
			}
			case 1: {
				SuspendActionLambda lambda = (SuspendActionLambda) create(coroutineScope, continuation);
				Unit unit = Unit.INSTANCE;
				return lambda.invokeSuspend(unit);
			}
			case 2: {
				SuspendActionLambda lambda = (SuspendActionLambda) create(coroutineScope, continuation);
				Unit unit = Unit.INSTANCE;
				return lambda.invokeSuspend(unit);
			}
			case 3: {
				SuspendActionLambda lambda = (SuspendActionLambda) create(coroutineScope, continuation);
				Unit unit = Unit.INSTANCE;
				lambda.invokeSuspend(unit);
				return unit;
			}
			case 4: {
				SuspendActionLambda lambda = (SuspendActionLambda) create(coroutineScope, continuation);
				Unit unit = Unit.INSTANCE;
				return lambda.invokeSuspend(unit);
			}
			default: {
				SuspendActionLambda lambda = (SuspendActionLambda) create(coroutineScope, continuation);
				Unit unit = Unit.INSTANCE;
				return lambda.invokeSuspend(unit);
			}

		}
	}

	/**
	 * Copies the captured arguments into a new instance bound to completion, keeping the same
	 * actionId; actions 3 and 4 carry their own receiver over and ignore the one passed in.
	 */
	@Override
	public final Continuation create(Object receiver, Continuation completion) {
		switch (this.actionId) {
			case 0: {
				SuspendActionLambda lambda = new SuspendActionLambda((ApiClient) this.arg2, (String) this.arg1, completion, 0);
				lambda.receiver = receiver;
				return lambda;
			}
			case 1: {
				SuspendActionLambda lambda = new SuspendActionLambda((RecordSuccess) this.arg2, (File) this.arg1, completion, 1);
				lambda.receiver = receiver;
				return lambda;
			}
			case 2: {
				SuspendActionLambda lambda = new SuspendActionLambda((OutboxSource) this.arg2, (File) this.arg1, completion, 2);
				lambda.receiver = receiver;
				return lambda;
			}
			case 3: {
				return new SuspendActionLambda((String) this.arg1, (ChatListViewModel) this.receiver, (Function0) this.arg2, completion);
			}
			case 4: {
				return new SuspendActionLambda((CacheDatabase) this.receiver, (String) this.arg1, (String) this.arg2, completion);
			}
			default: {
				SuspendActionLambda lambda = new SuspendActionLambda((PointerInputScope) this.arg2, (TextDragObserver) this.arg1, completion, 5);
				lambda.receiver = receiver;
				return lambda;
			}
		}
	}

	@Override
	public final Object invokeSuspend(Object result) {
		switch (this.actionId) {
			case 0: {
				ResultKt.throwOnFailure(result);
				ApiClient api = (ApiClient) this.arg2;
				Json json = api.json;
				Object apiResult;
				try {
					// The login URL is the stored base URL with /auth/login appended, and arg1 is sent
					// unchanged as the JSON POST body. A malformed URL reaches the invalid-URL catch.
					Request.Builder requestBuilder = MiscUtils.requestBuilder(MiscUtils.concat(api.sessionStore.baseUrl(), "/auth/login"));
					requestBuilder.method("POST", RequestBody.create((String) this.arg1, ApiClient.MediaTypeJson));
					Response response = api.httpClient.newCall(requestBuilder.build()).execute();
					try {
						ResponseBody body = response.body();
						String bodyText;
						if (body != null) {
							bodyText = body.string();
						} else {
							bodyText = null;
						}
						// A missing body or null text becomes the empty string, so both the
						// success and the error parser always get a string.
						if (bodyText == null) {
							bodyText = "";
						}
						if (response.isSuccessful()) {
							apiResult = new Success(json.decodeFromString((KSerializer) AuthSuccessResponse.Companion.serializer(), bodyText));
						} else {
							String retryAfterHeader = response.header("Retry-After");
							// The Retry-After header is only a fallback; a retryAfterSeconds field
							// in the error body takes precedence below.
							Integer retryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
							// the error body may not be a valid envelope; a parse failure leaves the detail empty
							Object envelopeError;
							try {
								envelopeError = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), bodyText)).getError();
							} catch (Throwable parseError) {
								envelopeError = new Result.Failure(parseError);
							}
							// A failed parse left a Result.Failure in envelopeError, so detail becomes
							// null and every field falls back to values built from the response.
							ApiErrorDetail detail = (ApiErrorDetail) (!(envelopeError instanceof Result.Failure) ? envelopeError : null);
							int code = response.code();
							String errorCode;
							// For example, a 503 reply whose body holds no envelope yields code
							// HTTP_503, a message ending in (503)., details EmptyList.INSTANCE and the
							// header's retry value.
							if (detail == null || (errorCode = detail.getCode()) == null) {
								errorCode = "HTTP_" + code;
							}
							String errorMessage;
							if (detail == null || (errorMessage = detail.getMessage()) == null) {
								errorMessage = "Permintaan ditolak (" + response.code() + ").";
							}
							List details;
							if (detail == null || (details = detail.getDetails()) == null) {
								details = EmptyList.INSTANCE;
							}
							Integer retryAfterSeconds;
							if (detail == null || (retryAfterSeconds = detail.getRetryAfterSeconds()) == null) {
								retryAfterSeconds = retryAfter;
							}
							apiResult = new HttpError(code, errorCode, errorMessage, details, retryAfterSeconds);
						}
					} catch (Throwable t) {
						// close the response, keeping the original failure
						CloseableKt.closeFinally(response, t);
						throw t;
					}
					response.close();
				} catch (SocketTimeoutException timeout) {
					apiResult = new NetworkError("Waktu koneksi ke server habis (timeout). Periksa jaringan atau alamat server.", true);
				} catch (InterruptedIOException interrupted) {
					apiResult = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					apiResult = new NetworkError("Tidak dapat terhubung ke server ORVANTA. Pastikan internet atau backend aktif.", false);
				} catch (SerializationException unreadable) {
					apiResult = new NetworkError("Respons server tidak dapat dibaca.", false);
				} catch (IllegalArgumentException invalid) {
					apiResult = new NetworkError("Format URL server tidak valid. Periksa pengaturan endpoint.", false);
				}

				return apiResult;
			}
			case 1: {
				ResultKt.throwOnFailure(result);
				// Copies the recorded file to target with FilesKt.copyTo and only then deletes the
				// source, so a failed copy leaves the source in place; outcome is delete's Boolean
				// or the caught error wrapped in Result.Failure.
				File source = ((RecordSuccess) this.arg2).file;
				File target = (File) this.arg1;

				Serializable outcome;
				try {
					FilesKt.copyTo(source, target, false, 8192);
					outcome = source.delete();
				} catch (Throwable error) {
					outcome = new Result.Failure(error);
				}

				return outcome;
			}
			case 2: {
				ResultKt.throwOnFailure(result);
				// Same copy-then-delete as action 1, with the source file taken from the
				// OutboxSource.
				OutboxSource outboxSource = (OutboxSource) this.arg2;
				File target = (File) this.arg1;

				Serializable outcome;
				try {
					FilesKt.copyTo(outboxSource.getFile(), target, false, 8192);
					outcome = outboxSource.getFile().delete();
				} catch (Throwable error) {
					outcome = new Result.Failure(error);
				}

				return outcome;
			}
			case 3: {
				ResultKt.throwOnFailure(result);
				String conversationId = (String) this.arg1;
				// Nothing happens for a null or blank id; otherwise
				// the open is launched and the callback runs at once, without waiting for the
				// launched coroutine.
				if (conversationId != null && !StringsKt.isBlank(conversationId)) {
					ChatListViewModel viewModel = (ChatListViewModel) this.receiver;
					BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OpenConversationCoroutine(conversationId, viewModel, null));
					((Function0) this.arg2).invoke();
				}

				return Unit.INSTANCE;
			}
			case 4: {
				String conversationId = (String) this.arg2;
				ResultKt.throwOnFailure(result);
				SQLiteDatabase database = ((CacheDatabase) this.receiver).getWritableDatabase();
				String draftText = (String) this.arg1;
				Number affected;
				// An empty draft deletes the conversation's row and returns the deleted count as
				// an Integer; otherwise the row is written and its row id is returned as a Long.
				if (draftText.length() == 0) {
					int deleted = database.delete("message_drafts", "conversation_id = ?", new String[]{conversationId});
					affected = new Integer(deleted);
				} else {
					ContentValues values = new ContentValues();
					values.put("conversation_id", conversationId);
					values.put("draft_text", draftText);
					long now = System.currentTimeMillis();
					values.put("updated_at", new Long(now));
					// Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that
					// breaks a unique or primary key constraint is replaced rather than rejected.
					long rowId = database.insertWithOnConflict("message_drafts", null, values, 5);
					affected = new Long(rowId);
				}

				return affected;
			}
			default: {
				ResultKt.throwOnFailure(result);
				CoroutineScope scope = (CoroutineScope) this.receiver;
				PointerInputScope node = (PointerInputScope) this.arg2;
				TextDragObserver state = (TextDragObserver) this.arg1;
				// Launches the text drag detection in the captured scope (the library's function runs
				// the pre-drag and the drag detectors side by side) and returns the launched job.
				return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2<CoroutineScope, Continuation<? super Unit>, Object>) (launched, continuation) -> LongPressTextDragObserverKt.detectDownAndDragGesturesWithObserver(node, state, continuation));
			}
		}
	}
}

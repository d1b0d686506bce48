/*
 * Runs one blocking JSON HTTP call to the chat server inside a coroutine body and turns the
 * outcome into a Success, HttpError or NetworkError value, so HTTP and I/O failures come back as
 * values rather than exceptions. The variant number given at construction fixes the HTTP method
 * and which response model a 2xx body is decoded into. The path and raw body are sent under the
 * base URL taken from the client's session store. invoke gets a fresh instance from create, which
 * copies client, path, body and variant, then runs invokeSuspend once with Unit; invokeSuspend
 * handles variants 0 to 3 and the default inline and hands 4 to 7 to private helpers that repeat
 * the same request, read, decode and close sequence.
 */
package app.data;

import app.chat.event.HttpError;
import app.chat.event.NetworkError;
import app.chat.event.Success;
import app.lorsarel.privatechat.core.model.ApiErrorDetail;
import app.lorsarel.privatechat.core.model.ApiErrorEnvelope;
import app.lorsarel.privatechat.core.model.AvatarUploadAuthResponse;
import app.lorsarel.privatechat.core.model.SendMessageResponse;
import app.lorsarel.privatechat.core.model.SimpleUpdatedResponse;
import app.lorsarel.privatechat.core.model.SingleConversationEnvelope;
import app.lorsarel.privatechat.core.model.UpdateReceiptsResponse;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Coroutine body of arity two (scope, continuation) with no suspension point, so invokeSuspend
 * returns its result object directly on the first call.
 */
public final class ApiRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	/**
	 * Holds the value passed to create, which invoke supplies as the CoroutineScope.
	 */
	public Object scope;
	// Selects the HTTP method and the response type decoded on success.
	public final int variant;
	/**
	 * Supplies the shared Json instance, the session store whose baseUrl() prefixes every request,
	 * and the OkHttpClient that executes it.
	 */
	public final ChatApiService client;
	/**
	 * Joined to the base URL with MiscUtils.concat when the request is built at run time, not at
	 * construction, so the base URL current at that moment is used.
	 */
	public final String path;
	/**
	 * Raw JSON text sent as the request body with the client's JSON media type; it is not
	 * validated or re-encoded here.
	 */
	public final String body;

	public ApiRequestCoroutine(ChatApiService client, String path, String body,
			Continuation completion, int variant) {
		// The 2 gives the SuspendLambda base its arity, matching Function2; completion is the
		// continuation resumed with this body's result.
		super(2, completion);
		this.variant = variant;
		this.client = client;
		this.path = path;
		this.body = body;
	}

	/**
	 * Variant 4: sends body with PATCH and decodes a SingleConversationEnvelope on a 2xx status,
	 * doing the same work as invokeSuspend case 3.
	 */
	private Object patchConversation(Object result) {
		// Rethrows if the coroutine was resumed with a failure, so the request is sent only after
		// a normal start with Unit.
		ResultKt.throwOnFailure(result);
		ChatApiService client = this.client;
		Json json = client.json;
		Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
		MediaType mediaType = ChatApiService.jsonMediaType;
		builder.method("PATCH", RequestBody.create(body, mediaType));
		Object result2;
		try {
			OkHttpClient httpClient = client.apiClient.httpClient;
			Request request = builder.build();
			// execute() blocks the calling thread until the response headers arrive; an
			// IOException thrown here skips the inner block, since no response exists to close.
			Response response = httpClient.newCall(request).execute();
			try {
				ResponseBody responseBody = response.body();
				// string() reads the whole body into memory; a missing body becomes the empty
				// string so both decoders below always receive non-null text.
				String responseBodyText = responseBody != null ? responseBody.string() : null;
				if (responseBodyText == null) {
					responseBodyText = "";
				}

				// isSuccessful means status 200 to 299; any other code takes the error branch.
				if (response.isSuccessful()) {
					// A body that does not match the model, including an empty one, makes
					// decodeFromString throw; that is not an IOException, so it leaves the method
					// after the response is closed instead of becoming a NetworkError.
					Object envelope = json.decodeFromString((KSerializer)SingleConversationEnvelope.Companion.serializer(), responseBodyText);
					result2 = new Success(envelope);
				} else {
					String retryAfterHeader = response.header("Retry-After");
					// toIntOrNull accepts only a plain integer: a header of "120" gives 120, while
					// a date form or "1.5" gives null.
					Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
					// An unparsable error body leaves no detail; HTTP status values are used instead.
					Object parsedError;
					try {
						parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
					} catch (Throwable parseFailure) {
						// Wrapping the failure lets the next line tell a decoded detail from a
						// parse error without a second try block.
						parsedError = new Result.Failure(parseFailure);
					}
					// Only a value that is not a Result.Failure is cast, so a parse failure yields
					// null instead of a ClassCastException.
					ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
					int statusCode = response.code();
					// Each field falls back on its own: with status 503 and an error body holding
					// a message but no code, the result carries code "HTTP_503" and the server's
					// message.
					String errorCode = (errorDetail != null ? errorDetail.getCode() : null) != null ? errorDetail.getCode() : "HTTP_" + statusCode;
					String message = (errorDetail != null ? errorDetail.getMessage() : null) != null ? errorDetail.getMessage() : "Permintaan gagal (" + response.code() + ").";
					List details = (errorDetail != null ? errorDetail.getDetails() : null) != null ? errorDetail.getDetails() : EmptyList.INSTANCE;
					// A delay in the error body wins over the header: header 30 with body 10 gives
					// 10, header 30 with no body value gives 30, and neither gives null.
					result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.getRetryAfterSeconds() != null ? errorDetail.getRetryAfterSeconds() : retryAfterSeconds);
				}
			} catch (Throwable failure) {
				try {
					throw failure;
				} catch (Throwable rethrown) {
					// closeFinally closes the response and attaches any exception from closing as
					// suppressed to failure, so the original error is the one that propagates.
					CloseableKt.closeFinally(response, failure);
					throw rethrown;
				}
			}

			// The normal path closes the response only after the body has been read and decoded.
			response.close();
			return result2;
		} catch (SocketTimeoutException timeout) {
			result2 = new NetworkError("Koneksi ke server timeout.", true);
		} catch (InterruptedIOException interrupted) {
			result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
		} catch (IOException ioError) {
			result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
		}

		return result2;
	}

	/**
	 * Variant 5: POSTs body and decodes an UpdateReceiptsResponse on 2xx; error and I/O handling
	 * match patchConversation step for step.
	 */
	private Object postReceipts(Object result) {
		ResultKt.throwOnFailure(result);
		ChatApiService client = this.client;
		Json json = client.json;
		Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
		MediaType mediaType = ChatApiService.jsonMediaType;
		builder.method("POST", RequestBody.create(body, mediaType));
		Object result2;
		try {
			OkHttpClient httpClient = client.apiClient.httpClient;
			Request request = builder.build();
			// Connect and send failures throw from execute() before any Response exists and are
			// mapped by the outer catches.
			Response response = httpClient.newCall(request).execute();
			try {
				ResponseBody responseBody = response.body();
				String responseBodyText = responseBody != null ? responseBody.string() : null;
				if (responseBodyText == null) {
					responseBodyText = "";
				}

				if (response.isSuccessful()) {
					// Success wraps the decoded object as is; no field of the model is checked
					// here.
					Object envelope = json.decodeFromString((KSerializer)UpdateReceiptsResponse.Companion.serializer(), responseBodyText);
					result2 = new Success(envelope);
				} else {
					String retryAfterHeader = response.header("Retry-After");
					// Read before the body is parsed so the header stays available as the fallback
					// delay when the error JSON gives none.
					Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
					Object parsedError;
					try {
						parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
					} catch (Throwable parseFailure) {
						parsedError = new Result.Failure(parseFailure);
					}
					ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
					int statusCode = response.code();
					String errorCode = (errorDetail != null ? errorDetail.getCode() : null) != null ? errorDetail.getCode() : "HTTP_" + statusCode;
					// The fallback message embeds the status code, for example 429 inside the
					// parentheses; a server message replaces it entirely.
					String message = (errorDetail != null ? errorDetail.getMessage() : null) != null ? errorDetail.getMessage() : "Permintaan gagal (" + response.code() + ").";
					// Missing details become the shared empty list, never null, so consumers can
					// iterate without a check.
					List details = (errorDetail != null ? errorDetail.getDetails() : null) != null ? errorDetail.getDetails() : EmptyList.INSTANCE;
					result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.getRetryAfterSeconds() != null ? errorDetail.getRetryAfterSeconds() : retryAfterSeconds);
				}
			} catch (Throwable failure) {
				try {
					throw failure;
				} catch (Throwable rethrown) {
					// An IOException from string() also passes through here: the response is
					// closed first, then the outer catch turns it into a NetworkError.
					CloseableKt.closeFinally(response, failure);
					throw rethrown;
				}
			}

			response.close();
			return result2;
		} catch (SocketTimeoutException timeout) {
			result2 = new NetworkError("Koneksi ke server timeout.", true);
		} catch (InterruptedIOException interrupted) {
			result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
		} catch (IOException ioError) {
			// Any other I/O failure, such as an unresolvable host or a connection dropped while
			// reading, ends here with false.
			result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
		}

		return result2;
	}

	/**
	 * Variant 6: POSTs body and decodes a SendMessageResponse; it matches invokeSuspend case 1
	 * step for step, so the two paths behave alike only while both are kept in step.
	 */
	private Object postMessage(Object result) {
		ResultKt.throwOnFailure(result);
		ChatApiService client = this.client;
		Json json = client.json;
		// MiscUtils.requestBuilder returns the builder whose method and body are set next; no
		// headers are added in this method.
		Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
		MediaType mediaType = ChatApiService.jsonMediaType;
		builder.method("POST", RequestBody.create(body, mediaType));
		Object result2;
		try {
			OkHttpClient httpClient = client.apiClient.httpClient;
			Request request = builder.build();
			Response response = httpClient.newCall(request).execute();
			try {
				ResponseBody responseBody = response.body();
				String responseBodyText = responseBody != null ? responseBody.string() : null;
				// Without this default the decoders would receive null text when the response has
				// no body.
				if (responseBodyText == null) {
					responseBodyText = "";
				}

				if (response.isSuccessful()) {
					// The decoded response is returned inside Success; decoding happens before
					// close, while the text is already held in memory.
					Object envelope = json.decodeFromString((KSerializer)SendMessageResponse.Companion.serializer(), responseBodyText);
					result2 = new Success(envelope);
				} else {
					String retryAfterHeader = response.header("Retry-After");
					Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
					Object parsedError;
					try {
						parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
					} catch (Throwable parseFailure) {
						parsedError = new Result.Failure(parseFailure);
					}
					// A JSON error body whose shape differs from ApiErrorEnvelope also lands here
					// as null, the same as non-JSON text.
					ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
					int statusCode = response.code();
					String errorCode = (errorDetail != null ? errorDetail.getCode() : null) != null ? errorDetail.getCode() : "HTTP_" + statusCode;
					String message = (errorDetail != null ? errorDetail.getMessage() : null) != null ? errorDetail.getMessage() : "Permintaan gagal (" + response.code() + ").";
					// The server's details list is passed through unchanged when present.
					List details = (errorDetail != null ? errorDetail.getDetails() : null) != null ? errorDetail.getDetails() : EmptyList.INSTANCE;
					result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.getRetryAfterSeconds() != null ? errorDetail.getRetryAfterSeconds() : retryAfterSeconds);
				}
			} catch (Throwable failure) {
				try {
					throw failure;
				} catch (Throwable rethrown) {
					// Rethrowing after the close keeps the response from leaking when decoding
					// fails on the success branch.
					CloseableKt.closeFinally(response, failure);
					throw rethrown;
				}
			}

			response.close();
			return result2;
		} catch (SocketTimeoutException timeout) {
			// Read timeouts and other interrupted I/O share the true flag with socket timeouts but
			// carry a separate message.
			result2 = new NetworkError("Koneksi ke server timeout.", true);
		} catch (InterruptedIOException interrupted) {
			result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
		} catch (IOException ioError) {
			result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
		}

		return result2;
	}

	private Object postAvatarUploadAuth(Object result) {
		ResultKt.throwOnFailure(result);
		ChatApiService client = this.client;
		Json json = client.json;
		// Base URL and path are joined fresh on every run of the body.
		Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
		MediaType mediaType = ChatApiService.jsonMediaType;
		builder.method("POST", RequestBody.create(body, mediaType));
		Object result2;
		try {
			OkHttpClient httpClient = client.apiClient.httpClient;
			Request request = builder.build();
			// The HTTP call runs on whatever thread executes this coroutine body, since nothing
			// here switches dispatcher.
			Response response = httpClient.newCall(request).execute();
			try {
				ResponseBody responseBody = response.body();
				String responseBodyText = responseBody != null ? responseBody.string() : null;
				if (responseBodyText == null) {
					responseBodyText = "";
				}

				if (response.isSuccessful()) {
					// On 2xx the body must decode as an AvatarUploadAuthResponse; other shapes
					// throw out of the method.
					Object envelope = json.decodeFromString((KSerializer)AvatarUploadAuthResponse.Companion.serializer(), responseBodyText);
					result2 = new Success(envelope);
				} else {
					// Only the first Retry-After header value is read.
					String retryAfterHeader = response.header("Retry-After");
					Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
					Object parsedError;
					try {
						parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
					} catch (Throwable parseFailure) {
						parsedError = new Result.Failure(parseFailure);
					}
					// A failed parse and a successful parse without an error object both leave the
					// HttpError to rely on status-based fallbacks.
					ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
					int statusCode = response.code();
					String errorCode = (errorDetail != null ? errorDetail.getCode() : null) != null ? errorDetail.getCode() : "HTTP_" + statusCode;
					String message = (errorDetail != null ? errorDetail.getMessage() : null) != null ? errorDetail.getMessage() : "Permintaan gagal (" + response.code() + ").";
					List details = (errorDetail != null ? errorDetail.getDetails() : null) != null ? errorDetail.getDetails() : EmptyList.INSTANCE;
					// The HttpError receives status, code, message, details and the chosen retry
					// delay, in that order.
					result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.getRetryAfterSeconds() != null ? errorDetail.getRetryAfterSeconds() : retryAfterSeconds);
				}
			} catch (Throwable failure) {
				try {
					throw failure;
				} catch (Throwable rethrown) {
					// The response is closed whether the failure came from reading the body or
					// from decoding it.
					CloseableKt.closeFinally(response, failure);
					throw rethrown;
				}
			}

			// Closing here follows the success and error branches alike, since both have finished
			// with the body.
			response.close();
			return result2;
		} catch (SocketTimeoutException timeout) {
			result2 = new NetworkError("Koneksi ke server timeout.", true);
		} catch (InterruptedIOException interrupted) {
			result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
		} catch (IOException ioError) {
			// Only IOException subclasses become NetworkError; runtime exceptions from decoding
			// pass through.
			result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
		}

		return result2;
	}

	/**
	 * Casts p1 to CoroutineScope and p2 to Continuation, then runs a fresh copy from create with
	 * Unit as the resume value; every branch does the same because create carries the variant
	 * over, and the finished result object is returned directly since the body never suspends.
	 */
	@Override
	public final Object invoke(Object p1, Object p2) {
		int variant = this.variant;
		CoroutineScope scope = (CoroutineScope)p1;
		Continuation completion = (Continuation)p2;
		switch(variant) {
			case 0:
				return ((ApiRequestCoroutine)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
			case 1:
				return ((ApiRequestCoroutine)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
			case 2:
				return ((ApiRequestCoroutine)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
			case 3:
				return ((ApiRequestCoroutine)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
			case 4:
				return ((ApiRequestCoroutine)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
			case 5:
				return ((ApiRequestCoroutine)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
			case 6:
				return ((ApiRequestCoroutine)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
			case 7:
				return ((ApiRequestCoroutine)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
			default:
				return ((ApiRequestCoroutine)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
		}
	}

	/**
	 * Builds a new instance with the same client, path and body and the given completion, storing
	 * value in scope; variants 0 to 7 are copied as is and any other value becomes 8, so 12 copies
	 * as 8 and still reaches the default PUT branch.
	 */
	@Override
	public final Continuation create(Object value, Continuation completion) {
		switch(this.variant) {
			case 0: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 0);
				coroutine.scope = value;
				return coroutine;
			}
			case 1: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 1);
				coroutine.scope = value;
				return coroutine;
			}
			case 2: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 2);
				coroutine.scope = value;
				return coroutine;
			}
			case 3: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 3);
				coroutine.scope = value;
				return coroutine;
			}
			case 4: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 4);
				coroutine.scope = value;
				return coroutine;
			}
			case 5: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 5);
				coroutine.scope = value;
				return coroutine;
			}
			case 6: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 6);
				coroutine.scope = value;
				return coroutine;
			}
			case 7: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 7);
				coroutine.scope = value;
				return coroutine;
			}
			default: {
				ApiRequestCoroutine coroutine = new ApiRequestCoroutine(this.client, this.path, this.body, completion, 8);
				coroutine.scope = value;
				return coroutine;
			}
		}
	}

	/**
	 * Runs the request chosen by this.variant and returns the result object; variants 4 to 7
	 * delegate to the private helpers and the rest are handled inline.
	 */
	@Override
	public final Object invokeSuspend(Object result) {
		switch(this.variant) {
			// Variant 0: POST, decoding a SingleConversationEnvelope on 2xx.
			case 0: {
				ResultKt.throwOnFailure(result);
				ChatApiService client = this.client;
				Json json = client.json;
				Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
				MediaType mediaType = ChatApiService.jsonMediaType;
				// RequestBody.create with a String encodes it with the media type's charset, using
				// UTF-8 when the type names none.
				builder.method("POST", RequestBody.create(body, mediaType));
				Object result2;
				try {
					OkHttpClient httpClient = client.apiClient.httpClient;
					Request request = builder.build();
					// A thrown IOException here is mapped by the catches at the end of this case.
					Response response = httpClient.newCall(request).execute();
					try {
						ResponseBody responseBody = response.body();
						String responseBodyText = responseBody != null ? responseBody.string() : null;
						if (responseBodyText == null) {
							responseBodyText = "";
						}

						if (response.isSuccessful()) {
							// An empty 2xx body reaches the decoder as "" and throws rather than
							// producing a default envelope.
							Object envelope = json.decodeFromString((KSerializer)SingleConversationEnvelope.Companion.serializer(), responseBodyText);
							result2 = new Success(envelope);
						} else {
							String retryAfterHeader = response.header("Retry-After");
							// A missing or non-numeric header leaves retryAfterSeconds null.
							Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
							Object parsedError;
							try {
								parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
							} catch (Throwable parseFailure) {
								parsedError = new Result.Failure(parseFailure);
							}
							// The cast is applied only when parsing did not fail.
							ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
							int statusCode = response.code();
							String errorCode = (errorDetail != null ? errorDetail.getCode() : null) != null ? errorDetail.getCode() : "HTTP_" + statusCode;
							String message = (errorDetail != null ? errorDetail.getMessage() : null) != null ? errorDetail.getMessage() : "Permintaan gagal (" + response.code() + ").";
							List details = (errorDetail != null ? errorDetail.getDetails() : null) != null ? errorDetail.getDetails() : EmptyList.INSTANCE;
							// The body's retry delay, when present, overrides the header value.
							result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.getRetryAfterSeconds() != null ? errorDetail.getRetryAfterSeconds() : retryAfterSeconds);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							// The response is closed before the exception leaves this case.
							CloseableKt.closeFinally(response, failure);
							throw rethrown;
						}
					}

					response.close();
					// The response is closed on the normal path before the result is returned.
					return result2;
				} catch (SocketTimeoutException timeout) {
					// SocketTimeoutException is checked before its parent types so it gets its own
					// message.
					result2 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result2;
			}
			// Variant 1: POST, decoding a SendMessageResponse; the same steps as postMessage.
			case 1: {
				ResultKt.throwOnFailure(result);
				ChatApiService client = this.client;
				Json json = client.json;
				Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
				MediaType mediaType = ChatApiService.jsonMediaType;
				// The body string is sent exactly as the caller passed it.
				builder.method("POST", RequestBody.create(body, mediaType));
				Object result2;
				try {
					OkHttpClient httpClient = client.apiClient.httpClient;
					Request request = builder.build();
					Response response = httpClient.newCall(request).execute();
					try {
						ResponseBody responseBody = response.body();
						String responseBodyText = responseBody != null ? responseBody.string() : null;
						if (responseBodyText == null) {
							responseBodyText = "";
						}

						if (response.isSuccessful()) {
							// Success carries the decoded SendMessageResponse.
							Object envelope = json.decodeFromString((KSerializer)SendMessageResponse.Companion.serializer(), responseBodyText);
							result2 = new Success(envelope);
						} else {
							String retryAfterHeader = response.header("Retry-After");
							Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
							Object parsedError;
							try {
								parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
							} catch (Throwable parseFailure) {
								parsedError = new Result.Failure(parseFailure);
							}
							ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
							int statusCode = response.code();
							// With no error code in the body, status 400 yields "HTTP_400".
							String errorCode = (errorDetail != null ? errorDetail.getCode() : null) != null ? errorDetail.getCode() : "HTTP_" + statusCode;
							String message = (errorDetail != null ? errorDetail.getMessage() : null) != null ? errorDetail.getMessage() : "Permintaan gagal (" + response.code() + ").";
							List details = (errorDetail != null ? errorDetail.getDetails() : null) != null ? errorDetail.getDetails() : EmptyList.INSTANCE;
							result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.getRetryAfterSeconds() != null ? errorDetail.getRetryAfterSeconds() : retryAfterSeconds);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							CloseableKt.closeFinally(response, failure);
							throw rethrown;
						}
					}

					response.close();
					return result2;
				} catch (SocketTimeoutException timeout) {
					// Both timeout cases pass true.
					result2 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result2;
			}
			// Variant 2: PATCH, decoding a SimpleUpdatedResponse, the only variant that uses that
			// model.
			case 2: {
				ResultKt.throwOnFailure(result);
				ChatApiService client = this.client;
				Json json = client.json;
				Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
				MediaType mediaType = ChatApiService.jsonMediaType;
				// PATCH here differs from variants 0 and 1 only in the method name; URL and body
				// are built the same way.
				builder.method("PATCH", RequestBody.create(body, mediaType));
				Object result2;
				try {
					OkHttpClient httpClient = client.apiClient.httpClient;
					Request request = builder.build();
					Response response = httpClient.newCall(request).execute();
					try {
						ResponseBody responseBody = response.body();
						String responseBodyText = responseBody != null ? responseBody.string() : null;
						if (responseBodyText == null) {
							responseBodyText = "";
						}

						if (response.isSuccessful()) {
							// The success model is SimpleUpdatedResponse instead of an envelope.
							Object envelope = json.decodeFromString((KSerializer)SimpleUpdatedResponse.Companion.serializer(), responseBodyText);
							result2 = new Success(envelope);
						} else {
							String retryAfterHeader = response.header("Retry-After");
							Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
							Object parsedError;
							try {
								// Error bodies use the same ApiErrorEnvelope model for every
								// variant.
								parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
							} catch (Throwable parseFailure) {
								parsedError = new Result.Failure(parseFailure);
							}
							ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
							int statusCode = response.code();
							// A null code in the parsed detail falls back the same way as a failed
							// parse.
							String errorCode = (errorDetail != null ? errorDetail.getCode() : null) != null ? errorDetail.getCode() : "HTTP_" + statusCode;
							String message = (errorDetail != null ? errorDetail.getMessage() : null) != null ? errorDetail.getMessage() : "Permintaan gagal (" + response.code() + ").";
							List details = (errorDetail != null ? errorDetail.getDetails() : null) != null ? errorDetail.getDetails() : EmptyList.INSTANCE;
							result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.getRetryAfterSeconds() != null ? errorDetail.getRetryAfterSeconds() : retryAfterSeconds);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							CloseableKt.closeFinally(response, failure);
							throw rethrown;
						}
					}

					response.close();
					return result2;
				} catch (SocketTimeoutException timeout) {
					result2 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result2;
			}
			// Variant 3: PATCH, decoding a SingleConversationEnvelope, the same pairing as the
			// variant 4 helper.
			case 3: {
				ResultKt.throwOnFailure(result);
				ChatApiService client = this.client;
				Json json = client.json;
				Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
				MediaType mediaType = ChatApiService.jsonMediaType;
				builder.method("PATCH", RequestBody.create(body, mediaType));
				Object result2;
				try {
					OkHttpClient httpClient = client.apiClient.httpClient;
					Request request = builder.build();
					Response response = httpClient.newCall(request).execute();
					try {
						ResponseBody responseBody = response.body();
						String responseBodyText = responseBody != null ? responseBody.string() : null;
						if (responseBodyText == null) {
							responseBodyText = "";
						}

						if (response.isSuccessful()) {
							// Decoding uses the SingleConversationEnvelope serializer.
							Object envelope = json.decodeFromString((KSerializer)SingleConversationEnvelope.Companion.serializer(), responseBodyText);
							result2 = new Success(envelope);
						} else {
							String retryAfterHeader = response.header("Retry-After");
							Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
							Object parsedError;
							try {
								parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
							} catch (Throwable parseFailure) {
								// The parse exception is kept only inside the wrapper and is not
								// reported further.
								parsedError = new Result.Failure(parseFailure);
							}
							ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
							int statusCode = response.code();
							String errorCode = (errorDetail != null ? errorDetail.getCode() : null) != null ? errorDetail.getCode() : "HTTP_" + statusCode;
							String message = (errorDetail != null ? errorDetail.getMessage() : null) != null ? errorDetail.getMessage() : "Permintaan gagal (" + response.code() + ").";
							List details = (errorDetail != null ? errorDetail.getDetails() : null) != null ? errorDetail.getDetails() : EmptyList.INSTANCE;
							// Retry delay precedence is the same as in the other cases: body
							// first, then header.
							result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.getRetryAfterSeconds() != null ? errorDetail.getRetryAfterSeconds() : retryAfterSeconds);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							CloseableKt.closeFinally(response, failure);
							throw rethrown;
						}
					}

					response.close();
					return result2;
				} catch (SocketTimeoutException timeout) {
					// A timeout here returns a NetworkError with the true flag instead of
					// throwing.
					result2 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result2;
			}
			// The resume value is passed on so each helper performs the failure check itself.
			case 4:
				return this.patchConversation(result);
			case 5:
				return this.postReceipts(result);
			case 6:
				return this.postMessage(result);
			case 7:
				return this.postAvatarUploadAuth(result);
			// Any variant other than 0 to 7, which create normalizes to 8: PUT, decoding a
			// SingleConversationEnvelope.
			default: {
				ResultKt.throwOnFailure(result);
				ChatApiService client = this.client;
				Json json = client.json;
				Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
				MediaType mediaType = ChatApiService.jsonMediaType;
				// PUT is used only by this branch.
				builder.method("PUT", RequestBody.create(body, mediaType));
				Object result2;
				try {
					OkHttpClient httpClient = client.apiClient.httpClient;
					Request request = builder.build();
					// Blocking execution, the same as every other variant.
					Response response = httpClient.newCall(request).execute();
					try {
						ResponseBody responseBody = response.body();
						String responseBodyText = responseBody != null ? responseBody.string() : null;
						if (responseBodyText == null) {
							responseBodyText = "";
						}

						if (response.isSuccessful()) {
							// The success model is the same envelope used by variants 0, 3 and 4.
							Object envelope = json.decodeFromString((KSerializer)SingleConversationEnvelope.Companion.serializer(), responseBodyText);
							result2 = new Success(envelope);
						} else {
							String retryAfterHeader = response.header("Retry-After");
							Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
							Object parsedError;
							try {
								parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
							} catch (Throwable parseFailure) {
								parsedError = new Result.Failure(parseFailure);
							}
							ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
							int statusCode = response.code();
							// The fallback code is built from the numeric status, for example
							// "HTTP_409" for a 409 response.
							String errorCode = (errorDetail != null ? errorDetail.getCode() : null) != null ? errorDetail.getCode() : "HTTP_" + statusCode;
							String message = (errorDetail != null ? errorDetail.getMessage() : null) != null ? errorDetail.getMessage() : "Permintaan gagal (" + response.code() + ").";
							List details = (errorDetail != null ? errorDetail.getDetails() : null) != null ? errorDetail.getDetails() : EmptyList.INSTANCE;
							result2 = new HttpError(statusCode, errorCode, message, details, errorDetail != null && errorDetail.getRetryAfterSeconds() != null ? errorDetail.getRetryAfterSeconds() : retryAfterSeconds);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							// The failure is rethrown after closing, so the caller sees the
							// original exception.
							CloseableKt.closeFinally(response, failure);
							throw rethrown;
						}
					}

					response.close();
					// The response is closed before the result returns.
					return result2;
				} catch (SocketTimeoutException timeout) {
					result2 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result2 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					// A non-timeout I/O failure returns a NetworkError with the false flag.
					result2 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result2;
			}
		}
	}
}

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

public final class ApiRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public Object scope;
	// Selects the HTTP method and the response type decoded on success.
	public final int variant;
	public final ChatApiService client;
	public final String path;
	public final String body;

	public ApiRequestCoroutine(ChatApiService client, String path, String body,
			Continuation completion, int variant) {
		super(2, completion);
		this.variant = variant;
		this.client = client;
		this.path = path;
		this.body = body;
	}

	private Object patchConversation(Object result) {
		CoroutineScope scope = (CoroutineScope)this.scope;
		ResultKt.throwOnFailure(result);
		ChatApiService client = this.client;
		Json json = client.json;
		Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
		MediaType mediaType = ChatApiService.jsonMediaType;
		builder.method("PATCH", RequestBody.create(body, mediaType));
		Object result2;
		try {
			OkHttpClient httpClient = client.apiConfig.httpClient;
			Request request = builder.build();
			httpClient.getClass();
			Response response = httpClient.newCall(request).execute();
			try {
				ResponseBody responseBody = response.body();
				String responseBodyText = responseBody != null ? responseBody.string() : null;
				if (responseBodyText == null) {
					responseBodyText = "";
				}

				if (response.isSuccessful()) {
					json.getClass();
					Object envelope = json.decodeFromString((KSerializer)SingleConversationEnvelope.Companion.serializer(), responseBodyText);
					result2 = new Success(envelope);
				} else {
					String retryAfterHeader = response.header("Retry-After");
					Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
					// An unparsable error body leaves no detail; HTTP status values are used instead.
					Object parsedError;
					try {
						json.getClass();
						parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
					} catch (Throwable parseFailure) {
						parsedError = new Result.Failure(parseFailure);
					}
					ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
					int statusCode = response.code();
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

	private Object postReceipts(Object result) {
		CoroutineScope scope = (CoroutineScope)this.scope;
		ResultKt.throwOnFailure(result);
		ChatApiService client = this.client;
		Json json = client.json;
		Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
		MediaType mediaType = ChatApiService.jsonMediaType;
		builder.method("POST", RequestBody.create(body, mediaType));
		Object result2;
		try {
			OkHttpClient httpClient = client.apiConfig.httpClient;
			Request request = builder.build();
			httpClient.getClass();
			Response response = httpClient.newCall(request).execute();
			try {
				ResponseBody responseBody = response.body();
				String responseBodyText = responseBody != null ? responseBody.string() : null;
				if (responseBodyText == null) {
					responseBodyText = "";
				}

				if (response.isSuccessful()) {
					json.getClass();
					Object envelope = json.decodeFromString((KSerializer)UpdateReceiptsResponse.Companion.serializer(), responseBodyText);
					result2 = new Success(envelope);
				} else {
					String retryAfterHeader = response.header("Retry-After");
					Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
					Object parsedError;
					try {
						json.getClass();
						parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
					} catch (Throwable parseFailure) {
						parsedError = new Result.Failure(parseFailure);
					}
					ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
					int statusCode = response.code();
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

	private Object postMessage(Object result) {
		CoroutineScope scope = (CoroutineScope)this.scope;
		ResultKt.throwOnFailure(result);
		ChatApiService client = this.client;
		Json json = client.json;
		Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
		MediaType mediaType = ChatApiService.jsonMediaType;
		builder.method("POST", RequestBody.create(body, mediaType));
		Object result2;
		try {
			OkHttpClient httpClient = client.apiConfig.httpClient;
			Request request = builder.build();
			httpClient.getClass();
			Response response = httpClient.newCall(request).execute();
			try {
				ResponseBody responseBody = response.body();
				String responseBodyText = responseBody != null ? responseBody.string() : null;
				if (responseBodyText == null) {
					responseBodyText = "";
				}

				if (response.isSuccessful()) {
					json.getClass();
					Object envelope = json.decodeFromString((KSerializer)SendMessageResponse.Companion.serializer(), responseBodyText);
					result2 = new Success(envelope);
				} else {
					String retryAfterHeader = response.header("Retry-After");
					Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
					Object parsedError;
					try {
						json.getClass();
						parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
					} catch (Throwable parseFailure) {
						parsedError = new Result.Failure(parseFailure);
					}
					ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
					int statusCode = response.code();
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

	private Object postAvatarUploadAuth(Object result) {
		CoroutineScope scope = (CoroutineScope)this.scope;
		ResultKt.throwOnFailure(result);
		ChatApiService client = this.client;
		Json json = client.json;
		Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
		MediaType mediaType = ChatApiService.jsonMediaType;
		builder.method("POST", RequestBody.create(body, mediaType));
		Object result2;
		try {
			OkHttpClient httpClient = client.apiConfig.httpClient;
			Request request = builder.build();
			httpClient.getClass();
			Response response = httpClient.newCall(request).execute();
			try {
				ResponseBody responseBody = response.body();
				String responseBodyText = responseBody != null ? responseBody.string() : null;
				if (responseBodyText == null) {
					responseBodyText = "";
				}

				if (response.isSuccessful()) {
					json.getClass();
					Object envelope = json.decodeFromString((KSerializer)AvatarUploadAuthResponse.Companion.serializer(), responseBodyText);
					result2 = new Success(envelope);
				} else {
					String retryAfterHeader = response.header("Retry-After");
					Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
					Object parsedError;
					try {
						json.getClass();
						parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
					} catch (Throwable parseFailure) {
						parsedError = new Result.Failure(parseFailure);
					}
					ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
					int statusCode = response.code();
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

	@Override
	public final Object invokeSuspend(Object result) {
		switch(this.variant) {
			case 0:
				CoroutineScope scope = (CoroutineScope)this.scope;
				ResultKt.throwOnFailure(result);
				ChatApiService client = this.client;
				Json json = client.json;
				Request.Builder builder = MiscUtils.requestBuilder(MiscUtils.concat(client.sessionStore.baseUrl(), path));
				MediaType mediaType = ChatApiService.jsonMediaType;
				builder.method("POST", RequestBody.create(body, mediaType));
				Object result2;
				try {
					OkHttpClient httpClient = client.apiConfig.httpClient;
					Request request = builder.build();
					httpClient.getClass();
					Response response = httpClient.newCall(request).execute();
					try {
						ResponseBody responseBody = response.body();
						String responseBodyText = responseBody != null ? responseBody.string() : null;
						if (responseBodyText == null) {
							responseBodyText = "";
						}

						if (response.isSuccessful()) {
							json.getClass();
							Object envelope = json.decodeFromString((KSerializer)SingleConversationEnvelope.Companion.serializer(), responseBodyText);
							result2 = new Success(envelope);
						} else {
							String retryAfterHeader = response.header("Retry-After");
							Integer retryAfterSeconds = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
							Object parsedError;
							try {
								json.getClass();
								parsedError = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText)).getError();
							} catch (Throwable parseFailure) {
								parsedError = new Result.Failure(parseFailure);
							}
							ApiErrorDetail errorDetail = (ApiErrorDetail)(!(parsedError instanceof Result.Failure) ? parsedError : null);
							int statusCode = response.code();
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
			case 1:
				CoroutineScope scope2 = (CoroutineScope)this.scope;
				ResultKt.throwOnFailure(result);
				ChatApiService client2 = this.client;
				Json json2 = client2.json;
				Request.Builder builder2 = MiscUtils.requestBuilder(MiscUtils.concat(client2.sessionStore.baseUrl(), path));
				MediaType mediaType2 = ChatApiService.jsonMediaType;
				builder2.method("POST", RequestBody.create(body, mediaType2));
				Object result3;
				try {
					OkHttpClient httpClient2 = client2.apiConfig.httpClient;
					Request request2 = builder2.build();
					httpClient2.getClass();
					Response response2 = httpClient2.newCall(request2).execute();
					try {
						ResponseBody responseBody2 = response2.body();
						String responseBodyText2 = responseBody2 != null ? responseBody2.string() : null;
						if (responseBodyText2 == null) {
							responseBodyText2 = "";
						}

						if (response2.isSuccessful()) {
							json2.getClass();
							Object envelope2 = json2.decodeFromString((KSerializer)SendMessageResponse.Companion.serializer(), responseBodyText2);
							result3 = new Success(envelope2);
						} else {
							String retryAfterHeader2 = response2.header("Retry-After");
							Integer retryAfterSeconds2 = retryAfterHeader2 != null ? StringsKt.toIntOrNull(retryAfterHeader2) : null;
							Object parsedError2;
							try {
								json2.getClass();
								parsedError2 = ((ApiErrorEnvelope)json2.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText2)).getError();
							} catch (Throwable parseFailure) {
								parsedError2 = new Result.Failure(parseFailure);
							}
							ApiErrorDetail errorDetail2 = (ApiErrorDetail)(!(parsedError2 instanceof Result.Failure) ? parsedError2 : null);
							int statusCode2 = response2.code();
							String errorCode2 = (errorDetail2 != null ? errorDetail2.getCode() : null) != null ? errorDetail2.getCode() : "HTTP_" + statusCode2;
							String message2 = (errorDetail2 != null ? errorDetail2.getMessage() : null) != null ? errorDetail2.getMessage() : "Permintaan gagal (" + response2.code() + ").";
							List details2 = (errorDetail2 != null ? errorDetail2.getDetails() : null) != null ? errorDetail2.getDetails() : EmptyList.INSTANCE;
							result3 = new HttpError(statusCode2, errorCode2, message2, details2, errorDetail2 != null && errorDetail2.getRetryAfterSeconds() != null ? errorDetail2.getRetryAfterSeconds() : retryAfterSeconds2);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							CloseableKt.closeFinally(response2, failure);
							throw rethrown;
						}
					}

					response2.close();
					return result3;
				} catch (SocketTimeoutException timeout) {
					result3 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result3 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					result3 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result3;
			case 2:
				CoroutineScope scope3 = (CoroutineScope)this.scope;
				ResultKt.throwOnFailure(result);
				ChatApiService client3 = this.client;
				Json json3 = client3.json;
				Request.Builder builder3 = MiscUtils.requestBuilder(MiscUtils.concat(client3.sessionStore.baseUrl(), path));
				MediaType mediaType3 = ChatApiService.jsonMediaType;
				builder3.method("PATCH", RequestBody.create(body, mediaType3));
				Object result4;
				try {
					OkHttpClient httpClient3 = client3.apiConfig.httpClient;
					Request request3 = builder3.build();
					httpClient3.getClass();
					Response response3 = httpClient3.newCall(request3).execute();
					try {
						ResponseBody responseBody3 = response3.body();
						String responseBodyText3 = responseBody3 != null ? responseBody3.string() : null;
						if (responseBodyText3 == null) {
							responseBodyText3 = "";
						}

						if (response3.isSuccessful()) {
							json3.getClass();
							Object envelope3 = json3.decodeFromString((KSerializer)SimpleUpdatedResponse.Companion.serializer(), responseBodyText3);
							result4 = new Success(envelope3);
						} else {
							String retryAfterHeader3 = response3.header("Retry-After");
							Integer retryAfterSeconds3 = retryAfterHeader3 != null ? StringsKt.toIntOrNull(retryAfterHeader3) : null;
							Object parsedError3;
							try {
								json3.getClass();
								parsedError3 = ((ApiErrorEnvelope)json3.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText3)).getError();
							} catch (Throwable parseFailure) {
								parsedError3 = new Result.Failure(parseFailure);
							}
							ApiErrorDetail errorDetail3 = (ApiErrorDetail)(!(parsedError3 instanceof Result.Failure) ? parsedError3 : null);
							int statusCode3 = response3.code();
							String errorCode3 = (errorDetail3 != null ? errorDetail3.getCode() : null) != null ? errorDetail3.getCode() : "HTTP_" + statusCode3;
							String message3 = (errorDetail3 != null ? errorDetail3.getMessage() : null) != null ? errorDetail3.getMessage() : "Permintaan gagal (" + response3.code() + ").";
							List details3 = (errorDetail3 != null ? errorDetail3.getDetails() : null) != null ? errorDetail3.getDetails() : EmptyList.INSTANCE;
							result4 = new HttpError(statusCode3, errorCode3, message3, details3, errorDetail3 != null && errorDetail3.getRetryAfterSeconds() != null ? errorDetail3.getRetryAfterSeconds() : retryAfterSeconds3);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							CloseableKt.closeFinally(response3, failure);
							throw rethrown;
						}
					}

					response3.close();
					return result4;
				} catch (SocketTimeoutException timeout) {
					result4 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result4 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					result4 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result4;
			case 3:
				CoroutineScope scope4 = (CoroutineScope)this.scope;
				ResultKt.throwOnFailure(result);
				ChatApiService client4 = this.client;
				Json json4 = client4.json;
				Request.Builder builder4 = MiscUtils.requestBuilder(MiscUtils.concat(client4.sessionStore.baseUrl(), path));
				MediaType mediaType4 = ChatApiService.jsonMediaType;
				builder4.method("PATCH", RequestBody.create(body, mediaType4));
				Object result5;
				try {
					OkHttpClient httpClient4 = client4.apiConfig.httpClient;
					Request request4 = builder4.build();
					httpClient4.getClass();
					Response response4 = httpClient4.newCall(request4).execute();
					try {
						ResponseBody responseBody4 = response4.body();
						String responseBodyText4 = responseBody4 != null ? responseBody4.string() : null;
						if (responseBodyText4 == null) {
							responseBodyText4 = "";
						}

						if (response4.isSuccessful()) {
							json4.getClass();
							Object envelope4 = json4.decodeFromString((KSerializer)SingleConversationEnvelope.Companion.serializer(), responseBodyText4);
							result5 = new Success(envelope4);
						} else {
							String retryAfterHeader4 = response4.header("Retry-After");
							Integer retryAfterSeconds4 = retryAfterHeader4 != null ? StringsKt.toIntOrNull(retryAfterHeader4) : null;
							Object parsedError4;
							try {
								json4.getClass();
								parsedError4 = ((ApiErrorEnvelope)json4.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText4)).getError();
							} catch (Throwable parseFailure) {
								parsedError4 = new Result.Failure(parseFailure);
							}
							ApiErrorDetail errorDetail4 = (ApiErrorDetail)(!(parsedError4 instanceof Result.Failure) ? parsedError4 : null);
							int statusCode4 = response4.code();
							String errorCode4 = (errorDetail4 != null ? errorDetail4.getCode() : null) != null ? errorDetail4.getCode() : "HTTP_" + statusCode4;
							String message4 = (errorDetail4 != null ? errorDetail4.getMessage() : null) != null ? errorDetail4.getMessage() : "Permintaan gagal (" + response4.code() + ").";
							List details4 = (errorDetail4 != null ? errorDetail4.getDetails() : null) != null ? errorDetail4.getDetails() : EmptyList.INSTANCE;
							result5 = new HttpError(statusCode4, errorCode4, message4, details4, errorDetail4 != null && errorDetail4.getRetryAfterSeconds() != null ? errorDetail4.getRetryAfterSeconds() : retryAfterSeconds4);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							CloseableKt.closeFinally(response4, failure);
							throw rethrown;
						}
					}

					response4.close();
					return result5;
				} catch (SocketTimeoutException timeout) {
					result5 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result5 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					result5 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result5;
			case 4:
				return this.patchConversation(result);
			case 5:
				return this.postReceipts(result);
			case 6:
				return this.postMessage(result);
			case 7:
				return this.postAvatarUploadAuth(result);
			default:
				CoroutineScope scope8 = (CoroutineScope)this.scope;
				ResultKt.throwOnFailure(result);
				ChatApiService client8 = this.client;
				Json json8 = client8.json;
				Request.Builder builder8 = MiscUtils.requestBuilder(MiscUtils.concat(client8.sessionStore.baseUrl(), path));
				MediaType mediaType8 = ChatApiService.jsonMediaType;
				builder8.method("PUT", RequestBody.create(body, mediaType8));
				Object result8;
				try {
					OkHttpClient httpClient8 = client8.apiConfig.httpClient;
					Request request8 = builder8.build();
					httpClient8.getClass();
					Response response8 = httpClient8.newCall(request8).execute();
					try {
						ResponseBody responseBody8 = response8.body();
						String responseBodyText8 = responseBody8 != null ? responseBody8.string() : null;
						if (responseBodyText8 == null) {
							responseBodyText8 = "";
						}

						if (response8.isSuccessful()) {
							json8.getClass();
							Object envelope8 = json8.decodeFromString((KSerializer)SingleConversationEnvelope.Companion.serializer(), responseBodyText8);
							result8 = new Success(envelope8);
						} else {
							String retryAfterHeader8 = response8.header("Retry-After");
							Integer retryAfterSeconds8 = retryAfterHeader8 != null ? StringsKt.toIntOrNull(retryAfterHeader8) : null;
							Object parsedError8;
							try {
								json8.getClass();
								parsedError8 = ((ApiErrorEnvelope)json8.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), responseBodyText8)).getError();
							} catch (Throwable parseFailure) {
								parsedError8 = new Result.Failure(parseFailure);
							}
							ApiErrorDetail errorDetail8 = (ApiErrorDetail)(!(parsedError8 instanceof Result.Failure) ? parsedError8 : null);
							int statusCode8 = response8.code();
							String errorCode8 = (errorDetail8 != null ? errorDetail8.getCode() : null) != null ? errorDetail8.getCode() : "HTTP_" + statusCode8;
							String message8 = (errorDetail8 != null ? errorDetail8.getMessage() : null) != null ? errorDetail8.getMessage() : "Permintaan gagal (" + response8.code() + ").";
							List details8 = (errorDetail8 != null ? errorDetail8.getDetails() : null) != null ? errorDetail8.getDetails() : EmptyList.INSTANCE;
							result8 = new HttpError(statusCode8, errorCode8, message8, details8, errorDetail8 != null && errorDetail8.getRetryAfterSeconds() != null ? errorDetail8.getRetryAfterSeconds() : retryAfterSeconds8);
						}
					} catch (Throwable failure) {
						try {
							throw failure;
						} catch (Throwable rethrown) {
							CloseableKt.closeFinally(response8, failure);
							throw rethrown;
						}
					}

					response8.close();
					return result8;
				} catch (SocketTimeoutException timeout) {
					result8 = new NetworkError("Koneksi ke server timeout.", true);
				} catch (InterruptedIOException interrupted) {
					result8 = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
				} catch (IOException ioError) {
					result8 = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
				}

				return result8;
		}
	}
}

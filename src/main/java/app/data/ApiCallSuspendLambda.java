package app.data;

import app.chat.event.HttpError;
import app.chat.event.NetworkError;
import app.chat.event.Success;
import app.lorsarel.privatechat.core.model.ApiErrorDetail;
import app.lorsarel.privatechat.core.model.ApiErrorEnvelope;
import app.lorsarel.privatechat.core.model.ConversationsListResponse;
import app.lorsarel.privatechat.core.model.ProfileEnvelope;
import app.lorsarel.privatechat.core.model.PushTokenStatusResponse;
import app.lorsarel.privatechat.core.model.WebRtcCallConfigResponse;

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
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blok suspend untuk permintaan API; {@code caseIndex} memilih endpoint yang diminta dan hasilnya
 * berupa {@link Success}, {@link HttpError} atau {@link NetworkError}.
 */
public final class ApiCallSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * caseIndex 0 requests /calls/config, 1 requests /me, 2 requests /conversations, and any other
     * value requests /devices/push-token.
     */
    public ApiCallSuspendLambda(ApiClient apiClient, Continuation continuation, final int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.client = apiClient;
    }

    public final int caseIndex;

    /**
     * Only create sets this, on the fresh copy. An instance built directly by the constructor leaves it
     * null.
     */
    public Object scope;

    public final ApiClient client;

    /**
     * Every branch does the same thing: build a fresh copy through create with the given scope,
     * then run its body by passing Unit.INSTANCE to invokeSuspend. caseIndex does not change the path taken here.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        Continuation completionFinal = (Continuation) completion;
        ApiCallSuspendLambda finalInvokeResult;
        switch (this.caseIndex) {
            case 0:
                finalInvokeResult = (ApiCallSuspendLambda) create((CoroutineScope) scope, completionFinal);
                break;
            case 1:
                finalInvokeResult = (ApiCallSuspendLambda) create((CoroutineScope) scope, completionFinal);
                break;
            case 2:
                finalInvokeResult = (ApiCallSuspendLambda) create((CoroutineScope) scope, completionFinal);
                break;
            default:
                finalInvokeResult = (ApiCallSuspendLambda) create((CoroutineScope) scope, completionFinal);
                break;
        }
        return finalInvokeResult.invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The copy keeps the same client and caseIndex, except that any index outside 0 to 2 becomes
     * 3. invokeSuspend sends every such index to the push-token branch, so the endpoint stays the same.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Object finalCreateResult;
        switch (this.caseIndex) {
            case 0:
                ApiCallSuspendLambda createResult = new ApiCallSuspendLambda(this.client, continuation, 0);
                createResult.scope = value;
                finalCreateResult = createResult;
                break;
            case 1:
                ApiCallSuspendLambda createResult2 = new ApiCallSuspendLambda(this.client, continuation, 1);
                createResult2.scope = value;
                finalCreateResult = createResult2;
                break;
            case 2:
                ApiCallSuspendLambda createResult3 = new ApiCallSuspendLambda(this.client, continuation, 2);
                createResult3.scope = value;
                finalCreateResult = createResult3;
                break;
            default:
                ApiCallSuspendLambda createResult4 = new ApiCallSuspendLambda(this.client, continuation, 3);
                createResult4.scope = value;
                finalCreateResult = createResult4;
                break;
        }
        return (Continuation) finalCreateResult;
    }

    /**
     * Makes one HTTP call and maps the outcome. When response.isSuccessful() holds, the body is decoded into
     * Success. Any other status becomes HttpError, and IOException subclasses become NetworkError.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        Object finalSuspendResult;
        switch (this.caseIndex) {
            case 0:
                CoroutineScope scopeFinal = (CoroutineScope) this.scope;
                ResultKt.throwOnFailure(result);
                String baseUrl = this.client.sessionStore.baseUrl();
                String url = MiscUtils.concat(baseUrl, "/calls/config");
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.get();
                Request request = requestBuilder.build();
                try {
                    Response response = this.client.httpClient.newCall(request).execute();
                    try {
                        ResponseBody responseBody = response.body();
                        // A missing body becomes an empty string, so both the success decoder and
                        // the error decoder always get a non-null input.
                        final String rawBody = responseBody != null ? responseBody.string() : null;
                        final String body = rawBody == null ? "" : rawBody;
                        if (response.isSuccessful()) {
                            Json json = this.client.json;
                            KSerializer<WebRtcCallConfigResponse> callConfigSerializer = WebRtcCallConfigResponse.Companion.serializer();
                            // Only IOException subclasses are mapped to NetworkError below. Any
                            // other throwable from decoding a success body leaves this method.
                            Object callConfig = json.decodeFromString(callConfigSerializer, body);
                            finalSuspendResult = new Success(callConfig);
                        } else {
                            // The Retry-After header is only a fallback. A retryAfterSeconds
                            // present in the decoded error body replaces it further down.
                            String header = response.header("Retry-After");
                            Integer retryAfterSeconds = header != null ? StringsKt.toIntOrNull(header) : null;
                            Object resultFromApiError;
                            try {
                                Json errorJson = this.client.json;
                                KSerializer<ApiErrorEnvelope> errorSerializer = ApiErrorEnvelope.Companion.serializer();
                                Object errorEnvelope = errorJson.decodeFromString(errorSerializer, body);
                                resultFromApiError = ((ApiErrorEnvelope) errorEnvelope).getError();
                            } catch (Throwable parseErr) {
                                resultFromApiError = new Result.Failure(parseErr);
                            }
                            // The detail is null whenever decoding the envelope failed. Code,
                            // message, details and retry then each use their own fallback.
                            ApiErrorDetail apiError = (ApiErrorDetail) (!(resultFromApiError instanceof Result.Failure) ? resultFromApiError : null);
                            int statusCode = response.code();
                            String errorCode = apiError != null ? apiError.getCode() : null;
                            // Example: a 503 with no decodable error gives code HTTP_503 and
                            // message "Permintaan gagal (503).".
                            if (errorCode == null) {
                                errorCode = "HTTP_" + statusCode;
                            }
                            String errorMessage = apiError != null ? apiError.getMessage() : null;
                            if (errorMessage == null) {
                                errorMessage = "Permintaan gagal (" + response.code() + ").";
                            }
                            List errorDetails = apiError != null ? apiError.getDetails() : null;
                            if (errorDetails == null) {
                                errorDetails = EmptyList.INSTANCE;
                            }
                            if ((apiError != null ? apiError.getRetryAfterSeconds() : null) != null) {
                                retryAfterSeconds = apiError.getRetryAfterSeconds();
                            }
                            finalSuspendResult = new HttpError(statusCode, errorCode, errorMessage, errorDetails, retryAfterSeconds);
                        }
                    } catch (Throwable bodyTx) {
                        try {
                            throw bodyTx;
                        } catch (Throwable bodyTxOuter) {
                            CloseableKt.closeFinally(response, bodyTx);
                            throw bodyTxOuter;
                        }
                    }
                    response.close();
                    return finalSuspendResult;
                } catch (SocketTimeoutException se0) {
                    finalSuspendResult = new NetworkError("Koneksi ke server timeout.", true);
                    return finalSuspendResult;
                } catch (InterruptedIOException ie0) {
                    finalSuspendResult = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                    return finalSuspendResult;
                } catch (IOException ioe0) {
                    finalSuspendResult = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                    return finalSuspendResult;
                }

            // Same flow as case 0 against /me, decoding ProfileEnvelope on success.
            case 1:
                CoroutineScope scopeFinal2 = (CoroutineScope) this.scope;
                ResultKt.throwOnFailure(result);
                String baseUrl2 = this.client.sessionStore.baseUrl();
                String url2 = MiscUtils.concat(baseUrl2, "/me");
                Request.Builder httpRequestBuilder = new Request.Builder();
                httpRequestBuilder.url(url2);
                httpRequestBuilder.get();
                Request builtRequest = httpRequestBuilder.build();
                try {
                    Response rawResponse = this.client.httpClient.newCall(builtRequest).execute();
                    try {
                        ResponseBody responseBody2 = rawResponse.body();
                        final String rawBody2 = responseBody2 != null ? responseBody2.string() : null;
                        final String bodyString = rawBody2 == null ? "" : rawBody2;
                        if (rawResponse.isSuccessful()) {
                            Json jsonBody = this.client.json;
                            KSerializer<ProfileEnvelope> profileEnvelopeSerializer = ProfileEnvelope.Companion.serializer();
                            Object finalRawResponse = jsonBody.decodeFromString(profileEnvelopeSerializer, bodyString);
                            finalSuspendResult = new Success(finalRawResponse);
                        } else {
                            // As in case 0, the header value is only a fallback for a
                            // retryAfterSeconds in the error body.
                            String retryAfterHeader = rawResponse.header("Retry-After");
                            Integer retryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                            Object apiErrorAttempt;
                            try {
                                Json tempJson = this.client.json;
                                KSerializer<ApiErrorEnvelope> apiErrorEnvelopeSerializer = ApiErrorEnvelope.Companion.serializer();
                                Object errorEnvelope = tempJson.decodeFromString(apiErrorEnvelopeSerializer, bodyString);
                                apiErrorAttempt = ((ApiErrorEnvelope) errorEnvelope).getError();
                            } catch (Throwable fallbackErr) {
                                apiErrorAttempt = new Result.Failure(fallbackErr);
                            }
                            // Null when the error body did not decode, so the HTTP_ code and
                            // generic message below are used.
                            ApiErrorDetail errorDetail = (ApiErrorDetail) (!(apiErrorAttempt instanceof Result.Failure) ? apiErrorAttempt : null);
                            int code = rawResponse.code();
                            String parsedCode = errorDetail != null ? errorDetail.getCode() : null;
                            if (parsedCode == null) {
                                parsedCode = "HTTP_" + code;
                            }
                            String parsedMessage = errorDetail != null ? errorDetail.getMessage() : null;
                            if (parsedMessage == null) {
                                parsedMessage = "Permintaan gagal (" + rawResponse.code() + ").";
                            }
                            List parsedDetails = errorDetail != null ? errorDetail.getDetails() : null;
                            if (parsedDetails == null) {
                                parsedDetails = EmptyList.INSTANCE;
                            }
                            if ((errorDetail != null ? errorDetail.getRetryAfterSeconds() : null) != null) {
                                retryAfter = errorDetail.getRetryAfterSeconds();
                            }
                            finalSuspendResult = new HttpError(code, parsedCode, parsedMessage, parsedDetails, retryAfter);
                        }
                    } catch (Throwable innerTx) {
                        try {
                            throw innerTx;
                        } catch (Throwable outerTx) {
                            CloseableKt.closeFinally(rawResponse, innerTx);
                            throw outerTx;
                        }
                    }
                    rawResponse.close();
                    return finalSuspendResult;
                } catch (SocketTimeoutException se) {
                    finalSuspendResult = new NetworkError("Koneksi ke server timeout.", true);
                    return finalSuspendResult;
                } catch (InterruptedIOException ie) {
                    finalSuspendResult = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                    return finalSuspendResult;
                } catch (IOException ioe) {
                    finalSuspendResult = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                    return finalSuspendResult;
                }

            // Same flow as case 0 against /conversations, decoding ConversationsListResponse on
            // success.
            case 2:
                CoroutineScope scopeFinal3 = (CoroutineScope) this.scope;
                ResultKt.throwOnFailure(result);
                String baseUrl3 = this.client.sessionStore.baseUrl();
                String url3 = MiscUtils.concat(baseUrl3, "/conversations");
                Request.Builder httpRequestBuilder3 = new Request.Builder();
                httpRequestBuilder3.url(url3);
                httpRequestBuilder3.get();
                Request builtRequest3 = httpRequestBuilder3.build();
                try {
                    Response rawResponse2 = this.client.httpClient.newCall(builtRequest3).execute();
                    try {
                        ResponseBody responseBody3 = rawResponse2.body();
                        final String rawBody3 = responseBody3 != null ? responseBody3.string() : null;
                        final String bodyString2 = rawBody3 == null ? "" : rawBody3;
                        if (rawResponse2.isSuccessful()) {
                            Json jsonBody2 = this.client.json;
                            KSerializer<ConversationsListResponse> serializer3 = ConversationsListResponse.Companion.serializer();
                            Object finalRawResponse2 = jsonBody2.decodeFromString(serializer3, bodyString2);
                            finalSuspendResult = new Success(finalRawResponse2);
                        } else {
                            // The header value is only a fallback for a retryAfterSeconds in the
                            // error body.
                            String headerValue2 = rawResponse2.header("Retry-After");
                            Integer retrySeconds2 = headerValue2 != null ? StringsKt.toIntOrNull(headerValue2) : null;
                            Object fallbackResult2;
                            try {
                                Json tempJson2 = this.client.json;
                                KSerializer<ApiErrorEnvelope> serializer4 = ApiErrorEnvelope.Companion.serializer();
                                Object errorWrapper2 = tempJson2.decodeFromString(serializer4, bodyString2);
                                fallbackResult2 = ((ApiErrorEnvelope) errorWrapper2).getError();
                            } catch (Throwable fallbackErr2) {
                                fallbackResult2 = new Result.Failure(fallbackErr2);
                            }
                            ApiErrorDetail parsedDetail2 = (ApiErrorDetail) (!(fallbackResult2 instanceof Result.Failure) ? fallbackResult2 : null);
                            int finalCode = rawResponse2.code();
                            String subCode = parsedDetail2 != null ? parsedDetail2.getCode() : null;
                            if (subCode == null) {
                                subCode = "HTTP_" + finalCode;
                            }
                            String mainMsg = parsedDetail2 != null ? parsedDetail2.getMessage() : null;
                            if (mainMsg == null) {
                                mainMsg = "Permintaan gagal (" + rawResponse2.code() + ").";
                            }
                            List subDetails = parsedDetail2 != null ? parsedDetail2.getDetails() : null;
                            if (subDetails == null) {
                                subDetails = EmptyList.INSTANCE;
                            }
                            if ((parsedDetail2 != null ? parsedDetail2.getRetryAfterSeconds() : null) != null) {
                                retrySeconds2 = parsedDetail2.getRetryAfterSeconds();
                            }
                            finalSuspendResult = new HttpError(finalCode, subCode, mainMsg, subDetails, retrySeconds2);
                        }
                    } catch (Throwable deepTx) {
                        try {
                            throw deepTx;
                        } catch (Throwable deepTxOuter) {
                            CloseableKt.closeFinally(rawResponse2, deepTx);
                            throw deepTxOuter;
                        }
                    }
                    rawResponse2.close();
                    return finalSuspendResult;
                } catch (SocketTimeoutException se2) {
                    finalSuspendResult = new NetworkError("Koneksi ke server timeout.", true);
                    return finalSuspendResult;
                } catch (InterruptedIOException ie2) {
                    finalSuspendResult = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                    return finalSuspendResult;
                } catch (IOException ioe2) {
                    finalSuspendResult = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                    return finalSuspendResult;
                }

            // Reached for caseIndex 3 and for any other value outside 0 to 2, including negative
            // ones.
            default:
                CoroutineScope scopeFinal4 = (CoroutineScope) this.scope;
                ResultKt.throwOnFailure(result);
                String baseUrl4 = this.client.sessionStore.baseUrl();
                String url4 = MiscUtils.concat(baseUrl4, "/devices/push-token");
                Request.Builder httpRequestBuilder4 = new Request.Builder();
                httpRequestBuilder4.url(url4);
                // Only this branch makes the builder a DELETE instead of a GET, so its request
                // differs from the other three. Keep that difference if the branches are merged.
                httpRequestBuilder4.delete();
                Request builtRequest4 = httpRequestBuilder4.build();
                try {
                    Response rawResponse3 = this.client.httpClient.newCall(builtRequest4).execute();
                    try {
                        ResponseBody responseBody4 = rawResponse3.body();
                        final String rawBody4 = responseBody4 != null ? responseBody4.string() : null;
                        final String bodyString3 = rawBody4 == null ? "" : rawBody4;
                        // Success decodes PushTokenStatusResponse. Errors follow the same mapping
                        // as case 0.
                        if (rawResponse3.isSuccessful()) {
                            Json jsonBody3 = this.client.json;
                            KSerializer<PushTokenStatusResponse> statusSerializer = PushTokenStatusResponse.Companion.serializer();
                            Object finalRawResponse3 = jsonBody3.decodeFromString(statusSerializer, bodyString3);
                            finalSuspendResult = new Success(finalRawResponse3);
                        } else {
                            // The header value is only a fallback for a retryAfterSeconds in the
                            // error body.
                            String headerValue3 = rawResponse3.header("Retry-After");
                            Integer retrySeconds3 = headerValue3 != null ? StringsKt.toIntOrNull(headerValue3) : null;
                            Object fallbackResult3;
                            try {
                                Json tempJson3 = this.client.json;
                                KSerializer<ApiErrorEnvelope> serializer5 = ApiErrorEnvelope.Companion.serializer();
                                Object errorWrapper3 = tempJson3.decodeFromString(serializer5, bodyString3);
                                fallbackResult3 = ((ApiErrorEnvelope) errorWrapper3).getError();
                            } catch (Throwable fallbackErr3) {
                                fallbackResult3 = new Result.Failure(fallbackErr3);
                            }
                            ApiErrorDetail parsedDetail3 = (ApiErrorDetail) (!(fallbackResult3 instanceof Result.Failure) ? fallbackResult3 : null);
                            int finalCode2 = rawResponse3.code();
                            String errCode3 = parsedDetail3 != null ? parsedDetail3.getCode() : null;
                            if (errCode3 == null) {
                                errCode3 = "HTTP_" + finalCode2;
                            }
                            String errMsg3 = parsedDetail3 != null ? parsedDetail3.getMessage() : null;
                            if (errMsg3 == null) {
                                errMsg3 = "Permintaan gagal (" + rawResponse3.code() + ").";
                            }
                            List errDetails3 = parsedDetail3 != null ? parsedDetail3.getDetails() : null;
                            if (errDetails3 == null) {
                                errDetails3 = EmptyList.INSTANCE;
                            }
                            if ((parsedDetail3 != null ? parsedDetail3.getRetryAfterSeconds() : null) != null) {
                                retrySeconds3 = parsedDetail3.getRetryAfterSeconds();
                            }
                            finalSuspendResult = new HttpError(finalCode2, errCode3, errMsg3, errDetails3, retrySeconds3);
                        }
                    } catch (Throwable statusTx) {
                        try {
                            throw statusTx;
                        } catch (Throwable statusTxOuter) {
                            CloseableKt.closeFinally(rawResponse3, statusTx);
                            throw statusTxOuter;
                        }
                    }
                    rawResponse3.close();
                    return finalSuspendResult;
                } catch (SocketTimeoutException se3) {
                    finalSuspendResult = new NetworkError("Koneksi ke server timeout.", true);
                    return finalSuspendResult;
                } catch (InterruptedIOException ie3) {
                    finalSuspendResult = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                    return finalSuspendResult;
                } catch (IOException ioe3) {
                    finalSuspendResult = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                    return finalSuspendResult;
                }
        }
    }
}

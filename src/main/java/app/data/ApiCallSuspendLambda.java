/*
 * Runs one of four blocking HTTP requests as a coroutine body and turns the outcome into a result
 * object. The four requests are the call configuration, the caller's profile, the conversation
 * list, and a push-token DELETE, each sent against the base URL held by the client's session
 * store. A caller invokes the lambda with a scope and a completion. invoke builds a fresh copy
 * through create and runs invokeSuspend on it straight away. Each branch reads the whole body as a
 * string, then either decodes the endpoint's response type or builds an error from a JSON error
 * envelope, with fallbacks derived from the status code. The client supplies all shared state:
 * sessionStore, httpClient and json.
 */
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
     * Arity 2 is passed to SuspendLambda to match the scope and completion pair that invoke
     * accepts.
     */
    public ApiCallSuspendLambda(ApiClient apiClient, Continuation continuation, final int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.client = apiClient;
    }

    /**
     * 0 selects the call config GET, 1 selects /me and 2 selects /conversations. Any other value
     * selects the push-token DELETE. The field is final, so a new instance is the only way to
     * target another endpoint.
     */
    public final int caseIndex;

    /**
     * Only create sets this, on the fresh copy. An instance built directly by the constructor leaves it
     * null.
     */
    public Object scope;

    /**
     * Provides the base URL, the OkHttp client and the Json instance. create hands the same
     * reference to every copy it builds.
     */
    public final ApiClient client;

    /**
     * Every branch does the same thing: build a fresh copy through create with the given scope,
     * then run its body by passing Unit.INSTANCE to invokeSuspend. caseIndex does not change the path taken here.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        // The completion must be a Continuation. Any other object fails this cast with
        // ClassCastException before any request is built.
        Continuation completionFinal = (Continuation) completion;
        ApiCallSuspendLambda finalInvokeResult;
        switch (this.caseIndex) {
            case 0:
                // The scope is cast to CoroutineScope here even though create takes Object, so a
                // non-scope argument fails in invoke but not in a direct call to create.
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
        // The body runs at once on the calling thread. Every branch of invokeSuspend either
        // returns a finished result object or throws, so the caller never receives a suspension
        // marker from this call.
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
                // Each copy takes the completion passed in, so the receiver of invoke is never
                // itself run and can be invoked again for another call.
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
                // Example: an instance built directly with caseIndex 9 or -1 produces a copy whose
                // caseIndex is 3.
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
            case 0: {
                // invoke passes Unit, which goes through unchanged. A Result.Failure value would
                // be rethrown here, before any URL is read.
                ResultKt.throwOnFailure(result);
                // The base URL is read from the session store on every run, so a changed base URL
                // takes effect on the next request.
                String baseUrl = this.client.sessionStore.baseUrl();
                String url = MiscUtils.concat(baseUrl, "/calls/config");
                Request.Builder requestBuilder = new Request.Builder();
                // OkHttp's url() throws IllegalArgumentException for a malformed URL. That is not
                // an IOException, so it escapes the NetworkError catches below.
                requestBuilder.url(url);
                requestBuilder.get();
                Request request = requestBuilder.build();
                try {
                    // execute() blocks until the response headers arrive. Connection and timeout
                    // failures surface here as IOException subclasses and are caught at the end of
                    // the branch.
                    Response response = this.client.httpClient.newCall(request).execute();
                    try {
                        ResponseBody responseBody = response.body();
                        // The whole body is read into memory. A null body becomes an empty string,
                        // which then makes the success decode throw rather than produce an error
                        // result.
                        final String rawBody = responseBody != null ? responseBody.string() : null;
                        final String body = rawBody == null ? "" : rawBody;
                        // isSuccessful covers codes 200 to 299. Example: a 204 with no body
                        // reaches the decode with an empty string and throws a serialization
                        // exception out of this method.
                        if (response.isSuccessful()) {
                            Json json = this.client.json;
                            KSerializer<WebRtcCallConfigResponse> callConfigSerializer = WebRtcCallConfigResponse.Companion.serializer();
                            Object callConfig = json.decodeFromString(callConfigSerializer, body);
                            finalSuspendResult = new Success(callConfig);
                        } else {
                            // Retry-After is taken only in its integer-seconds form. "120" gives
                            // 120, while a date-form or non-numeric value gives null.
                            String header = response.header("Retry-After");
                            Integer retryAfterSeconds = header != null ? StringsKt.toIntOrNull(header) : null;
                            Object resultFromApiError;
                            // Any failure while decoding the error envelope, such as an HTML or
                            // empty body, is caught here. The failure is wrapped as Result.Failure
                            // only so that the next step can map it to null.
                            try {
                                Json errorJson = this.client.json;
                                KSerializer<ApiErrorEnvelope> errorSerializer = ApiErrorEnvelope.Companion.serializer();
                                Object errorEnvelope = errorJson.decodeFromString(errorSerializer, body);
                                resultFromApiError = ((ApiErrorEnvelope) errorEnvelope).getError();
                            } catch (Throwable parseErr) {
                                resultFromApiError = new Result.Failure(parseErr);
                            }
                            // apiError ends up null when the decode failed, so each field below
                            // falls back independently.
                            ApiErrorDetail apiError = (ApiErrorDetail) (!(resultFromApiError instanceof Result.Failure) ? resultFromApiError : null);
                            int statusCode = response.code();
                            String errorCode = apiError != null ? apiError.getCode() : null;
                            if (errorCode == null) {
                                // Example: a 503 whose body gives no code yields "HTTP_503".
                                errorCode = "HTTP_" + statusCode;
                            }
                            String errorMessage = apiError != null ? apiError.getMessage() : null;
                            if (errorMessage == null) {
                                // Example: with no parsed message, a 503 yields "Permintaan gagal
                                // (503).".
                                errorMessage = "Permintaan gagal (" + response.code() + ").";
                            }
                            List errorDetails = apiError != null ? apiError.getDetails() : null;
                            if (errorDetails == null) {
                                // Details are never null in the result; a missing list becomes the
                                // shared empty list.
                                errorDetails = EmptyList.INSTANCE;
                            }
                            // A retry value from the body wins over the header. Example: header
                            // "30" and body 60 give 60, while header "30" and no body value give
                            // 30.
                            if ((apiError != null ? apiError.getRetryAfterSeconds() : null) != null) {
                                retryAfterSeconds = apiError.getRetryAfterSeconds();
                            }
                            finalSuspendResult = new HttpError(statusCode, errorCode, errorMessage, errorDetails, retryAfterSeconds);
                        }
                    } catch (Throwable bodyTx) {
                        // closeFinally closes the response and attaches any close failure as a
                        // suppressed exception, then the original is rethrown. An IOException from
                        // reading the body still reaches the NetworkError catches.
                        try {
                            throw bodyTx;
                        } catch (Throwable bodyTxOuter) {
                            CloseableKt.closeFinally(response, bodyTx);
                            throw bodyTxOuter;
                        }
                    }
                    // On the normal path the response is closed here, after its body has already
                    // been read into a string.
                    response.close();
                    return finalSuspendResult;
                } catch (SocketTimeoutException se) {
                    finalSuspendResult = new NetworkError("Koneksi ke server timeout.", true);
                    return finalSuspendResult;
                } catch (InterruptedIOException ie) {
                    finalSuspendResult = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                    return finalSuspendResult;
                } catch (IOException ioe) {
                    // Non-timeout IO failures pass false, while both timeout catches above pass
                    // true.
                    finalSuspendResult = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                    return finalSuspendResult;
                }
            }

            case 1: {
                ResultKt.throwOnFailure(result);
                String baseUrl = this.client.sessionStore.baseUrl();
                // This branch makes a GET to /me. Apart from the path and the ProfileEnvelope
                // decode, the flow matches case 0 step for step, so a change to error mapping must
                // be made in all four branches.
                String url = MiscUtils.concat(baseUrl, "/me");
                Request.Builder httpRequestBuilder = new Request.Builder();
                httpRequestBuilder.url(url);
                httpRequestBuilder.get();
                Request builtRequest = httpRequestBuilder.build();
                try {
                    Response rawResponse = this.client.httpClient.newCall(builtRequest).execute();
                    try {
                        ResponseBody responseBody = rawResponse.body();
                        final String rawBody = responseBody != null ? responseBody.string() : null;
                        final String bodyString = rawBody == null ? "" : rawBody;
                        if (rawResponse.isSuccessful()) {
                            Json jsonBody = this.client.json;
                            KSerializer<ProfileEnvelope> profileEnvelopeSerializer = ProfileEnvelope.Companion.serializer();
                            // An empty or non-profile body throws here and propagates after the
                            // response is closed, instead of becoming an HttpError.
                            Object finalRawResponse = jsonBody.decodeFromString(profileEnvelopeSerializer, bodyString);
                            finalSuspendResult = new Success(finalRawResponse);
                        } else {
                            String retryAfterHeader = rawResponse.header("Retry-After");
                            // Same header rule as case 0: only a plain integer is kept.
                            Integer retryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                            Object apiErrorAttempt;
                            try {
                                Json tempJson = this.client.json;
                                KSerializer<ApiErrorEnvelope> apiErrorEnvelopeSerializer = ApiErrorEnvelope.Companion.serializer();
                                Object errorEnvelope = tempJson.decodeFromString(apiErrorEnvelopeSerializer, bodyString);
                                apiErrorAttempt = ((ApiErrorEnvelope) errorEnvelope).getError();
                            } catch (Throwable fallbackErr) {
                                // The sentinel turns any error-envelope decode failure into a null
                                // errorDetail below.
                                apiErrorAttempt = new Result.Failure(fallbackErr);
                            }
                            ApiErrorDetail errorDetail = (ApiErrorDetail) (!(apiErrorAttempt instanceof Result.Failure) ? apiErrorAttempt : null);
                            int code = rawResponse.code();
                            String parsedCode = errorDetail != null ? errorDetail.getCode() : null;
                            if (parsedCode == null) {
                                // Example: a 401 with an unparsable body gives code "HTTP_401" and
                                // message "Permintaan gagal (401).".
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
                                // The body's retry seconds replace the header value only when the
                                // body supplies one.
                                retryAfter = errorDetail.getRetryAfterSeconds();
                            }
                            finalSuspendResult = new HttpError(code, parsedCode, parsedMessage, parsedDetails, retryAfter);
                        }
                    } catch (Throwable innerTx) {
                        try {
                            throw innerTx;
                        } catch (Throwable outerTx) {
                            // The response is closed before the exception leaves, whether it came
                            // from reading or from decoding.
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
            }

            case 2: {
                ResultKt.throwOnFailure(result);
                String baseUrl = this.client.sessionStore.baseUrl();
                // This branch makes a GET to /conversations, with the same read, decode and error
                // mapping as case 0.
                String url = MiscUtils.concat(baseUrl, "/conversations");
                Request.Builder httpRequestBuilder = new Request.Builder();
                httpRequestBuilder.url(url);
                httpRequestBuilder.get();
                Request builtRequest = httpRequestBuilder.build();
                try {
                    Response rawResponse = this.client.httpClient.newCall(builtRequest).execute();
                    try {
                        ResponseBody responseBody = rawResponse.body();
                        final String rawBody = responseBody != null ? responseBody.string() : null;
                        final String bodyString = rawBody == null ? "" : rawBody;
                        if (rawResponse.isSuccessful()) {
                            Json jsonBody = this.client.json;
                            KSerializer<ConversationsListResponse> serializer = ConversationsListResponse.Companion.serializer();
                            // The success body must decode as ConversationsListResponse, or the
                            // exception propagates after the response closes.
                            Object finalRawResponse = jsonBody.decodeFromString(serializer, bodyString);
                            finalSuspendResult = new Success(finalRawResponse);
                        } else {
                            String headerValue = rawResponse.header("Retry-After");
                            Integer retrySeconds = headerValue != null ? StringsKt.toIntOrNull(headerValue) : null;
                            Object fallbackResult;
                            try {
                                Json tempJson = this.client.json;
                                KSerializer<ApiErrorEnvelope> serializer = ApiErrorEnvelope.Companion.serializer();
                                Object errorWrapper = tempJson.decodeFromString(serializer, bodyString);
                                fallbackResult = ((ApiErrorEnvelope) errorWrapper).getError();
                            } catch (Throwable fallbackErr) {
                                fallbackResult = new Result.Failure(fallbackErr);
                            }
                            // A failed envelope decode leaves parsedDetail null, so code, message,
                            // details and retry all use their fallbacks.
                            ApiErrorDetail parsedDetail = (ApiErrorDetail) (!(fallbackResult instanceof Result.Failure) ? fallbackResult : null);
                            int finalCode = rawResponse.code();
                            String subCode = parsedDetail != null ? parsedDetail.getCode() : null;
                            if (subCode == null) {
                                subCode = "HTTP_" + finalCode;
                            }
                            String mainMsg = parsedDetail != null ? parsedDetail.getMessage() : null;
                            if (mainMsg == null) {
                                mainMsg = "Permintaan gagal (" + rawResponse.code() + ").";
                            }
                            List subDetails = parsedDetail != null ? parsedDetail.getDetails() : null;
                            if (subDetails == null) {
                                subDetails = EmptyList.INSTANCE;
                            }
                            // Example: header absent and body retry 15 give retrySeconds 15; with
                            // both absent it stays null.
                            if ((parsedDetail != null ? parsedDetail.getRetryAfterSeconds() : null) != null) {
                                retrySeconds = parsedDetail.getRetryAfterSeconds();
                            }
                            finalSuspendResult = new HttpError(finalCode, subCode, mainMsg, subDetails, retrySeconds);
                        }
                    } catch (Throwable deepTx) {
                        try {
                            throw deepTx;
                        } catch (Throwable deepTxOuter) {
                            // The response is closed with the original exception kept as primary
                            // before rethrowing.
                            CloseableKt.closeFinally(rawResponse, deepTx);
                            throw deepTxOuter;
                        }
                    }
                    rawResponse.close();
                    return finalSuspendResult;
                } catch (SocketTimeoutException se) {
                    // A SocketTimeoutException must be caught before InterruptedIOException, its
                    // superclass.
                    finalSuspendResult = new NetworkError("Koneksi ke server timeout.", true);
                    return finalSuspendResult;
                } catch (InterruptedIOException ie) {
                    finalSuspendResult = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                    return finalSuspendResult;
                } catch (IOException ioe) {
                    finalSuspendResult = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                    return finalSuspendResult;
                }
            }

            // This branch is reached by caseIndex 3 and by any other value outside 0 to 2 on an
            // instance built directly.
            default: {
                ResultKt.throwOnFailure(result);
                String baseUrl = this.client.sessionStore.baseUrl();
                String url = MiscUtils.concat(baseUrl, "/devices/push-token");
                Request.Builder httpRequestBuilder = new Request.Builder();
                httpRequestBuilder.url(url);
                // Only this branch makes the builder a DELETE instead of a GET, so its request
                // differs from the other three. Keep that difference if the branches are merged.
                httpRequestBuilder.delete();
                Request builtRequest = httpRequestBuilder.build();
                try {
                    Response rawResponse = this.client.httpClient.newCall(builtRequest).execute();
                    try {
                        ResponseBody responseBody = rawResponse.body();
                        final String rawBody = responseBody != null ? responseBody.string() : null;
                        final String bodyString = rawBody == null ? "" : rawBody;
                        if (rawResponse.isSuccessful()) {
                            Json jsonBody = this.client.json;
                            KSerializer<PushTokenStatusResponse> statusSerializer = PushTokenStatusResponse.Companion.serializer();
                            // A successful DELETE must still return a body that decodes as
                            // PushTokenStatusResponse. An empty body makes this call throw.
                            Object finalRawResponse = jsonBody.decodeFromString(statusSerializer, bodyString);
                            finalSuspendResult = new Success(finalRawResponse);
                        } else {
                            String headerValue = rawResponse.header("Retry-After");
                            // Same Retry-After parsing as the GET branches.
                            Integer retrySeconds = headerValue != null ? StringsKt.toIntOrNull(headerValue) : null;
                            Object fallbackResult;
                            try {
                                Json tempJson = this.client.json;
                                KSerializer<ApiErrorEnvelope> serializer = ApiErrorEnvelope.Companion.serializer();
                                Object errorWrapper = tempJson.decodeFromString(serializer, bodyString);
                                fallbackResult = ((ApiErrorEnvelope) errorWrapper).getError();
                            } catch (Throwable fallbackErr) {
                                fallbackResult = new Result.Failure(fallbackErr);
                            }
                            // The error mapping from here on is identical to the other three
                            // branches.
                            ApiErrorDetail parsedDetail = (ApiErrorDetail) (!(fallbackResult instanceof Result.Failure) ? fallbackResult : null);
                            int finalCode = rawResponse.code();
                            String errCode = parsedDetail != null ? parsedDetail.getCode() : null;
                            if (errCode == null) {
                                errCode = "HTTP_" + finalCode;
                            }
                            String errMsg = parsedDetail != null ? parsedDetail.getMessage() : null;
                            if (errMsg == null) {
                                errMsg = "Permintaan gagal (" + rawResponse.code() + ").";
                            }
                            List errDetails = parsedDetail != null ? parsedDetail.getDetails() : null;
                            if (errDetails == null) {
                                errDetails = EmptyList.INSTANCE;
                            }
                            // A body-supplied retry value overrides the header.
                            if ((parsedDetail != null ? parsedDetail.getRetryAfterSeconds() : null) != null) {
                                retrySeconds = parsedDetail.getRetryAfterSeconds();
                            }
                            finalSuspendResult = new HttpError(finalCode, errCode, errMsg, errDetails, retrySeconds);
                        }
                    } catch (Throwable statusTx) {
                        try {
                            throw statusTx;
                        } catch (Throwable statusTxOuter) {
                            // The response is closed even when the body read or the decode throws.
                            CloseableKt.closeFinally(rawResponse, statusTx);
                            throw statusTxOuter;
                        }
                    }
                    // The response is released on the normal path before the result is returned.
                    rawResponse.close();
                    return finalSuspendResult;
                } catch (SocketTimeoutException se) {
                    finalSuspendResult = new NetworkError("Koneksi ke server timeout.", true);
                    return finalSuspendResult;
                } catch (InterruptedIOException ie) {
                    finalSuspendResult = new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                    return finalSuspendResult;
                } catch (IOException ioe) {
                    // A generic IOException, such as a refused connection, passes false to
                    // NetworkError.
                    finalSuspendResult = new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                    return finalSuspendResult;
                }
            }
        }
    }
}

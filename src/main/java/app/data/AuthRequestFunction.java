/*
 * Runs one of two authenticated HTTP calls as a coroutine body: id 0 issues GET /auth/me and
 * decodes a MeResponse, and any other id POSTs an empty JSON object to /auth/logout and decodes a
 * LogoutResponse. Both build the URL from the session store's base URL and run the OkHttp call
 * with the blocking execute. They turn the outcome into one of three results: Success with the
 * decoded body, HttpError built from a non-2xx response and its error envelope, or NetworkError
 * with a message and a flag for I/O, parse and URL failures. create copies id, client and scope
 * into a fresh instance, and invoke runs that instance.
 */
package app.data;

import app.chat.event.HttpError;
import app.chat.event.NetworkError;
import app.chat.event.Success;
import app.lorsarel.privatechat.core.model.ApiErrorDetail;
import app.lorsarel.privatechat.core.model.ApiErrorEnvelope;
import app.lorsarel.privatechat.core.model.LogoutResponse;
import app.lorsarel.privatechat.core.model.MeResponse;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A suspend lambda of two parameters, scope and continuation, whose body has no suspension point:
 * invokeSuspend returns its result object directly.
 */
public final class AuthRequestFunction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The CoroutineScope set by create; the request code does not read it.
     */
    public Object scope;
    /**
     * Selects the request: 0 for /auth/me, any other value for /auth/logout.
     */
    public final int id;
    public final ApiClient client;

    public AuthRequestFunction(ApiClient client, Continuation completion, int id) {
        // The 2 is the lambda's arity, matching Function2.
        super(2, completion);
        this.id = id;
        this.client = client;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int id = this.id;
        CoroutineScope coroutineScope = (CoroutineScope)scope;
        Continuation continuation = (Continuation)completion;
        // Both branches do the same thing: make a fresh copy through create and run its body with
        // Unit as the resumed value.
        switch(id) {
            case 0:
                return ((AuthRequestFunction)this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((AuthRequestFunction)this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        // Id 0 keeps 0; every other id becomes 1, which invokeSuspend still routes to the logout
        // branch.
        switch(this.id) {
            case 0: {
                AuthRequestFunction function = new AuthRequestFunction(this.client, completion, 0);
                function.scope = scope;
                return function;
            }
            default: {
                AuthRequestFunction function = new AuthRequestFunction(this.client, completion, 1);
                function.scope = scope;
                return function;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        switch(this.id) {
            case 0: {
                // Rethrows if the coroutine was resumed with a failure instead of a value.
                ResultKt.throwOnFailure(outcome);
                ApiClient apiClient = this.client;
                Json json = apiClient.json;
                String url = MiscUtils.concat(apiClient.sessionStore.getBaseUrl(), "/auth/me");
                Request.Builder requestBuilder = new Request.Builder();
                // The URL is set inside this try, so a malformed server URL reaches the
                // invalid-URL catch below.
                try {
                    requestBuilder.url(url);
                    requestBuilder.get();
                    OkHttpClient httpClient = apiClient.httpClient;
                    Request request = requestBuilder.build();
                    // execute blocks the calling thread until a response arrives or an I/O
                    // exception is thrown.
                    Response response = httpClient.newCall(request).execute();
                    Object result;
                    try {
                        ResponseBody body = response.body();
                        String bodyText;
                        if(body != null) {
                            // string() reads the entire body into memory.
                            bodyText = body.string();
                        }
                        else {
                            bodyText = null;
                        }
                        // A missing body becomes an empty string, so a 2xx with no body fails to
                        // decode and ends as the unreadable-response NetworkError.
                        if(bodyText == null) {
                            bodyText = "";
                        }
                        // isSuccessful covers codes 200 to 299; every other code takes the error
                        // path.
                        if(response.isSuccessful()) {
                            Object decoded = json.decodeFromString((KSerializer)MeResponse.Companion.serializer(), bodyText);
                            result = new Success(decoded);
                        }
                        else {
                            String retryAfterHeader = response.header("Retry-After");
                            // Only an integer Retry-After counts; an HTTP-date or any other text
                            // gives null through toIntOrNull.
                            Integer retryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                            Object error;
                            // A failure to parse the error envelope, such as an empty or non-JSON
                            // body, is caught and wrapped here, so a bad error body falls back to
                            // defaults instead of leaving this branch.
                            try {
                                error = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), bodyText)).getError();
                            }
                            catch(Throwable t) {
                                error = new Result.Failure(t);
                            }
                            ApiErrorDetail detail = (ApiErrorDetail)(!(error instanceof Result.Failure) ? error : null);
                            int statusCode = response.code();
                            String errorCode;
                            // Each field falls back on its own: a missing code gives HTTP_ plus
                            // the status, a missing message gives the generic rejection text with
                            // the status, and missing details give an empty list.
                            if(detail == null || (errorCode = detail.getCode()) == null) {
                                errorCode = "HTTP_" + statusCode;
                            }
                            String message;
                            if(detail == null || (message = detail.getMessage()) == null) {
                                message = "Permintaan ditolak (" + response.code() + ").";
                            }
                            List details;
                            if(detail == null || (details = detail.getDetails()) == null) {
                                details = EmptyList.INSTANCE;
                            }
                            // A retryAfterSeconds in the body overrides the header value;
                            // otherwise the header value, possibly null, stays.
                            if(detail != null) {
                                Integer detailRetryAfter = detail.getRetryAfterSeconds();
                                if(detailRetryAfter != null) {
                                    retryAfter = detailRetryAfter;
                                }
                            }
                            // Example: a 429 with header Retry-After: 30 and a plain-text body
                            // yields HttpError(429, "HTTP_429", the generic text containing 429,
                            // an empty list, 30).
                            result = new HttpError(statusCode, errorCode, message, details, retryAfter);
                        }
                    }
                    catch(Throwable t) {
                        // On any failure, the response is passed to CloseableKt.closeFinally together with the
                        // throwable before rethrowing. Only the normal path closes it at the line
                        // below.
                        CloseableKt.closeFinally(response, t);
                        throw t;
                    }
                    // On the normal path the response is closed here before the result is
                    // returned.
                    response.close();
                    return result;
                }
                catch(SocketTimeoutException e) {
                    return new NetworkError("Waktu koneksi ke server habis (timeout). Periksa jaringan atau alamat server.", true);
                }
                catch(InterruptedIOException e) {
                    return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                }
                catch(IOException e) {
                    return new NetworkError("Tidak dapat terhubung ke server ORBITA. Pastikan internet atau backend aktif.", false);
                }
                catch(SerializationException e) {
                    return new NetworkError("Respons server tidak dapat dibaca.", false);
                }
                catch(IllegalArgumentException e) {
                    return new NetworkError("Format URL server tidak valid. Periksa pengaturan endpoint.", false);
                }
            }
            // Logout branch: the response handling matches the /auth/me branch, differing only in
            // method, body and decoded type.
            default: {
                ResultKt.throwOnFailure(outcome);
                ApiClient apiClient = this.client;
                Json json = apiClient.json;
                try {
                    // requestBuilder calls url inside this try, so a malformed base URL still
                    // becomes the invalid-URL NetworkError.
                    Request.Builder requestBuilder = MiscUtils.requestBuilder(
                            MiscUtils.concat(apiClient.sessionStore.getBaseUrl(), "/auth/logout"));
                    // Logout always sends the literal body {} with ApiClient.MediaTypeJson.
                    requestBuilder.method("POST", RequestBody.create("{}", ApiClient.MediaTypeJson));
                    OkHttpClient httpClient = apiClient.httpClient;
                    Request request = requestBuilder.build();
                    Response response = httpClient.newCall(request).execute();
                    Object result;
                    try {
                        ResponseBody body = response.body();
                        String bodyText;
                        if(body != null) {
                            bodyText = body.string();
                        }
                        else {
                            bodyText = null;
                        }
                        if(bodyText == null) {
                            bodyText = "";
                        }
                        if(response.isSuccessful()) {
                            // A 2xx is decoded as LogoutResponse; an empty or mismatched body
                            // throws SerializationException, which is rethrown after closing and
                            // mapped below.
                            Object decoded = json.decodeFromString(LogoutResponse.Companion.serializer(), bodyText);
                            result = new Success(decoded);
                        }
                        else {
                            String retryAfterHeader = response.header("Retry-After");
                            Integer retryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                            Object error;
                            try {
                                error = ((ApiErrorEnvelope)json.decodeFromString((KSerializer)ApiErrorEnvelope.Companion.serializer(), bodyText)).getError();
                            }
                            catch(Throwable t) {
                                error = new Result.Failure(t);
                            }
                            ApiErrorDetail detail = (ApiErrorDetail)(!(error instanceof Result.Failure) ? error : null);
                            int statusCode = response.code();
                            String errorCode;
                            if(detail == null || (errorCode = detail.getCode()) == null) {
                                errorCode = "HTTP_" + statusCode;
                            }
                            String message;
                            if(detail == null || (message = detail.getMessage()) == null) {
                                message = "Permintaan ditolak (" + response.code() + ").";
                            }
                            List details;
                            if(detail == null || (details = detail.getDetails()) == null) {
                                details = EmptyList.INSTANCE;
                            }
                            if(detail != null) {
                                Integer detailRetryAfter = detail.getRetryAfterSeconds();
                                if(detailRetryAfter != null) {
                                    retryAfter = detailRetryAfter;
                                }
                            }
                            result = new HttpError(statusCode, errorCode, message, details, retryAfter);
                        }
                    }
                    catch(Throwable t) {
                        // Closes the response with the failure attached, then rethrows so the
                        // outer catches map it.
                        CloseableKt.closeFinally(response, t);
                        throw t;
                    }
                    response.close();
                    return result;
                }
                catch(SocketTimeoutException e) {
                    return new NetworkError("Waktu koneksi ke server habis (timeout). Periksa jaringan atau alamat server.", true);
                }
                catch(InterruptedIOException e) {
                    return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                }
                catch(IOException e) {
                    return new NetworkError("Tidak dapat terhubung ke server ORBITA. Pastikan internet atau backend aktif.", false);
                }
                catch(SerializationException e) {
                    return new NetworkError("Respons server tidak dapat dibaca.", false);
                }
                catch(IllegalArgumentException e) {
                    return new NetworkError("Format URL server tidak valid. Periksa pengaturan endpoint.", false);
                }
            }
        }
    }
}

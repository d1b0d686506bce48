/*
 * Runs one chat-server HTTP call as a Kotlin suspend lambda and turns the outcome into a Success,
 * HttpError or NetworkError value. callIndex picks the endpoint, the verb and the response type.
 * pathOrBody supplies either the request path or the JSON body for that endpoint. invoke() calls
 * create() to build a fresh instance that carries those values, then runs invokeSuspend.
 * invokeSuspend handles cases 0 to 3 and the default inline and hands the rest to private methods,
 * all of which read the base URL, Json and OkHttpClient from the shared ChatApiService when they
 * run. The request goes through OkHttp's blocking execute(), so invokeSuspend never suspends and
 * holds its thread until a response or an I/O failure arrives.
 */
package app.data;

import app.chat.event.HttpError;
import app.chat.event.NetworkError;
import app.chat.event.Success;
import app.lorsarel.privatechat.core.model.ApiErrorDetail;
import app.lorsarel.privatechat.core.model.ApiErrorEnvelope;
import app.lorsarel.privatechat.core.model.AvatarUploadAuthResponse;
import app.lorsarel.privatechat.core.model.ChatMediaDownloadUrlResponse;
import app.lorsarel.privatechat.core.model.ChatMediaUploadAuthResponse;
import app.lorsarel.privatechat.core.model.ConfirmAvatarResponse;
import app.lorsarel.privatechat.core.model.ConversationDeltaSyncResponse;
import app.lorsarel.privatechat.core.model.DeleteMessageResponse;
import app.lorsarel.privatechat.core.model.DirectoryResponse;
import app.lorsarel.privatechat.core.model.GroupAvatarUrlResponse;
import app.lorsarel.privatechat.core.model.LeaveGroupResponse;
import app.lorsarel.privatechat.core.model.MessageHistoryResponse;
import app.lorsarel.privatechat.core.model.OpenDirectConversationResponse;
import app.lorsarel.privatechat.core.model.PeerAvatarUrlResponse;
import app.lorsarel.privatechat.core.model.ProfileEnvelope;
import app.lorsarel.privatechat.core.model.PushTokenStatusResponse;
import app.lorsarel.privatechat.core.model.SingleConversationEnvelope;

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

// Suspend lambda behind the chat API calls; callIndex selects the endpoint.
public final class RemoteCallLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * create() sets this to the value invoke() received as the coroutine scope. Each instance
     * built by create() gets its own assignment, so this field is never shared between runs.
     */
    public Object scope;

    /**
     * 0-15 select specific calls, and every other value behaves as 16. create() carries the value into
     * the copy it builds, turning out-of-range values into 16.
     */
    public final int callIndex;

    /**
     * Supplies json, the session store and the HTTP client. baseUrl() and apiClient.httpClient are
     * read on every call, so a change there applies to calls started afterwards.
     */
    public final ChatApiService service;

    // Either a request path or a JSON request body, depending on callIndex.
    public final String pathOrBody;

    /**
     * pathOrBody's role, path or body, is fixed by callIndex; see invokeSuspend for the mapping. The same pair
     * is passed unchanged to every copy made by create().
     */
    public RemoteCallLambda(ChatApiService service, String pathOrBody, Continuation completion, int callIndex) {
        // Arity 2 matches the Function2 shape of invoke(scope, completion). completion is the
        // continuation that receives whatever this lambda produces.
        super(2, completion);
        this.callIndex = callIndex;
        this.service = service;
        this.pathOrBody = pathOrBody;
    }

    /**
     * callIndex 14. POSTs pathOrBody as JSON to /media/upload-authorizations and decodes
     * ChatMediaUploadAuthResponse. It returns Success, HttpError or NetworkError. Every other
     * method here and every inline case in invokeSuspend handles the response the same way; they differ only
     * in path, verb, body and response type.
     */
    private final Object requestMediaUploadAuth(Object result) {
        // If the lambda is resumed with a Result.Failure, this rethrows that exception before any
        // request is built. invoke() always starts with Unit, so on that path the call passes
        // straight through.
        ResultKt.throwOnFailure(result);
        ChatApiService service = this.service;
        Json json = service.json;
        // The URL is the session store's current base URL joined by MiscUtils.concat with a fixed
        // path. pathOrBody is not part of the URL here because for callIndex 14 it is the body.
        Request.Builder builder = MiscUtils.requestBuilder(
                MiscUtils.concat(service.sessionStore.baseUrl(), "/media/upload-authorizations"));
        // jsonMediaType is a single static field on ChatApiService. Every request in this class
        // that has a body uses it, including the fixed {} body of case 3, so changing it changes
        // all of them at once.
        MediaType mediaType = ChatApiService.jsonMediaType;
        // RequestBody.create encodes pathOrBody with the charset named by jsonMediaType, or UTF-8
        // if it names none. The string is sent as given. An empty pathOrBody produces a
        // zero-length body rather than an error.
        builder.method("POST", RequestBody.create(pathOrBody, mediaType));
        try {
            // never runs; lets the compiler accept the checked catches below
            if (false) {
                throw (SocketTimeoutException) null;
            }
            OkHttpClient client = service.apiClient.httpClient;
            Request request = builder.build();
            // The client comes from apiClient at call time, not from this instance, so each run
            // uses whatever client is configured then.
            Response response = client.newCall(request).execute();
            // outcome is assigned on both branches below: Success for a 2xx status, HttpError
            // otherwise. The inner try therefore either leaves it set or throws, and the later
            // close and return never see it unassigned.
            Object outcome;
            try {
                ResponseBody responseBody = response.body();
                // string() reads the whole body into memory and can be called only once per
                // response. An IOException thrown while reading lands in the inner catch, which
                // closes the response and rethrows it, and the outer catches then turn it into a
                // NetworkError.
                String body = responseBody != null ? responseBody.string() : null;
                if (body == null) {
                    // Mapping a null body to the empty string lets both the success decode and the
                    // error-envelope decode below work on a non-null value. The two branches still
                    // handle "" differently: the error path tolerates it, the success path does
                    // not.
                    body = "";
                }
                // isSuccessful() is true for status 200 through 299 only. A 3xx that reaches this
                // point is treated as an error and becomes HttpError with code HTTP_3xx unless the
                // body supplies its own code.
                if (response.isSuccessful()) {
                    // A failure to decode the 2xx body is not an IOException, so none of the
                    // handlers below catch it. For example, a 204 with an empty body makes
                    // decodeFromString("") throw. The inner catch then closes the response, and
                    // the exception propagates out of invokeSuspend to the caller.
                    outcome = new Success(json.decodeFromString((KSerializer) ChatMediaUploadAuthResponse.Companion.serializer(), body));
                } else {
                    // The header is read before the body is decoded, whether or not the body
                    // carries its own value. A header that is not a number leaves headerRetryAfter
                    // null.
                    String retryAfterHeader = response.header("Retry-After");
                    Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                    Object parsed;
                    // A body that is not an ApiErrorEnvelope must not hide the HTTP status. The
                    // decode failure is caught here and wrapped in Result.Failure, and the next line turns
                    // that wrapper into a null detail.
                    try {
                        parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                    } catch (Throwable error) {
                        parsed = new Result.Failure(error);
                    }
                    ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                    // response.code() is the status used in both the default code and the HttpError.
                    // The default message reads response.code() again rather than this local.
                    int status = response.code();
                    String code;
                    // Each of the four fields falls back independently. A body that carries only a
                    // message still gets code HTTP_<status>. For status 429 with a plain-text
                    // body, the result is code HTTP_429, the fixed failure text ending in (429),
                    // an empty details list, and the Retry-After header's value.
                    if (detail == null || (code = detail.getCode()) == null) {
                        code = "HTTP_" + status;
                    }
                    String message;
                    if (detail == null || (message = detail.getMessage()) == null) {
                        message = "Permintaan gagal (" + response.code() + ").";
                    }
                    List details;
                    // details is never null in the resulting HttpError; a missing list is replaced
                    // by EmptyList.INSTANCE.
                    if (detail == null || (details = detail.getDetails()) == null) {
                        details = EmptyList.INSTANCE;
                    }
                    Integer retryAfter;
                    if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                        // The body's retryAfterSeconds takes precedence over the header. Body 5
                        // with header "30" gives 5. No body value with header "30" gives 30. A
                        // missing header, or one that is not a plain integer such as an HTTP date,
                        // gives null.
                        retryAfter = headerRetryAfter;
                    }
                    outcome = new HttpError(status, code, message, details, retryAfter);
                }
            } catch (Throwable t) {
                // closeFinally closes the response. If close() itself throws, that failure is
                // added to t as a suppressed exception, so t is still the exception the caller
                // sees.
                CloseableKt.closeFinally(response, t);
                // Rethrowing t after closing sends IOExceptions to the outer catches below. Any
                // other Throwable, such as a decode failure on a 2xx body, leaves the method
                // unchanged.
                throw t;
            }
            // This close runs only when outcome was built without throwing; on the failure path
            // the response goes to CloseableKt.closeFinally instead.
            response.close();
            // Closing here, after the body has already been read into a string, releases the
            // connection. outcome holds no reference to the response, so returning it afterwards
            // is unaffected by the close.
            return outcome;
        } catch (SocketTimeoutException e) {
            // The handlers run from most to least specific. SocketTimeoutException extends
            // InterruptedIOException, which extends IOException, and Java rejects a catch placed
            // after one for its superclass. Timeouts from this handler and the next one pass true
            // as the NetworkError flag.
            return new NetworkError("Koneksi ke server timeout.", true);
        } catch (InterruptedIOException e) {
            // Catches any InterruptedIOException that is not a SocketTimeoutException, for example
            // a blocking read that was interrupted. It reports a different fixed text but the same
            // true flag as the handler above.
            return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
        } catch (IOException e) {
            // Every other IOException passes false, from a refused connection to a failure partway
            // through reading the body. Exceptions that are not IOException are not caught here
            // and reach the caller.
            return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
        }
    }

    /**
     * callIndex 15. POSTs pathOrBody as JSON to /media/avatar/upload-authorization and decodes
     * AvatarUploadAuthResponse. It shares verb, body handling and error mapping with
     * requestMediaUploadAuth and differs only in the fixed path and the success type.
     */
    private final Object requestAvatarUploadAuth(Object result) {
        ResultKt.throwOnFailure(result);
        ChatApiService service = this.service;
        Json json = service.json;
        Request.Builder builder = MiscUtils.requestBuilder(
                MiscUtils.concat(service.sessionStore.baseUrl(), "/media/avatar/upload-authorization"));
        MediaType mediaType = ChatApiService.jsonMediaType;
        builder.method("POST", RequestBody.create(pathOrBody, mediaType));
        try {
            // never runs; lets the compiler accept the checked catches below
            if (false) {
                throw (SocketTimeoutException) null;
            }
            OkHttpClient client = service.apiClient.httpClient;
            Request request = builder.build();
            // execute() blocks this thread until the response headers arrive or the client gives
            // up. From here on, the response must be closed on every path. The close before the
            // return covers the normal path, and closeFinally covers the throwing one.
            Response response = client.newCall(request).execute();
            Object outcome;
            try {
                ResponseBody responseBody = response.body();
                // If the connection drops partway through the body, string() throws IOException.
                // The response is closed by the inner catch, and the caller receives the
                // NetworkError with the false flag, not an HttpError.
                String body = responseBody != null ? responseBody.string() : null;
                if (body == null) {
                    body = "";
                }
                if (response.isSuccessful()) {
                    // A 2xx body that does not match AvatarUploadAuthResponse under service.json's
                    // settings throws from this decode. It is never downgraded to HttpError or
                    // NetworkError.
                    outcome = new Success(json.decodeFromString((KSerializer) AvatarUploadAuthResponse.Companion.serializer(), body));
                } else {
                    // Headers remain readable after string() has consumed the body, so reading
                    // Retry-After here is unaffected by the earlier read.
                    String retryAfterHeader = response.header("Retry-After");
                    Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                    Object parsed;
                    try {
                        parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                    } catch (Throwable error) {
                        // Any Throwable from the envelope decode is kept here, not only a
                        // serialization error. A malformed error body therefore never replaces the
                        // HTTP status with an exception; it only removes the body-supplied fields.
                        parsed = new Result.Failure(error);
                    }
                    ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                    int status = response.code();
                    String code;
                    if (detail == null || (code = detail.getCode()) == null) {
                        // For example, status 500 with a body of "Internal Server Error" fails the
                        // envelope decode, leaves detail null, and yields code HTTP_500.
                        code = "HTTP_" + status;
                    }
                    String message;
                    if (detail == null || (message = detail.getMessage()) == null) {
                        message = "Permintaan gagal (" + response.code() + ").";
                    }
                    List details;
                    if (detail == null || (details = detail.getDetails()) == null) {
                        // EmptyList.INSTANCE is Kotlin's shared read-only empty list.
                        // HttpError.details for an error without a list is therefore empty rather
                        // than null, and it cannot be added to.
                        details = EmptyList.INSTANCE;
                    }
                    Integer retryAfter;
                    if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                        retryAfter = headerRetryAfter;
                    }
                    // status stays the real HTTP code even when the body overrides the code
                    // string, so callers can branch on either one independently.
                    outcome = new HttpError(status, code, message, details, retryAfter);
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            response.close();
            return outcome;
        } catch (SocketTimeoutException e) {
            return new NetworkError("Koneksi ke server timeout.", true);
        } catch (InterruptedIOException e) {
            return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
        } catch (IOException e) {
            return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
        }
    }

    /**
     * callIndex 4. pathOrBody is everything after the base URL, so any query string must already
     * be in it. Sends a GET and decodes DirectoryResponse.
     */
    private final Object fetchDirectory(Object result) {
        ResultKt.throwOnFailure(result);
        ChatApiService service = this.service;
        Json json = service.json;
        String url = MiscUtils.concat(service.sessionStore.baseUrl(), pathOrBody);
        Request.Builder builder = new Request.Builder();
        // Request.Builder.url throws IllegalArgumentException when the joined string is not a
        // valid http or https URL. That happens before the try, so such a path propagates as an
        // exception and never becomes a NetworkError.
        builder.url(url);
        // No body is attached. The request carries only the URL built from pathOrBody and the GET
        // that get() sets on the builder.
        builder.get();
        try {
            // never runs; lets the compiler accept the checked catches below
            if (false) {
                throw (SocketTimeoutException) null;
            }
            OkHttpClient client = service.apiClient.httpClient;
            Request request = builder.build();
            // Each run opens a new Call on the client, and nothing from a previous response is
            // kept on this instance. Invoking twice sends two requests.
            Response response = client.newCall(request).execute();
            Object outcome;
            try {
                ResponseBody responseBody = response.body();
                String body = responseBody != null ? responseBody.string() : null;
                if (body == null) {
                    body = "";
                }
                if (response.isSuccessful()) {
                    // DirectoryResponse is the only type decoded on a 2xx. A 2xx body shaped like
                    // an error envelope either decodes as DirectoryResponse or throws; it never
                    // becomes HttpError.
                    outcome = new Success(json.decodeFromString((KSerializer) DirectoryResponse.Companion.serializer(), body));
                } else {
                    String retryAfterHeader = response.header("Retry-After");
                    Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                    Object parsed;
                    try {
                        parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                    } catch (Throwable error) {
                        parsed = new Result.Failure(error);
                    }
                    ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                    int status = response.code();
                    String code;
                    if (detail == null || (code = detail.getCode()) == null) {
                        code = "HTTP_" + status;
                    }
                    String message;
                    if (detail == null || (message = detail.getMessage()) == null) {
                        message = "Permintaan gagal (" + response.code() + ").";
                    }
                    List details;
                    if (detail == null || (details = detail.getDetails()) == null) {
                        details = EmptyList.INSTANCE;
                    }
                    Integer retryAfter;
                    if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                        retryAfter = headerRetryAfter;
                    }
                    outcome = new HttpError(status, code, message, details, retryAfter);
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            response.close();
            return outcome;
        } catch (SocketTimeoutException e) {
            return new NetworkError("Koneksi ke server timeout.", true);
        } catch (InterruptedIOException e) {
            return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
        } catch (IOException e) {
            return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
        }
    }

    /**
     * callIndex 5. GETs the path in pathOrBody and decodes MessageHistoryResponse. Any query
     * parameters must already be part of that path, because nothing is appended here.
     */
    private final Object fetchMessageHistory(Object result) {
        ResultKt.throwOnFailure(result);
        ChatApiService service = this.service;
        Json json = service.json;
        String url = MiscUtils.concat(service.sessionStore.baseUrl(), pathOrBody);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // get() is set explicitly on a bare builder. removeGroupMember and case 1 differ only
        // here, switching to delete(); every other path-only request stays a GET.
        builder.get();
        try {
            // never runs; lets the compiler accept the checked catches below
            if (false) {
                throw (SocketTimeoutException) null;
            }
            OkHttpClient client = service.apiClient.httpClient;
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            Object outcome;
            try {
                ResponseBody responseBody = response.body();
                String body = responseBody != null ? responseBody.string() : null;
                if (body == null) {
                    body = "";
                }
                if (response.isSuccessful()) {
                    // The decoded MessageHistoryResponse is wrapped in Success as returned by
                    // decodeFromString, with no further filtering or checks on its contents in
                    // this method.
                    outcome = new Success(json.decodeFromString((KSerializer) MessageHistoryResponse.Companion.serializer(), body));
                } else {
                    String retryAfterHeader = response.header("Retry-After");
                    Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                    Object parsed;
                    try {
                        parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                    } catch (Throwable error) {
                        parsed = new Result.Failure(error);
                    }
                    ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                    int status = response.code();
                    String code;
                    if (detail == null || (code = detail.getCode()) == null) {
                        code = "HTTP_" + status;
                    }
                    String message;
                    if (detail == null || (message = detail.getMessage()) == null) {
                        // The default message embeds the numeric status. For a 404 without an
                        // envelope message, it is the fixed text followed by (404).
                        message = "Permintaan gagal (" + response.code() + ").";
                    }
                    List details;
                    if (detail == null || (details = detail.getDetails()) == null) {
                        details = EmptyList.INSTANCE;
                    }
                    Integer retryAfter;
                    if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                        retryAfter = headerRetryAfter;
                    }
                    outcome = new HttpError(status, code, message, details, retryAfter);
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            response.close();
            return outcome;
        } catch (SocketTimeoutException e) {
            return new NetworkError("Koneksi ke server timeout.", true);
        } catch (InterruptedIOException e) {
            return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
        } catch (IOException e) {
            return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
        }
    }

    /**
     * callIndex 6. POSTs pathOrBody as JSON to /conversations/direct and decodes
     * OpenDirectConversationResponse. Which conversation is opened is decided entirely by the
     * body, since the path is fixed.
     */
    private final Object openDirectConversation(Object result) {
        ResultKt.throwOnFailure(result);
        ChatApiService service = this.service;
        Json json = service.json;
        Request.Builder builder = MiscUtils.requestBuilder(
                MiscUtils.concat(service.sessionStore.baseUrl(), "/conversations/direct"));
        MediaType mediaType = ChatApiService.jsonMediaType;
        // method() replaces whatever verb the builder from MiscUtils.requestBuilder carried and
        // attaches the body in the same call. Path-only requests start from a bare Request.Builder
        // instead, so whatever that helper sets reaches only the body requests.
        builder.method("POST", RequestBody.create(pathOrBody, mediaType));
        try {
            // never runs; lets the compiler accept the checked catches below
            if (false) {
                throw (SocketTimeoutException) null;
            }
            OkHttpClient client = service.apiClient.httpClient;
            Request request = builder.build();
            // A non-2xx status does not make execute() throw. It returns a Response, and the error
            // branch below turns it into HttpError.
            Response response = client.newCall(request).execute();
            Object outcome;
            try {
                ResponseBody responseBody = response.body();
                String body = responseBody != null ? responseBody.string() : null;
                if (body == null) {
                    body = "";
                }
                if (response.isSuccessful()) {
                    // Success wraps the decoded OpenDirectConversationResponse. A 2xx reply whose
                    // body is empty or not JSON throws from this line instead of producing an
                    // outcome.
                    outcome = new Success(json.decodeFromString((KSerializer) OpenDirectConversationResponse.Companion.serializer(), body));
                } else {
                    String retryAfterHeader = response.header("Retry-After");
                    Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                    Object parsed;
                    try {
                        parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                    } catch (Throwable error) {
                        parsed = new Result.Failure(error);
                    }
                    ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                    int status = response.code();
                    String code;
                    if (detail == null || (code = detail.getCode()) == null) {
                        code = "HTTP_" + status;
                    }
                    String message;
                    if (detail == null || (message = detail.getMessage()) == null) {
                        message = "Permintaan gagal (" + response.code() + ").";
                    }
                    List details;
                    if (detail == null || (details = detail.getDetails()) == null) {
                        details = EmptyList.INSTANCE;
                    }
                    Integer retryAfter;
                    if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                        retryAfter = headerRetryAfter;
                    }
                    // HttpError is returned, not thrown. A server rejection of the
                    // direct-conversation body reaches the caller as a value, just like a success.
                    outcome = new HttpError(status, code, message, details, retryAfter);
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            response.close();
            return outcome;
        } catch (SocketTimeoutException e) {
            return new NetworkError("Koneksi ke server timeout.", true);
        } catch (InterruptedIOException e) {
            return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
        } catch (IOException e) {
            return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
        }
    }

    /**
     * callIndex 7. PUTs pathOrBody as JSON to /devices/push-token and decodes
     * PushTokenStatusResponse. It and the default branch are the two PUT requests in this class.
     */
    private final Object registerPushToken(Object result) {
        ResultKt.throwOnFailure(result);
        ChatApiService service = this.service;
        Json json = service.json;
        Request.Builder builder = MiscUtils.requestBuilder(
                MiscUtils.concat(service.sessionStore.baseUrl(), "/devices/push-token"));
        MediaType mediaType = ChatApiService.jsonMediaType;
        // The verb is PUT. Sending the same pathOrBody twice makes two identical requests, because
        // this class neither remembers nor compares earlier bodies.
        builder.method("PUT", RequestBody.create(pathOrBody, mediaType));
        try {
            // never runs; lets the compiler accept the checked catches below
            if (false) {
                throw (SocketTimeoutException) null;
            }
            OkHttpClient client = service.apiClient.httpClient;
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            Object outcome;
            try {
                ResponseBody responseBody = response.body();
                String body = responseBody != null ? responseBody.string() : null;
                if (body == null) {
                    body = "";
                }
                if (response.isSuccessful()) {
                    outcome = new Success(json.decodeFromString(PushTokenStatusResponse.Companion.serializer(), body));
                } else {
                    String retryAfterHeader = response.header("Retry-After");
                    Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                    Object parsed;
                    try {
                        parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                    } catch (Throwable error) {
                        parsed = new Result.Failure(error);
                    }
                    ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                    // Reading response.code() once into status keeps the HTTP_ code and the
                    // HttpError status consistent. The default message below calls code() again,
                    // which returns the same value for the same response.
                    int status = response.code();
                    String code;
                    if (detail == null || (code = detail.getCode()) == null) {
                        code = "HTTP_" + status;
                    }
                    String message;
                    if (detail == null || (message = detail.getMessage()) == null) {
                        message = "Permintaan gagal (" + response.code() + ").";
                    }
                    List details;
                    if (detail == null || (details = detail.getDetails()) == null) {
                        details = EmptyList.INSTANCE;
                    }
                    Integer retryAfter;
                    if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                        retryAfter = headerRetryAfter;
                    }
                    outcome = new HttpError(status, code, message, details, retryAfter);
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            response.close();
            return outcome;
        } catch (SocketTimeoutException e) {
            return new NetworkError("Koneksi ke server timeout.", true);
        } catch (InterruptedIOException e) {
            return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
        } catch (IOException e) {
            return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
        }
    }

    /**
     * callIndex 8. pathOrBody is the path, which it DELETEs; decodes SingleConversationEnvelope, the
     * same type case 0 returns after creating a group.
     */
    private final Object removeGroupMember(Object result) {
        ResultKt.throwOnFailure(result);
        ChatApiService service = this.service;
        Json json = service.json;
        // The URL is only the base URL plus pathOrBody, so the identifiers of both the group and
        // the member must already be in the path.
        String url = MiscUtils.concat(service.sessionStore.baseUrl(), pathOrBody);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Unlike the other path-only requests, this builder is made a DELETE
        // rather than a GET. Case 1 does the same, so keep the two in step.
        builder.delete();
        try {
            // never runs; lets the compiler accept the checked catches below
            if (false) {
                throw (SocketTimeoutException) null;
            }
            OkHttpClient client = service.apiClient.httpClient;
            Request request = builder.build();
            // As with every other request here, a 4xx or 5xx from the DELETE comes back as a
            // Response and is mapped to HttpError, not thrown.
            Response response = client.newCall(request).execute();
            Object outcome;
            try {
                ResponseBody responseBody = response.body();
                String body = responseBody != null ? responseBody.string() : null;
                if (body == null) {
                    body = "";
                }
                if (response.isSuccessful()) {
                    outcome = new Success(json.decodeFromString((KSerializer) SingleConversationEnvelope.Companion.serializer(), body));
                } else {
                    String retryAfterHeader = response.header("Retry-After");
                    Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                    Object parsed;
                    try {
                        parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                    } catch (Throwable error) {
                        parsed = new Result.Failure(error);
                    }
                    ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                    int status = response.code();
                    String code;
                    if (detail == null || (code = detail.getCode()) == null) {
                        code = "HTTP_" + status;
                    }
                    String message;
                    if (detail == null || (message = detail.getMessage()) == null) {
                        message = "Permintaan gagal (" + response.code() + ").";
                    }
                    List details;
                    if (detail == null || (details = detail.getDetails()) == null) {
                        details = EmptyList.INSTANCE;
                    }
                    Integer retryAfter;
                    if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                        retryAfter = headerRetryAfter;
                    }
                    outcome = new HttpError(status, code, message, details, retryAfter);
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            response.close();
            return outcome;
        } catch (SocketTimeoutException e) {
            return new NetworkError("Koneksi ke server timeout.", true);
        } catch (InterruptedIOException e) {
            return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
        } catch (IOException e) {
            return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
        }
    }

    /**
     * callIndex 9. pathOrBody is the path; decodes ChatMediaDownloadUrlResponse. Case 2 in invokeSuspend
     * issues the identical request.
     */
    private final Object fetchChatMediaDownloadUrl(Object result) {
        ResultKt.throwOnFailure(result);
        ChatApiService service = this.service;
        Json json = service.json;
        // Same URL construction as case 2. Both read pathOrBody as the path after the base URL.
        String url = MiscUtils.concat(service.sessionStore.baseUrl(), pathOrBody);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        try {
            // never runs; lets the compiler accept the checked catches below
            if (false) {
                throw (SocketTimeoutException) null;
            }
            OkHttpClient client = service.apiClient.httpClient;
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            Object outcome;
            try {
                ResponseBody responseBody = response.body();
                // The download-URL response is read in full as text before decoding. The method
                // returns a decoded ChatMediaDownloadUrlResponse, not the media bytes themselves.
                String body = responseBody != null ? responseBody.string() : null;
                if (body == null) {
                    body = "";
                }
                if (response.isSuccessful()) {
                    outcome = new Success(json.decodeFromString((KSerializer) ChatMediaDownloadUrlResponse.Companion.serializer(), body));
                } else {
                    String retryAfterHeader = response.header("Retry-After");
                    Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                    Object parsed;
                    try {
                        parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                    } catch (Throwable error) {
                        parsed = new Result.Failure(error);
                    }
                    ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                    int status = response.code();
                    String code;
                    if (detail == null || (code = detail.getCode()) == null) {
                        code = "HTTP_" + status;
                    }
                    String message;
                    if (detail == null || (message = detail.getMessage()) == null) {
                        message = "Permintaan gagal (" + response.code() + ").";
                    }
                    List details;
                    if (detail == null || (details = detail.getDetails()) == null) {
                        details = EmptyList.INSTANCE;
                    }
                    Integer retryAfter;
                    if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                        retryAfter = headerRetryAfter;
                    }
                    outcome = new HttpError(status, code, message, details, retryAfter);
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            response.close();
            return outcome;
        } catch (SocketTimeoutException e) {
            return new NetworkError("Koneksi ke server timeout.", true);
        } catch (InterruptedIOException e) {
            return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
        } catch (IOException e) {
            return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
        }
    }

    /**
     * callIndex 10. GETs pathOrBody and decodes GroupAvatarUrlResponse. Its request and error
     * handling match fetchPeerAvatarUrl, and only the success type differs.
     */
    private final Object fetchGroupAvatarUrl(Object result) {
        ResultKt.throwOnFailure(result);
        ChatApiService service = this.service;
        Json json = service.json;
        // Group identifiers come only through pathOrBody, because the method adds nothing to the
        // path.
        String url = MiscUtils.concat(service.sessionStore.baseUrl(), pathOrBody);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        try {
            // never runs; lets the compiler accept the checked catches below
            if (false) {
                throw (SocketTimeoutException) null;
            }
            OkHttpClient client = service.apiClient.httpClient;
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            Object outcome;
            try {
                ResponseBody responseBody = response.body();
                String body = responseBody != null ? responseBody.string() : null;
                if (body == null) {
                    body = "";
                }
                if (response.isSuccessful()) {
                    // GroupAvatarUrlResponse is the only success type here. A 2xx body meant for a
                    // peer avatar would decode only if it fits this type's shape under
                    // service.json.
                    outcome = new Success(json.decodeFromString((KSerializer) GroupAvatarUrlResponse.Companion.serializer(), body));
                } else {
                    String retryAfterHeader = response.header("Retry-After");
                    Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                    Object parsed;
                    try {
                        parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                    } catch (Throwable error) {
                        parsed = new Result.Failure(error);
                    }
                    ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                    int status = response.code();
                    String code;
                    if (detail == null || (code = detail.getCode()) == null) {
                        code = "HTTP_" + status;
                    }
                    String message;
                    if (detail == null || (message = detail.getMessage()) == null) {
                        message = "Permintaan gagal (" + response.code() + ").";
                    }
                    List details;
                    if (detail == null || (details = detail.getDetails()) == null) {
                        details = EmptyList.INSTANCE;
                    }
                    Integer retryAfter;
                    if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                        retryAfter = headerRetryAfter;
                    }
                    outcome = new HttpError(status, code, message, details, retryAfter);
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            response.close();
            return outcome;
        } catch (SocketTimeoutException e) {
            return new NetworkError("Koneksi ke server timeout.", true);
        } catch (InterruptedIOException e) {
            return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
        } catch (IOException e) {
            return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
        }
    }

    /**
     * callIndex 11. GETs pathOrBody and decodes PeerAvatarUrlResponse.
     */
    private final Object fetchPeerAvatarUrl(Object result) {
        ResultKt.throwOnFailure(result);
        ChatApiService service = this.service;
        Json json = service.json;
        String url = MiscUtils.concat(service.sessionStore.baseUrl(), pathOrBody);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        try {
            // never runs; lets the compiler accept the checked catches below
            if (false) {
                throw (SocketTimeoutException) null;
            }
            OkHttpClient client = service.apiClient.httpClient;
            Request request = builder.build();
            // The response is closed on both the normal and the throwing path, so repeated avatar
            // lookups do not hold connections open after each one returns.
            Response response = client.newCall(request).execute();
            Object outcome;
            try {
                ResponseBody responseBody = response.body();
                String body = responseBody != null ? responseBody.string() : null;
                if (body == null) {
                    body = "";
                }
                if (response.isSuccessful()) {
                    outcome = new Success(json.decodeFromString((KSerializer) PeerAvatarUrlResponse.Companion.serializer(), body));
                } else {
                    String retryAfterHeader = response.header("Retry-After");
                    Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                    Object parsed;
                    try {
                        parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                    } catch (Throwable error) {
                        parsed = new Result.Failure(error);
                    }
                    ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                    int status = response.code();
                    String code;
                    if (detail == null || (code = detail.getCode()) == null) {
                        code = "HTTP_" + status;
                    }
                    String message;
                    if (detail == null || (message = detail.getMessage()) == null) {
                        message = "Permintaan gagal (" + response.code() + ").";
                    }
                    List details;
                    if (detail == null || (details = detail.getDetails()) == null) {
                        details = EmptyList.INSTANCE;
                    }
                    Integer retryAfter;
                    if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                        retryAfter = headerRetryAfter;
                    }
                    outcome = new HttpError(status, code, message, details, retryAfter);
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            response.close();
            return outcome;
        } catch (SocketTimeoutException e) {
            return new NetworkError("Koneksi ke server timeout.", true);
        } catch (InterruptedIOException e) {
            return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
        } catch (IOException e) {
            return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
        }
    }

    /**
     * callIndex 12. GETs pathOrBody and decodes ConversationDeltaSyncResponse. Any parameters the
     * sync needs must already be encoded in the path by the caller.
     */
    private final Object fetchConversationDeltaSync(Object result) {
        ResultKt.throwOnFailure(result);
        ChatApiService service = this.service;
        Json json = service.json;
        // The base URL is fetched again on this run, so a sync started after the base URL changes
        // goes to the new server even if the instance was created earlier.
        String url = MiscUtils.concat(service.sessionStore.baseUrl(), pathOrBody);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        try {
            // never runs; lets the compiler accept the checked catches below
            if (false) {
                throw (SocketTimeoutException) null;
            }
            OkHttpClient client = service.apiClient.httpClient;
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            Object outcome;
            try {
                ResponseBody responseBody = response.body();
                String body = responseBody != null ? responseBody.string() : null;
                if (body == null) {
                    body = "";
                }
                if (response.isSuccessful()) {
                    // The decoded ConversationDeltaSyncResponse is returned inside Success as-is.
                    // Applying it to local state happens outside this class.
                    outcome = new Success(json.decodeFromString((KSerializer) ConversationDeltaSyncResponse.Companion.serializer(), body));
                } else {
                    String retryAfterHeader = response.header("Retry-After");
                    Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                    Object parsed;
                    try {
                        parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                    } catch (Throwable error) {
                        parsed = new Result.Failure(error);
                    }
                    ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                    int status = response.code();
                    String code;
                    if (detail == null || (code = detail.getCode()) == null) {
                        code = "HTTP_" + status;
                    }
                    String message;
                    if (detail == null || (message = detail.getMessage()) == null) {
                        message = "Permintaan gagal (" + response.code() + ").";
                    }
                    List details;
                    if (detail == null || (details = detail.getDetails()) == null) {
                        details = EmptyList.INSTANCE;
                    }
                    Integer retryAfter;
                    if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                        retryAfter = headerRetryAfter;
                    }
                    outcome = new HttpError(status, code, message, details, retryAfter);
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            response.close();
            return outcome;
        } catch (SocketTimeoutException e) {
            return new NetworkError("Koneksi ke server timeout.", true);
        } catch (InterruptedIOException e) {
            return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
        } catch (IOException e) {
            return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
        }
    }

    /**
     * callIndex 13. Sends pathOrBody as JSON to /me with PATCH and decodes ProfileEnvelope. It is
     * the only PATCH request in this class.
     */
    private final Object updateProfile(Object result) {
        ResultKt.throwOnFailure(result);
        ChatApiService service = this.service;
        Json json = service.json;
        Request.Builder builder = MiscUtils.requestBuilder(
                MiscUtils.concat(service.sessionStore.baseUrl(), "/me"));
        MediaType mediaType = ChatApiService.jsonMediaType;
        // PATCH, like POST and PUT, needs a non-null body in OkHttp, and here it is always the one
        // built from pathOrBody.
        builder.method("PATCH", RequestBody.create(pathOrBody, mediaType));
        try {
            // never runs; lets the compiler accept the checked catches below
            if (false) {
                throw (SocketTimeoutException) null;
            }
            OkHttpClient client = service.apiClient.httpClient;
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            Object outcome;
            try {
                ResponseBody responseBody = response.body();
                String body = responseBody != null ? responseBody.string() : null;
                if (body == null) {
                    body = "";
                }
                if (response.isSuccessful()) {
                    // ProfileEnvelope is decoded from the 2xx reply, so the caller receives the
                    // profile as the server returned it rather than the body that was sent.
                    outcome = new Success(json.decodeFromString((KSerializer) ProfileEnvelope.Companion.serializer(), body));
                } else {
                    String retryAfterHeader = response.header("Retry-After");
                    Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                    Object parsed;
                    try {
                        parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                    } catch (Throwable error) {
                        parsed = new Result.Failure(error);
                    }
                    ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                    int status = response.code();
                    String code;
                    if (detail == null || (code = detail.getCode()) == null) {
                        code = "HTTP_" + status;
                    }
                    String message;
                    if (detail == null || (message = detail.getMessage()) == null) {
                        message = "Permintaan gagal (" + response.code() + ").";
                    }
                    List details;
                    if (detail == null || (details = detail.getDetails()) == null) {
                        details = EmptyList.INSTANCE;
                    }
                    Integer retryAfter;
                    if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                        retryAfter = headerRetryAfter;
                    }
                    outcome = new HttpError(status, code, message, details, retryAfter);
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            response.close();
            return outcome;
        } catch (SocketTimeoutException e) {
            return new NetworkError("Koneksi ke server timeout.", true);
        } catch (InterruptedIOException e) {
            return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
        } catch (IOException e) {
            return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
        }
    }

    /**
     * value must be a CoroutineScope and completion a Continuation, or the casts below throw
     * ClassCastException before any request is made.
     */
    @Override
    public final Object invoke(Object value, Object completion) {
        // Each call builds a fresh instance through create() bound to the given completion and runs
        // that one. The instance invoke() is called on only supplies service, pathOrBody and callIndex.
        RemoteCallLambda lambda = (RemoteCallLambda) this.create((CoroutineScope) value, (Continuation) completion);
        // Starting with Unit means throwOnFailure in the selected branch never throws on this
        // path. The return value is the outcome object itself, because nothing in invokeSuspend
        // suspends.
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    /**
     * pathOrBody is the JSON body for cases 0, 6, 7, 13, 14, 15 and the default, and the path for
     * 1, 2, 3, 4, 5, 8, 9, 10, 11 and 12. Every branch returns Success, HttpError or NetworkError,
     * or throws for failures that are not IOException.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // callIndex is final and set at construction, so a given instance always takes the same
        // branch however often it runs.
        switch (this.callIndex) {
            // Case 0 POSTs pathOrBody as JSON to /conversations/groups and decodes
            // SingleConversationEnvelope, the same type removeGroupMember returns.
            case 0: {
                // Each inline case repeats the request and error handling of the private methods.
                // A change to that handling has to be made in all seventeen copies: five inline
                // here and twelve in the methods above.
                ResultKt.throwOnFailure(result);
                ChatApiService service = this.service;
                Json json = service.json;
                Request.Builder builder = MiscUtils.requestBuilder(
                        MiscUtils.concat(service.sessionStore.baseUrl(), "/conversations/groups"));
                MediaType mediaType = ChatApiService.jsonMediaType;
                // The group to create is described only by the JSON body, since the path
                // /conversations/groups is fixed.
                builder.method("POST", RequestBody.create(pathOrBody, mediaType));
                try {
                    // never runs; lets the compiler accept the checked catches below
                    if (false) {
                        throw (SocketTimeoutException) null;
                    }
                    OkHttpClient client = service.apiClient.httpClient;
                    Request request = builder.build();
                    // The response to the group creation is handled exactly like
                    // removeGroupMember's, and both succeed with a SingleConversationEnvelope.
                    Response response = client.newCall(request).execute();
                    Object outcome;
                    try {
                        ResponseBody responseBody = response.body();
                        String body = responseBody != null ? responseBody.string() : null;
                        if (body == null) {
                            body = "";
                        }
                        if (response.isSuccessful()) {
                            outcome = new Success(json.decodeFromString((KSerializer) SingleConversationEnvelope.Companion.serializer(), body));
                        } else {
                            String retryAfterHeader = response.header("Retry-After");
                            Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                            Object parsed;
                            try {
                                parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                            } catch (Throwable error) {
                                parsed = new Result.Failure(error);
                            }
                            ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                            int status = response.code();
                            String code;
                            if (detail == null || (code = detail.getCode()) == null) {
                                code = "HTTP_" + status;
                            }
                            String message;
                            if (detail == null || (message = detail.getMessage()) == null) {
                                message = "Permintaan gagal (" + response.code() + ").";
                            }
                            List details;
                            if (detail == null || (details = detail.getDetails()) == null) {
                                details = EmptyList.INSTANCE;
                            }
                            Integer retryAfter;
                            if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                                retryAfter = headerRetryAfter;
                            }
                            outcome = new HttpError(status, code, message, details, retryAfter);
                        }
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(response, t);
                        throw t;
                    }
                    response.close();
                    return outcome;
                } catch (SocketTimeoutException e) {
                    return new NetworkError("Koneksi ke server timeout.", true);
                } catch (InterruptedIOException e) {
                    return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                } catch (IOException e) {
                    return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                }
            }
            // Case 1 uses pathOrBody as the path, makes the builder a DELETE and decodes
            // DeleteMessageResponse.
            case 1: {
                ResultKt.throwOnFailure(result);
                ChatApiService service = this.service;
                Json json = service.json;
                String url = MiscUtils.concat(service.sessionStore.baseUrl(), pathOrBody);
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                // delete() without an argument sends a DELETE with an empty body, matching the
                // request removeGroupMember builds.
                builder.delete();
                try {
                    // never runs; lets the compiler accept the checked catches below
                    if (false) {
                        throw (SocketTimeoutException) null;
                    }
                    OkHttpClient client = service.apiClient.httpClient;
                    Request request = builder.build();
                    Response response = client.newCall(request).execute();
                    Object outcome;
                    try {
                        ResponseBody responseBody = response.body();
                        String body = responseBody != null ? responseBody.string() : null;
                        if (body == null) {
                            body = "";
                        }
                        if (response.isSuccessful()) {
                            outcome = new Success(json.decodeFromString((KSerializer) DeleteMessageResponse.Companion.serializer(), body));
                        } else {
                            String retryAfterHeader = response.header("Retry-After");
                            Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                            Object parsed;
                            try {
                                parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                            } catch (Throwable error) {
                                parsed = new Result.Failure(error);
                            }
                            ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                            int status = response.code();
                            String code;
                            if (detail == null || (code = detail.getCode()) == null) {
                                code = "HTTP_" + status;
                            }
                            String message;
                            if (detail == null || (message = detail.getMessage()) == null) {
                                message = "Permintaan gagal (" + response.code() + ").";
                            }
                            List details;
                            if (detail == null || (details = detail.getDetails()) == null) {
                                details = EmptyList.INSTANCE;
                            }
                            Integer retryAfter;
                            if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                                retryAfter = headerRetryAfter;
                            }
                            outcome = new HttpError(status, code, message, details, retryAfter);
                        }
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(response, t);
                        throw t;
                    }
                    response.close();
                    return outcome;
                } catch (SocketTimeoutException e) {
                    return new NetworkError("Koneksi ke server timeout.", true);
                } catch (InterruptedIOException e) {
                    return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                } catch (IOException e) {
                    return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                }
            }
            // Case 2 GETs pathOrBody and decodes ChatMediaDownloadUrlResponse. This is the same
            // request and result as fetchChatMediaDownloadUrl at index 9, so either index gives
            // the same outcome for the same path.
            case 2: {
                ResultKt.throwOnFailure(result);
                ChatApiService service = this.service;
                Json json = service.json;
                String url = MiscUtils.concat(service.sessionStore.baseUrl(), pathOrBody);
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.get();
                try {
                    // never runs; lets the compiler accept the checked catches below
                    if (false) {
                        throw (SocketTimeoutException) null;
                    }
                    OkHttpClient client = service.apiClient.httpClient;
                    Request request = builder.build();
                    Response response = client.newCall(request).execute();
                    Object outcome;
                    try {
                        ResponseBody responseBody = response.body();
                        String body = responseBody != null ? responseBody.string() : null;
                        if (body == null) {
                            body = "";
                        }
                        if (response.isSuccessful()) {
                            outcome = new Success(json.decodeFromString((KSerializer) ChatMediaDownloadUrlResponse.Companion.serializer(), body));
                        } else {
                            String retryAfterHeader = response.header("Retry-After");
                            Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                            Object parsed;
                            try {
                                parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                            } catch (Throwable error) {
                                parsed = new Result.Failure(error);
                            }
                            ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                            int status = response.code();
                            String code;
                            if (detail == null || (code = detail.getCode()) == null) {
                                code = "HTTP_" + status;
                            }
                            String message;
                            if (detail == null || (message = detail.getMessage()) == null) {
                                message = "Permintaan gagal (" + response.code() + ").";
                            }
                            List details;
                            if (detail == null || (details = detail.getDetails()) == null) {
                                details = EmptyList.INSTANCE;
                            }
                            Integer retryAfter;
                            if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                                retryAfter = headerRetryAfter;
                            }
                            outcome = new HttpError(status, code, message, details, retryAfter);
                        }
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(response, t);
                        throw t;
                    }
                    response.close();
                    return outcome;
                } catch (SocketTimeoutException e) {
                    return new NetworkError("Koneksi ke server timeout.", true);
                } catch (InterruptedIOException e) {
                    return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                } catch (IOException e) {
                    return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                }
            }
            // Case 3 POSTs to pathOrBody as the path and decodes LeaveGroupResponse. It is the
            // only POST here where pathOrBody never becomes the body.
            case 3: {
                ResultKt.throwOnFailure(result);
                ChatApiService service = this.service;
                Json json = service.json;
                Request.Builder builder = MiscUtils.requestBuilder(
                        MiscUtils.concat(service.sessionStore.baseUrl(), pathOrBody));
                // The body is a constant empty JSON object, because OkHttp rejects a POST without
                // a request body. The group to leave must therefore be named in the path.
                builder.method("POST", RequestBody.create("{}", ChatApiService.jsonMediaType));
                try {
                    // never runs; lets the compiler accept the checked catches below
                    if (false) {
                        throw (SocketTimeoutException) null;
                    }
                    OkHttpClient client = service.apiClient.httpClient;
                    Request request = builder.build();
                    Response response = client.newCall(request).execute();
                    Object outcome;
                    try {
                        ResponseBody responseBody = response.body();
                        String body = responseBody != null ? responseBody.string() : null;
                        if (body == null) {
                            body = "";
                        }
                        if (response.isSuccessful()) {
                            outcome = new Success(json.decodeFromString(LeaveGroupResponse.Companion.serializer(), body));
                        } else {
                            String retryAfterHeader = response.header("Retry-After");
                            Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                            Object parsed;
                            try {
                                parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                            } catch (Throwable error) {
                                parsed = new Result.Failure(error);
                            }
                            ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                            int status = response.code();
                            String code;
                            if (detail == null || (code = detail.getCode()) == null) {
                                code = "HTTP_" + status;
                            }
                            String message;
                            if (detail == null || (message = detail.getMessage()) == null) {
                                message = "Permintaan gagal (" + response.code() + ").";
                            }
                            List details;
                            if (detail == null || (details = detail.getDetails()) == null) {
                                details = EmptyList.INSTANCE;
                            }
                            Integer retryAfter;
                            if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                                retryAfter = headerRetryAfter;
                            }
                            outcome = new HttpError(status, code, message, details, retryAfter);
                        }
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(response, t);
                        throw t;
                    }
                    response.close();
                    return outcome;
                } catch (SocketTimeoutException e) {
                    return new NetworkError("Koneksi ke server timeout.", true);
                } catch (InterruptedIOException e) {
                    return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                } catch (IOException e) {
                    return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                }
            }
            // Indexes 4 to 15 delegate to the private methods above. The result value from this
            // call is passed along so each method runs the same throwOnFailure check first.
            case 4:
                return this.fetchDirectory(result);
            case 5:
                return this.fetchMessageHistory(result);
            case 6:
                return this.openDirectConversation(result);
            case 7:
                return this.registerPushToken(result);
            case 8:
                return this.removeGroupMember(result);
            case 9:
                return this.fetchChatMediaDownloadUrl(result);
            case 10:
                return this.fetchGroupAvatarUrl(result);
            case 11:
                return this.fetchPeerAvatarUrl(result);
            case 12:
                return this.fetchConversationDeltaSync(result);
            case 13:
                return this.updateProfile(result);
            case 14:
                return this.requestMediaUploadAuth(result);
            case 15:
                return this.requestAvatarUploadAuth(result);
            // Reached for 16 and for any value not listed, negative numbers included, for example
            // -1. PUTs pathOrBody as JSON to /me/avatar and decodes ConfirmAvatarResponse.
            default: {
                ResultKt.throwOnFailure(result);
                ChatApiService service = this.service;
                Json json = service.json;
                Request.Builder builder = MiscUtils.requestBuilder(
                        MiscUtils.concat(service.sessionStore.baseUrl(), "/me/avatar"));
                MediaType mediaType = ChatApiService.jsonMediaType;
                // Together with registerPushToken, this is one of the two PUT requests. Its body
                // comes from pathOrBody, and the path /me/avatar is fixed.
                builder.method("PUT", RequestBody.create(pathOrBody, mediaType));
                try {
                    // never runs; lets the compiler accept the checked catches below
                    if (false) {
                        throw (SocketTimeoutException) null;
                    }
                    OkHttpClient client = service.apiClient.httpClient;
                    Request request = builder.build();
                    Response response = client.newCall(request).execute();
                    Object outcome;
                    try {
                        ResponseBody responseBody = response.body();
                        String body = responseBody != null ? responseBody.string() : null;
                        if (body == null) {
                            body = "";
                        }
                        if (response.isSuccessful()) {
                            outcome = new Success(json.decodeFromString((KSerializer) ConfirmAvatarResponse.Companion.serializer(), body));
                        } else {
                            String retryAfterHeader = response.header("Retry-After");
                            Integer headerRetryAfter = retryAfterHeader != null ? StringsKt.toIntOrNull(retryAfterHeader) : null;
                            Object parsed;
                            try {
                                parsed = ((ApiErrorEnvelope) json.decodeFromString((KSerializer) ApiErrorEnvelope.Companion.serializer(), body)).getError();
                            } catch (Throwable error) {
                                parsed = new Result.Failure(error);
                            }
                            ApiErrorDetail detail = (ApiErrorDetail) (!(parsed instanceof Result.Failure) ? parsed : null);
                            int status = response.code();
                            String code;
                            if (detail == null || (code = detail.getCode()) == null) {
                                code = "HTTP_" + status;
                            }
                            String message;
                            if (detail == null || (message = detail.getMessage()) == null) {
                                message = "Permintaan gagal (" + response.code() + ").";
                            }
                            List details;
                            if (detail == null || (details = detail.getDetails()) == null) {
                                details = EmptyList.INSTANCE;
                            }
                            Integer retryAfter;
                            if (detail == null || (retryAfter = detail.getRetryAfterSeconds()) == null) {
                                retryAfter = headerRetryAfter;
                            }
                            outcome = new HttpError(status, code, message, details, retryAfter);
                        }
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(response, t);
                        throw t;
                    }
                    response.close();
                    return outcome;
                } catch (SocketTimeoutException e) {
                    return new NetworkError("Koneksi ke server timeout.", true);
                } catch (InterruptedIOException e) {
                    return new NetworkError("Permintaan jaringan melebihi batas waktu.", true);
                } catch (IOException e) {
                    return new NetworkError("Menunggu jaringan... Server belum terjangkau.", false);
                }
            }
        }
    }

    /**
     * Copies service, pathOrBody and callIndex into a new instance and stores value in scope.
     * Default passes 16, so an out-of-range callIndex becomes 16 in the copy (for example 42
     * becomes 16). invokeSuspend sends both values to the same default branch, so behaviour does not change.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (this.callIndex) {
            case 0: {
                // Each case hands the same service and pathOrBody references to the copy. Only
                // completion and scope are new, so the copy sends the same request the original
                // would.
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 0);
                // scope is assigned after construction because the constructor takes no scope
                // argument. Each copy receives its own value.
                lambda.scope = value;
                return lambda;
            }
            case 1: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 1);
                lambda.scope = value;
                return lambda;
            }
            case 2: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 2);
                lambda.scope = value;
                return lambda;
            }
            case 3: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 3);
                lambda.scope = value;
                return lambda;
            }
            case 4: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 4);
                lambda.scope = value;
                return lambda;
            }
            case 5: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 5);
                lambda.scope = value;
                return lambda;
            }
            case 6: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 6);
                lambda.scope = value;
                return lambda;
            }
            case 7: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 7);
                lambda.scope = value;
                return lambda;
            }
            case 8: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 8);
                lambda.scope = value;
                return lambda;
            }
            case 9: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 9);
                lambda.scope = value;
                return lambda;
            }
            case 10: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 10);
                lambda.scope = value;
                return lambda;
            }
            case 11: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 11);
                lambda.scope = value;
                return lambda;
            }
            case 12: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 12);
                lambda.scope = value;
                return lambda;
            }
            case 13: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 13);
                lambda.scope = value;
                return lambda;
            }
            case 14: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 14);
                lambda.scope = value;
                return lambda;
            }
            case 15: {
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 15);
                lambda.scope = value;
                return lambda;
            }
            default: {
                // Every unmatched index is rebuilt as 16, which keeps the copy in the same default
                // branch of invokeSuspend.
                RemoteCallLambda lambda = new RemoteCallLambda(this.service, this.pathOrBody, completion, 16);
                lambda.scope = value;
                return lambda;
            }
        }
    }
}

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

/**
 * Suspend body for two auth calls chosen by id: 0 requests /auth/me, and any other id POSTs an
 * empty JSON object to /auth/logout. Network and HTTP failures come back as NetworkError or
 * HttpError values instead of being thrown.
 */
public final class AuthRequestFunction extends e6.j_2 implements l6.e_2 {
    public Object scope;
    public final int id;
    public final ApiClient client;

    public AuthRequestFunction(ApiClient client, c6.d_2 completion, int id) {
        super(2, completion);
        this.id = id;
        this.client = client;
    }

    /**
     * Both branches do the same thing: build a fresh instance bound to the scope, then run it with
     * the unit value.
     */
    @Override
    public final Object e(Object scope, Object completion) {
        int id = this.id;
        w6.x_2 coroutineScope = (w6.x_2)scope;
        c6.d_2 continuation = (c6.d_2)completion;
        switch(id) {
            case 0:
                return ((AuthRequestFunction)this.j(continuation, coroutineScope)).l(y5.w_2.a);
            default:
                return ((AuthRequestFunction)this.j(continuation, coroutineScope)).l(y5.w_2.a);
        }
    }

    @Override
    public final c6.d_2 j(c6.d_2 completion, Object scope) {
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
    public final Object l(Object outcome) {
        switch(this.id) {
            case 0: {
                y5.a_2.e(outcome);
                ApiClient apiClient = this.client;
                k7.c_2 json = apiClient.json;
                String url = MiscUtils.concat(apiClient.sessionStore.getBaseUrl(), "/auth/me");
                androidx.lifecycle.m0_2 requestBuilder = new androidx.lifecycle.m0_2();
                requestBuilder.r(url);
                requestBuilder.j();
                // The URL was set before this try, so only failures from building or executing the
                // request, or from reading the body, reach the catches below.
                try {
                    n7.v_2 httpClient = apiClient.httpClient;
                    n7.x_2 request = requestBuilder.h();
                    n7.b0_2 response = new r7.h_2(httpClient, request, false).f();
                    Object result;
                    try {
                        n7.d0_2 body = response.j;
                        String bodyText;
                        if(body != null) {
                            bodyText = body.l();
                        }
                        else {
                            bodyText = null;
                        }
                        // A missing body becomes empty text, so the error path falls back to the
                        // defaults below rather than failing on null.
                        if(bodyText == null) {
                            bodyText = "";
                        }
                        if(response.c()) {
                            // A decode failure on a success response is not turned into HttpError.
                            // It passes through the Throwable handler below, where the response is
                            // released before the rethrow.
                            Object decoded = json.a(bodyText, (KSerializer)MeResponse.Companion.serializer());
                            result = new Success(decoded);
                        }
                        else {
                            // The Retry-After header counts only when the error body gives no
                            // retryAfterSeconds. The body value wins.
                            String retryAfterHeader = n7.b0_2.a("Retry-After", response);
                            Integer retryAfter = retryAfterHeader != null ? t6.p_2.z(retryAfterHeader) : null;
                            Object error;
                            try {
                                error = ((ApiErrorEnvelope)json.a(bodyText,
                                        (KSerializer)ApiErrorEnvelope.Companion.serializer())).error;
                            }
                            catch(Throwable t) {
                                error = new y5.j_2(t);
                            }
                            ApiErrorDetail detail = (ApiErrorDetail)(!(error instanceof y5.j_2) ? error : null);
                            int statusCode = response.g;
                            String errorCode;
                            if(detail == null || (errorCode = detail.code) == null) {
                                // For example, a 503 with no error code gives "HTTP_503", and with
                                // no message gives "Permintaan ditolak (503).".
                                errorCode = "HTTP_" + statusCode;
                            }
                            String message;
                            if(detail == null || (message = detail.message) == null) {
                                message = "Permintaan ditolak (" + response.g + ").";
                            }
                            List details;
                            if(detail == null || (details = detail.details) == null) {
                                // After this step, details is never null.
                                details = z5.r_2.d;
                            }
                            if(detail != null) {
                                Integer detailRetryAfter = detail.retryAfterSeconds;
                                if(detailRetryAfter != null) {
                                    retryAfter = detailRetryAfter;
                                }
                            }
                            result = new HttpError(statusCode, errorCode, message, details, retryAfter);
                        }
                    }
                    catch(Throwable t) {
                        // On any failure, the response is passed to n1.c_2.h together with the
                        // throwable before rethrowing. Only the normal path closes it at the line
                        // below.
                        n1.c_2.h(response, t);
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
                catch(IllegalArgumentException e) {
                    return new NetworkError("Format URL server tidak valid. Periksa pengaturan endpoint.", false);
                }
            }
            // Same flow as case 0 except for the URL, the POST body and the decoded response type.
            // Change both together.
            default: {
                y5.a_2.e(outcome);
                ApiClient apiClient = this.client;
                k7.c_2 json = apiClient.json;
                androidx.lifecycle.m0_2 requestBuilder = MiscUtils.requestBuilder(
                        MiscUtils.concat(apiClient.sessionStore.getBaseUrl(), "/auth/logout"));
                // Logout always sends the literal body {} with ApiClient.JSON_MEDIA_TYPE.
                requestBuilder.q("POST", v7.l_2.K("{}", ApiClient.JSON_MEDIA_TYPE));
                try {
                    n7.v_2 httpClient = apiClient.httpClient;
                    n7.x_2 request = requestBuilder.h();
                    n7.b0_2 response = new r7.h_2(httpClient, request, false).f();
                    Object result;
                    try {
                        n7.d0_2 body = response.j;
                        String bodyText;
                        if(body != null) {
                            bodyText = body.l();
                        }
                        else {
                            bodyText = null;
                        }
                        if(bodyText == null) {
                            bodyText = "";
                        }
                        if(response.c()) {
                            Object decoded = json.a(bodyText, (KSerializer)LogoutResponse.Companion.serializer());
                            result = new Success(decoded);
                        }
                        else {
                            String retryAfterHeader = n7.b0_2.a("Retry-After", response);
                            Integer retryAfter = retryAfterHeader != null ? t6.p_2.z(retryAfterHeader) : null;
                            Object error;
                            try {
                                error = ((ApiErrorEnvelope)json.a(bodyText,
                                        (KSerializer)ApiErrorEnvelope.Companion.serializer())).error;
                            }
                            catch(Throwable t) {
                                error = new y5.j_2(t);
                            }
                            ApiErrorDetail detail = (ApiErrorDetail)(!(error instanceof y5.j_2) ? error : null);
                            int statusCode = response.g;
                            String errorCode;
                            if(detail == null || (errorCode = detail.code) == null) {
                                errorCode = "HTTP_" + statusCode;
                            }
                            String message;
                            if(detail == null || (message = detail.message) == null) {
                                message = "Permintaan ditolak (" + response.g + ").";
                            }
                            List details;
                            if(detail == null || (details = detail.details) == null) {
                                details = z5.r_2.d;
                            }
                            if(detail != null) {
                                Integer detailRetryAfter = detail.retryAfterSeconds;
                                if(detailRetryAfter != null) {
                                    retryAfter = detailRetryAfter;
                                }
                            }
                            result = new HttpError(statusCode, errorCode, message, details, retryAfter);
                        }
                    }
                    catch(Throwable t) {
                        n1.c_2.h(response, t);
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
                catch(IllegalArgumentException e) {
                    return new NetworkError("Format URL server tidak valid. Periksa pengaturan endpoint.", false);
                }
            }
        }
    }
}

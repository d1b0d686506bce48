/*
 * OkHttp interceptor that sets Accept: application/json on each request it handles. It also adds a
 * Bearer Authorization header from the stored session's access token, unless the request already
 * has an Authorization header or its URL ends with the login, register, refresh or
 * password-reset-confirm path.
 */
package app.data;

import app.lorsarel.privatechat.core.model.StoredSessionRecord;

import java.io.IOException;

import kotlin.text.StringsKt;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthHeaderInterceptor implements Interceptor {
    public final ApiClient client;

    public AuthHeaderInterceptor(ApiClient client) {
        this.client = client;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        int hasAuthorization = request.headers().get("Authorization") != null ? 1 : 0;
        String url = request.url().toString();
        // Login, registration, refresh and password reset go out without a bearer token
        int isAuthEndpoint = !url.endsWith("/auth/login") && !url.endsWith("/auth/register")
                && !url.endsWith("/auth/refresh") && !url.endsWith("/auth/password-reset/confirm") ? 0 : 1;
        Request.Builder builder = request.newBuilder();
        // header replaces any Accept value already on the request rather than adding a second one.
        builder.header("Accept", "application/json");
        // A token is added only when a session record exists and its token is non-blank; otherwise
        // the request proceeds with no Authorization header at all.
        if (hasAuthorization == 0 && isAuthEndpoint == 0) {
            StoredSessionRecord record = client.sessionStore.getStoredSession();
            String accessToken;
            if (record != null) {
                accessToken = record.getAccessToken();
            } else {
                accessToken = null;
            }
            if (accessToken != null && !StringsKt.isBlank(accessToken)) {
                builder.header("Authorization", "Bearer ".concat(accessToken));
            }
        }
        return chain.proceed(builder.build());
    }
}

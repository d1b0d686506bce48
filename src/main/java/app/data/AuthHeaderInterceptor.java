package app.data;

import app.lorsarel.privatechat.core.model.StoredSessionRecord;

/**
 * Adds "Accept: application/json" to every request. A bearer token is added only when the caller
 * set no Authorization header and the URL is not one of the four auth endpoints.
 */
public final class AuthHeaderInterceptor implements n7.s_2 {
    public final ApiClient client;

    public AuthHeaderInterceptor(ApiClient client) {
        this.client = client;
    }

    @Override
    public final n7.b0_2 a(s7.f_2 chain) {
        n7.x_2 request = chain.e;
        int hasAuthorization = ((n7.p_2) request.d).a("Authorization") != null ? 1 : 0;
        String url = ((n7.r_2) request.c).b();
        // Login, registration, refresh and password reset go out without a bearer token
        int isAuthEndpoint = !url.endsWith("/auth/login") && !url.endsWith("/auth/register")
                && !url.endsWith("/auth/refresh") && !url.endsWith("/auth/password-reset/confirm") ? 0 : 1;
        androidx.lifecycle.m0_2 builder = request.e();
        builder.o("Accept", "application/json");
        if (hasAuthorization == 0 && isAuthEndpoint == 0) {
            // With no stored session or no access token, the request is sent without an
            // Authorization header rather than failing.
            StoredSessionRecord record = client.sessionStore.getStoredSession();
            String accessToken;
            if (record != null) {
                accessToken = record.accessToken;
            } else {
                accessToken = null;
            }
            if (accessToken != null && !t6.i_2.J(accessToken)) {
                builder.o("Authorization", "Bearer ".concat(accessToken));
            }
        }
        return chain.b(builder.h());
    }
}

package app.data;

import app.lorsarel.privatechat.core.model.ApiErrorDetail;
import app.lorsarel.privatechat.core.model.ApiErrorEnvelope;
import app.lorsarel.privatechat.core.model.RefreshSuccessResponse;
import app.lorsarel.privatechat.core.model.RefreshTokenRequest;
import app.lorsarel.privatechat.core.model.SessionTokensDto;
import app.lorsarel.privatechat.core.model.StoredSessionRecord;

import app.session.ServerEndpointConfig;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Decides how to retry a request after a failed response: returns a copy of the request carrying
 * the stored or a refreshed bearer token, or null to give up. Refreshes run one at a time under
 * lock.
 */
public final class AuthRefreshInterceptor implements n7.b_2 {
    public static final AuthRefreshInterceptorCompanion Companion = new AuthRefreshInterceptorCompanion();
    public static final n7.t_2 JSON_MEDIA_TYPE;

    static {
        Pattern pattern = n7.t_2.c;
        JSON_MEDIA_TYPE = n6.a_2.j("application/json; charset=utf-8");
    }

    public final ServerEndpointConfig sessionStore;
    public final n7.v_2 httpClient;
    public final k7.c_2 json;
    public final Callback onSessionRefreshed;
    public final Callback onSessionExpired;
    public final Object lock;

    public AuthRefreshInterceptor(ServerEndpointConfig sessionStore, n7.v_2 httpClient, k7.c_2 json, Callback onSessionRefreshed, Callback onSessionExpired) {
        this.sessionStore = sessionStore;
        this.httpClient = httpClient;
        this.json = json;
        this.onSessionRefreshed = onSessionRefreshed;
        this.onSessionExpired = onSessionExpired;
        this.lock = new Object();
    }

    @Override
    public final n7.x_2 a(n7.e0 route, final n7.b0_2 response) {
        n7.x_2 request = response.d;
        request.getClass();
        final String url = ((n7.r_2) request.c).b();
        // Responses from the auth endpoints are passed through as they are, so a failing refresh
        // call can never start another refresh.
        if (!url.endsWith("/auth/login") && !url.endsWith("/auth/register") && !url.endsWith("/auth/refresh") && !url.endsWith("/auth/password-reset/confirm")) {
            int count = 1;
            // The count is this response plus every earlier one in the chain. A first attempt
            // gives 1; the response to one retry gives 2.
            for (n7.b0_2 previous = response.m; previous != null; previous = previous.m) count++;
            // Give up if this request was already retried once.
            if (count >= 2) return null;
            // Concurrent failures queue here. The first one refreshes; later ones find the new
            // stored token below and retry without another refresh call.
            synchronized (this.lock) {
                final StoredSessionRecord session = sessionStore.loadSession();
                // With no stored session there is nothing to refresh, so the failure stands.
                if (session == null) return null;
                final String header = ((n7.p_2) response.d.d).a("Authorization");
                final String current = "Bearer " + session.accessToken;
                // The stored token changed since this request was sent: retry with the stored one.
                if (header != null && !header.equals(current)) {
                    androidx.lifecycle.m0_2 builder = response.d.e();
                    builder.o("Authorization", current);
                    return builder.h();
                }
                // Reached when the request carried the current token or no Authorization header at
                // all.
                final String endpoint = sessionStore.baseUrl() + "/auth/refresh";
                String bodyJson = json.b(RefreshTokenRequest.Companion.serializer(), new RefreshTokenRequest(session.refreshToken));
                androidx.lifecycle.m0_2 builder = new androidx.lifecycle.m0_2();
                builder.r(endpoint);
                builder.q("POST", v7.l_2.K(bodyJson, JSON_MEDIA_TYPE));
                builder.o("Accept", "application/json");
                final n7.x_2 refreshRequest = builder.h();
                try {
                    final n7.b0_2 refreshResponse = new r7.h_2(httpClient, refreshRequest, false).f();
                    Throwable failure = null;
                    try {
                        n7.d0_2 body = refreshResponse.j;
                        String responseText = body != null ? body.l() : null;
                        if (responseText == null) responseText = "";
                        if (refreshResponse.c()) {
                            RefreshSuccessResponse refresh = (RefreshSuccessResponse) json.a(responseText, RefreshSuccessResponse.Companion.serializer());
                            SessionTokensDto tokens = refresh.session;
                            // The session is reloaded under the store's monitor. If it was cleared
                            // meanwhile, the new tokens are not saved, but the retry below still
                            // uses them.
                            synchronized (sessionStore) {
                                tokens.getClass();
                                StoredSessionRecord stored = sessionStore.loadSession();
                                if (stored != null) {
                                    sessionStore.saveSession(StoredSessionRecord.copy$default(stored, tokens.userId, tokens.deviceId, tokens.accessToken, tokens.refreshToken, tokens.expiresAt, null, 32));
                                }
                            }
                            onSessionRefreshed.invoke(refresh.session.accessToken);
                            androidx.lifecycle.m0_2 builder2 = response.d.e();
                            builder2.o("Authorization", "Bearer " + refresh.session.accessToken);
                            return builder2.h();
                        }
                        // Only 401 and 403 end the session. Any other failing status returns null
                        // and keeps the stored session for later requests.
                        if (refreshResponse.g == 401 || refreshResponse.g == 403) {
                            Object parsed;
                            try {
                                parsed = ((ApiErrorEnvelope) json.a(responseText, ApiErrorEnvelope.Companion.serializer())).error;
                            } catch (Throwable throwable) {
                                // A body that does not parse as an error envelope falls back to
                                // the default code and message.
                                parsed = new y5.j_2(throwable);
                            }
                            ApiErrorDetail error = parsed instanceof y5.j_2 ? null : (ApiErrorDetail) parsed;
                            sessionStore.clearSession();
                            onSessionExpired.invoke(new SessionExpiredEvent(
                                error != null && error.code != null ? error.code : "SESSION_EXPIRED",
                                error != null && error.message != null ? error.message : "Sesi perangkat berakhir atau akun masuk di perangkat lain."
                            ));
                        }
                        return null;
                    } catch (Throwable throwable) {
                        failure = throwable;
                        throw throwable;
                    } finally {
                        // Runs on every exit from the block above, with the thrown error if there
                        // was one.
                        n1.c_2.h(refreshResponse, failure);
                    }
                } catch (Exception exception) {
                    // The call does not declare IOException, so it is picked out here.
                    if (exception instanceof IOException) return null;
                    throw exception;
                }
            }
        }
        return null;
    }
}

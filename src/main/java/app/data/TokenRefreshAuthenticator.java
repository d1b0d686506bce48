/*
 * Lets OkHttp recover from an authentication challenge by refreshing the session tokens and
 * retrying the failed request once. authenticate skips the auth endpoints and gives up after one
 * retry. Under a lock, it either resends the request with a token that another refresh already
 * stored, or posts the stored refresh token to /auth/refresh. On success the new tokens are saved
 * and reported through onSessionRefreshed; a 401 or 403 from the refresh clears the session and
 * reports a SessionRevokedNotice through onSessionExpired. Returning null makes OkHttp hand the
 * failed response back to the caller.
 */
package app.data;

import app.lorsarel.privatechat.core.model.ApiErrorDetail;
import app.lorsarel.privatechat.core.model.ApiErrorEnvelope;
import app.lorsarel.privatechat.core.model.RefreshSuccessResponse;
import app.lorsarel.privatechat.core.model.RefreshTokenRequest;
import app.lorsarel.privatechat.core.model.SessionTokensDto;
import app.lorsarel.privatechat.core.model.StoredSessionRecord;

import app.session.ServerEndpointConfig;

import java.io.IOException;

import kotlin.Result;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.Json;

import okhttp3.Authenticator;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

public final class TokenRefreshAuthenticator implements Authenticator {
    public static final TokenRefreshAuthenticatorCompanion Companion = new TokenRefreshAuthenticatorCompanion();
    public static final MediaType JSON_MEDIA_TYPE;

    static {
        JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    }

    public final ServerEndpointConfig sessionStore;
    public final OkHttpClient httpClient;
    public final Json json;
    public final Function1 onSessionRefreshed;
    public final Function1 onSessionExpired;
    /**
     * Serialises refreshes: a second request that failed with the old token waits here, then finds
     * the newly stored token and takes the retry branch instead of sending the refresh token
     * again.
     */
    public final Object lock;

    public TokenRefreshAuthenticator(ServerEndpointConfig sessionStore, OkHttpClient httpClient, Json json, Function1 onSessionRefreshed, Function1 onSessionExpired) {
        this.sessionStore = sessionStore;
        this.httpClient = httpClient;
        this.json = json;
        this.onSessionRefreshed = onSessionRefreshed;
        this.onSessionExpired = onSessionExpired;
        this.lock = new Object();
    }

    @Override
    public final Request authenticate(Route route, final Response response) throws IOException {
        Request request = response.request();
        request.getClass();
        final String url = request.url().toString();
        // A failure on these endpoints means the credentials or the refresh token were rejected,
        // so null is returned at the end without a refresh.
        if (!url.endsWith("/auth/login") && !url.endsWith("/auth/register") && !url.endsWith("/auth/refresh") && !url.endsWith("/auth/password-reset/confirm")) {
            int count = 1;
            // Counts the responses in the chain. A first failure has no prior response and gives
            // 1; a failure on the retried request has the first failure as its prior and gives 2.
            for (Response previous = response.priorResponse(); previous != null; previous = previous.priorResponse()) count++;
            // Give up if this request was already retried once.
            if (count >= 2) return null;
            synchronized (this.lock) {
                final StoredSessionRecord session = sessionStore.loadSession();
                // Without a stored session there is no refresh token to use.
                if (session == null) return null;
                final String header = response.request().headers().get("Authorization");
                final String current = "Bearer " + session.getAccessToken();
                // The stored token changed since this request was sent: retry with the stored one.
                if (header != null && !header.equals(current)) {
                    Request.Builder builder = response.request().newBuilder();
                    builder.header("Authorization", current);
                    return builder.build();
                }
                // Reached when the request had no Authorization header, or carried the token that
                // is still stored, so a real refresh is needed.
                final String endpoint = sessionStore.baseUrl() + "/auth/refresh";
                String bodyJson = json.encodeToString(RefreshTokenRequest.Companion.serializer(), new RefreshTokenRequest(session.getRefreshToken()));
                Request.Builder builder = new Request.Builder();
                builder.url(endpoint);
                builder.method("POST", RequestBody.Companion.create(bodyJson, JSON_MEDIA_TYPE));
                builder.header("Accept", "application/json");
                final Request refreshRequest = builder.build();
                try {
                    final Response refreshResponse = httpClient.newCall(refreshRequest).execute();
                    Throwable failure = null;
                    try {
                        ResponseBody body = refreshResponse.body();
                        String responseText = body != null ? body.string() : null;
                        // A missing body is treated as empty text, so the error parsing below
                        // still gets a string.
                        if (responseText == null) responseText = "";
                        if (refreshResponse.isSuccessful()) {
                            RefreshSuccessResponse refresh = json.decodeFromString(RefreshSuccessResponse.Companion.serializer(), responseText);
                            SessionTokensDto tokens = refresh.getSession();
                            // Reloads the record under the store's monitor, keeps its user and
                            // replaces only the token fields. If the session was cleared
                            // meanwhile, nothing is saved, yet the request is still retried with
                            // the new token.
                            synchronized (sessionStore) {
                                tokens.getClass();
                                StoredSessionRecord stored = sessionStore.loadSession();
                                if (stored != null) {
                                    sessionStore.saveSession(stored.copy(tokens.getId(), tokens.getDeviceId(), tokens.getAccessToken(), tokens.getRefreshToken(), tokens.getRefreshTokenExpiresAt(), stored.getUser()));
                                }
                            }
                            onSessionRefreshed.invoke(refresh.getSession().getAccessToken());
                            Request.Builder builder2 = response.request().newBuilder();
                            builder2.header("Authorization", "Bearer " + refresh.getSession().getAccessToken());
                            return builder2.build();
                        }
                        // Only 401 and 403 end the session; any other failing status returns null
                        // and leaves the stored session in place.
                        if (refreshResponse.code() == 401 || refreshResponse.code() == 403) {
                            Object parsed;
                            try {
                                parsed = json.decodeFromString(ApiErrorEnvelope.Companion.serializer(), responseText).getError();
                            } catch (Throwable throwable) {
                                // An unparseable error body becomes a failure and then null, so
                                // the defaults below are used.
                                parsed = new Result.Failure(throwable);
                            }
                            ApiErrorDetail error = parsed instanceof Result.Failure ? null : (ApiErrorDetail) parsed;
                            sessionStore.clearSession();
                            // Each field of the notice falls back separately, so a server code
                            // with no message still gets the default text.
                            onSessionExpired.invoke(new SessionRevokedNotice(
                                error != null && error.getCode() != null ? error.getCode() : "SESSION_EXPIRED",
                                error != null && error.getMessage() != null ? error.getMessage() : "Sesi perangkat berakhir atau akun masuk di perangkat lain."
                            ));
                        }
                        return null;
                    } catch (Throwable throwable) {
                        failure = throwable;
                        throw throwable;
                    } finally {
                        // Closes the refresh response on every path and attaches any close error
                        // to the thrown one.
                        CloseableKt.closeFinally(refreshResponse, failure);
                    }
                } catch (Exception exception) {
                    // The call does not declare IOException, so it is picked out here.
                    if (exception instanceof IOException) return null;
                    // Exceptions other than IOException propagate out of authenticate.
                    throw exception;
                }
            }
        }
        return null;
    }
}

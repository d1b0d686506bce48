/*
 * Talks to the chat server's auth endpoints and keeps the local session in step with what they
 * return. Authed calls go through httpClient, which carries an interceptor and a token-refresh
 * authenticator. That authenticator sends its own requests through a separate plain client and
 * reports into two shared flows, which callers read through the read-only views. Each call hands a
 * request object to io. A successful login or me response then writes to sessionStore, while
 * logout, or a 401 on me, clears it.
 */
package app.data

import app.lorsarel.privatechat.core.model.AuthSuccessResponse
import app.lorsarel.privatechat.core.model.LogoutResponse
import app.lorsarel.privatechat.core.model.LoginRequest
import app.lorsarel.privatechat.core.model.MeResponse
import app.lorsarel.privatechat.core.model.SelfUserDto
import app.lorsarel.privatechat.core.model.SessionTokensDto
import app.lorsarel.privatechat.core.model.StoredSessionRecord
import app.lorsarel.privatechat.core.model.WebRtcCallConfigResponse
import app.chat.event.ApiResult
import app.chat.event.HttpError
import app.chat.event.Success
import app.session.ServerEndpointConfig

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

class ApiClient(@JvmField val sessionStore: ServerEndpointConfig) {
    /**
     * ignoreUnknownKeys lets responses carry fields the DTOs lack. coerceInputValues turns a null
     * for a non-null field that has a default, or an unknown enum value, into that default instead
     * of failing.
     */
    @JvmField val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /**
     * With no replay, a notice emitted while nobody collects is dropped. The buffer of 4 lets
     * tryEmit succeed without suspending while a collector lags.
     */
    @JvmField internal val sessionEndedNotices = MutableSharedFlow<SessionRevokedNotice>(extraBufferCapacity = 4)

    /**
     * Read-only view of sessionEndedNotices for collectors.
     */
    val sessionEndedNoticeFlow = sessionEndedNotices.asSharedFlow()

    /**
     * Where a revoked or expired session is reported: the refresh failure and the socket's
     * session notices both land here.
     */
    val events: MutableSharedFlow<SessionRevokedNotice> get() = sessionEndedNotices

    /**
     * Each refreshed access token is published here, with the same no-replay, buffer-of-4
     * behaviour as the notices.
     */
    @JvmField internal val refreshedAccessTokens = MutableSharedFlow<String>(extraBufferCapacity = 4)

    val refreshedAccessTokenFlow = refreshedAccessTokens.asSharedFlow()

    /**
     * Has no interceptor or authenticator, so a 401 on a request made with it is returned as is
     * rather than starting another refresh round.
     */
    private val plainHttpClient = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * The authenticator is consulted by OkHttp on 401 responses. refreshedAccessTokens gets the new
     * access token on refresh success and sessionEndedNotices the expiry notice on refresh failure.
     */
    @JvmField val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(12, TimeUnit.SECONDS)
        .writeTimeout(12, TimeUnit.SECONDS)
        .addInterceptor(AuthHeaderInterceptor(this))
        .authenticator(
            TokenRefreshAuthenticator(
                sessionStore,
                plainHttpClient,
                json,
                ActionFunction(this, 0),
                ActionFunction(this, 1)
            )
        )
        .build()

    /**
     * Returns the result unchanged in every case; only the effect on the session store differs by
     * outcome.
     */
    suspend fun fetchMe(): ApiResult<MeResponse> {
        // The request blocks on execute(), so it runs on the IO dispatcher.
        val response = io<ApiResult<MeResponse>>(AuthRequestFunction(this, null, 0))
        if (response is Success) {
            sessionStore.setUser(response.value.user)
            return response
        }
        // An unauthorized response ends the local session.
        if (response is HttpError && response.statusCode == 401) {
            // Other errors, such as network failures or 5xx responses, leave the stored session in
            // place.
            sessionStore.clear()
        }
        return response
    }

    suspend fun login(email: String, password: String): ApiResult<AuthSuccessResponse> {
        val body = json.encodeToString(
            LoginRequest.serializer(),
            LoginRequest(
                email = email.trim().lowercase(Locale.ROOT),
                password = password,
                device = sessionStore.device
            )
        )
        // POST /auth/login (SuspendActionLambda action 0), on the IO dispatcher.
        val result = io<ApiResult<AuthSuccessResponse>>(SuspendActionLambda(this, body, null, 0))

        // A failed login returns the error without touching the store, so any previous session
        // stays.
        if (result is Success) {
            val auth = result.value
            val user: SelfUserDto = auth.user
            val session: SessionTokensDto = auth.session
            // The whole record is saved under the store's monitor, so the save can't interleave
            // with other code that synchronizes on the same store.
            synchronized(sessionStore) {
                sessionStore.save(
                    StoredSessionRecord(
                        sessionId = session.id,
                        deviceId = session.deviceId,
                        accessToken = session.accessToken,
                        refreshToken = session.refreshToken,
                        refreshTokenExpiresAt = session.refreshTokenExpiresAt,
                        user = user
                    )
                )
            }
        }
        return result
    }

    suspend fun logout(): ApiResult<LogoutResponse> {
        val result = io<ApiResult<LogoutResponse>>(AuthRequestFunction(this, null, 1))
        // The local session is cleared whatever the server answered, so a failed or unreachable
        // logout still signs the device out locally.
        sessionStore.clear()
        return result
    }

    /** GET /calls/config: the ICE servers for a call. */
    suspend fun fetchWebRtcConfig(): ApiResult<WebRtcCallConfigResponse> =
        io(ApiCallSuspendLambda(this, null, 0))

    /** DELETE /devices/push-token: this device gets no more pushes (on logout). */
    suspend fun deletePushToken(): ApiResult<app.lorsarel.privatechat.core.model.PushTokenStatusResponse> =
        io(ApiCallSuspendLambda(this, null, 3))

    companion object {
        // Content type used for JSON request bodies.
        @JvmField val MediaTypeJson = "application/json; charset=utf-8".toMediaType()
    }
}

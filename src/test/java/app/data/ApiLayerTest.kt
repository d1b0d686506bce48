package app.data

import androidx.test.core.app.ApplicationProvider
import app.chat.event.HttpError
import app.chat.event.Success
import app.lorsarel.privatechat.LorsarelApplication
import app.lorsarel.privatechat.core.model.AuthSuccessResponse
import app.lorsarel.privatechat.core.model.StoredSessionRecord
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StubServer

/** Issue 3 (login, then the conversation list through the chat API) and the rules under every call. */
@RunWith(RobolectricTestRunner::class)
class ApiLayerTest {
    private val app: LorsarelApplication get() = ApplicationProvider.getApplicationContext()

    companion object {
        /** The server, and trust in its certificate, come before the app builds its HTTP clients. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.baseUrl
        }
    }

    private fun register(): Pair<String, AuthSuccessResponse> {
        val name = "u" + UUID.randomUUID().toString().take(8)
        val body = """{"inviteCode":"X","email":"$name@example.com","username":"$name","displayName":"$name",""" +
            """"password":"rahasia123","device":{"clientDeviceId":"d-$name","deviceName":"HP","appVersion":"1.0.0"}}"""
        val text = OkHttpClient().newCall(
            Request.Builder().url(StubServer.baseUrl + "/auth/register").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { it.body!!.string() }
        return "$name@example.com" to Json { ignoreUnknownKeys = true }.decodeFromString(AuthSuccessResponse.serializer(), text)
    }

    private fun store(auth: AuthSuccessResponse, accessToken: String, refreshToken: String = auth.session.refreshToken) {
        val s = auth.session
        app.sessionVault.saveSession(StoredSessionRecord(s.id, s.deviceId, accessToken, refreshToken, s.refreshTokenExpiresAt, auth.user))
    }

    @Test
    fun loginThenTheConversationListComesThroughTheChatApi() = runBlocking {
        val (email, _) = register()
        val (_, peer) = register()
        assertTrue(app.authApiClient.login(email, "rahasia123") is Success)
        val opened = app.authRepository.openDirectConversation(peer.user.id)
        assertTrue(opened is Success)

        val list = app.authRepository.listConversations()
        assertEquals(listOf(peer.user.id), (list as Success).value.map { it.peer.id })
    }

    @Test
    fun errorEnvelopeMapsWithDefaultsAndTheBodyRetryWins() = runBlocking {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v1/me") { ex ->
            ex.responseHeaders.add("Retry-After", "7")
            ex.sendResponseHeaders(503, 4); ex.responseBody.use { it.write("oops".toByteArray()) }
        }
        server.createContext("/v1/conversations") { ex ->
            val body = """{"error":{"code":"SLOW_DOWN","retryAfterSeconds":30}}""".toByteArray()
            ex.responseHeaders.add("Retry-After", "5")
            ex.sendResponseHeaders(429, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            System.setProperty("lorsarel.apiBaseUrl", "http://127.0.0.1:${server.address.port}/v1")
            assertEquals(HttpError(503, "HTTP_503", "Permintaan gagal (503).", emptyList(), 7), app.authRepository.fetchSelfProfile())
            val limited = app.authRepository.listConversations() as HttpError
            assertEquals("SLOW_DOWN" to 30, limited.code to limited.retryAfterSeconds)
        } finally {
            server.stop(0)
            System.setProperty("lorsarel.apiBaseUrl", StubServer.baseUrl)
        }
        // A path the server doesn't know answers with the envelope too.
        val unknown = app.authRepository.getConversationDelta("/no/such/path") as HttpError
        assertEquals(404 to "NOT_FOUND", unknown.statusCode to unknown.code)
    }

    @Test
    fun a401IsRefreshedAndRetriedAndARefusedRefreshRaisesTheExpiredNotice() = runBlocking {
        val (_, auth) = register()
        store(auth, accessToken = "at_expired")
        val refreshed = app.authRepository.fetchSelfProfile()
        assertTrue(refreshed.toString(), refreshed is Success)

        store(auth, accessToken = "at_expired", refreshToken = "rt_unknown")
        val notice = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { app.authApiClient.events.first() } }
        assertEquals(401, (app.authRepository.fetchSelfProfile() as HttpError).statusCode)
        assertEquals("SESSION_EXPIRED", notice.await().code)
        assertNull(app.sessionVault.loadSession())
    }
}

/*
 * Checks how the API clients turn failed HTTP exchanges into HttpError and NetworkError values.
 * Each test starts a JDK HttpServer on a free loopback port and points the lorsarel.apiBaseUrl
 * system property at it, so the next client call goes there. In finally it stops the server and
 * points the property back at StubServer. The calls return error values instead of throwing, so
 * results are compared directly with assertEquals.
 */
package app.data

import androidx.test.core.app.ApplicationProvider
import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.lorsarel.privatechat.LorsarelApplication
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StubServer

/** The error envelope under every API call: its defaults, the Retry-After header and the body's retry. */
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

    @Test
    fun errorEnvelopeMapsWithDefaultsAndTheBodyRetryWins() = runBlocking {
        // Port 0 lets the OS pick a free port, which is read back from server.address.port below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v1/me") { ex ->
            ex.responseHeaders.add("Retry-After", "7")
            // The body is not JSON, so defaults are used: code "HTTP_503", the generic message and
            // an empty list, with 7 taken from the Retry-After header.
            ex.sendResponseHeaders(503, 4); ex.responseBody.use { it.write("oops".toByteArray()) }
        }
        server.createContext("/v1/conversations") { ex ->
            val body = """{"error":{"code":"SLOW_DOWN","retryAfterSeconds":30}}""".toByteArray()
            ex.responseHeaders.add("Retry-After", "5")
            ex.sendResponseHeaders(429, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // The clients read the new base URL on the next call, as the assertion right after
            // shows.
            System.setProperty("lorsarel.apiBaseUrl", "http://127.0.0.1:${server.address.port}/v1")
            assertEquals(HttpError(503, "HTTP_503", "Permintaan gagal (503).", emptyList(), 7), app.chatApiClient.fetchSelfProfile())
            val limited = app.chatApiClient.listConversations() as HttpError
            assertEquals("SLOW_DOWN" to 30, limited.code to limited.retryAfterSeconds)
        } finally {
            server.stop(0)
            System.setProperty("lorsarel.apiBaseUrl", StubServer.baseUrl)
        }
        // A path the server doesn't know answers with the envelope too.
        val unknown = app.chatApiClient.getConversationDelta("/no/such/path") as HttpError
        assertEquals(404 to "NOT_FOUND", unknown.statusCode to unknown.code)
    }

    @Test
    fun anUnreadableSuccessBodyAndAMalformedServerUrlGiveErrorResults() = runBlocking {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v1/conversations") { ex ->
            ex.sendResponseHeaders(200, 6); ex.responseBody.use { it.write("<html>".toByteArray()) }
        }
        server.start()
        try {
            System.setProperty("lorsarel.apiBaseUrl", "http://127.0.0.1:${server.address.port}/v1")
            assertEquals(NetworkError("Respons server tidak dapat dibaca.", false), app.chatApiClient.listConversations())
            // The space in the host makes the URL invalid. All four calls, across both clients,
            // return the same NetworkError.
            System.setProperty("lorsarel.apiBaseUrl", "https://bad host/v1")
            val invalid = NetworkError("Format URL server tidak valid. Periksa pengaturan endpoint.", false)
            assertEquals(List(4) { invalid }, listOf(app.authApiClient.fetchMe(), app.authApiClient.logout(), app.authApiClient.login("a@b.co", "x"), app.chatApiClient.listConversations()))
        } finally {
            server.stop(0)
            System.setProperty("lorsarel.apiBaseUrl", StubServer.baseUrl)
        }
    }
}

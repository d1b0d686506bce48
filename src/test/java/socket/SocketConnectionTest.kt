/*
 * Registers an account on the local test server and stores its session. It then checks that the
 * app's socket manager connects, emits an Authenticated event carrying that user's id, and reports
 * disconnected again after disconnect. A collector on the IO dispatcher records every event into a
 * thread-safe list, and it is started before ensureConnected is called.
 */
package socket

import app.auth.AuthTestSupport
import app.chat.event.Authenticated
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StubServer

/** The socket connects to the stand-in server with the session's token. */
@RunWith(RobolectricTestRunner::class)
class SocketConnectionTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Reading baseUrl starts the server once per JVM and sets the API URL property before
            // any test in this class runs.
            StubServer.baseUrl
        }
    }

    /**
     * Polls every 100 ms for up to 20 seconds and names what it waited for in the timeout message.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(100)
        }
    }

    @Test
    fun socketConnectsWithTheSessionTokenAndReportsConnected() {
        val (_, auth) = AuthTestSupport.register()
        AuthTestSupport.storeSession(auth)
        val socket = AuthTestSupport.app.socketManager
        val seen = CopyOnWriteArrayList<AppSocketEvent>()
        val collector = CoroutineScope(Dispatchers.IO)
        collector.launch { socket.events.flow.collect { seen += it } }
        try {
            assertTrue(!socket.connected.value)
            socket.ensureConnected()
            waitFor("the server's connection.ready") { seen.any { it is Authenticated } }
            assertTrue(socket.connected.value)
            assertEquals(auth.user.id, seen.filterIsInstance<Authenticated>().first().userId)
        } finally {
            // Cancelling the collector and disconnecting in finally keep a failed assertion from
            // leaving the socket open.
            collector.cancel()
            socket.disconnect()
        }
        assertTrue(!socket.connected.value)
    }
}

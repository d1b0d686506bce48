package app.call

import android.Manifest
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.audio.VoicePlayer
import app.auth.AuthTestSupport
import app.conversation.sync.RoomTestSupport
import app.conversation.sync.RoomTestSupport.waitForText
import app.lorsarel.privatechat.MainActivity
import io.socket.client.IO
import io.socket.client.Socket
import java.io.File
import java.net.URI
import java.time.Duration
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import testsupport.StubServer

/**
 * Calls: the app from its start, signed in and in the room of a direct conversation with the call
 * overlay above it, used through its screen. The other account is a plain socket on the stand-in
 * server, as its own device would be: it sends the call signalling itself and keeps the events the
 * server relays to it from the app.
 */
@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.baseUrl
        }

        /** A host candidate as the other device's gathering gives it. */
        private val candidate get() = JSONObject().put("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 40000 typ host generation 0")
            .put("sdpMid", "0").put("sdpMLineIndex", 0)

        /** The other device's session description: one sending section per kind. */
        private fun sdp(video: Boolean) = "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n" +
            listOfNotNull("audio", "video".takeIf { video }).mapIndexed { i, kind ->
                "m=$kind 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:$i\r\na=sendrecv\r\na=msid:peer peer-$kind\r\n"
            }.joinToString("")
    }

    /** The other account's device: a socket on the server's "/ws" namespace with its own token; it keeps all it receives. */
    private class PeerDevice(accessToken: String) {
        val received = CopyOnWriteArrayList<Pair<String, JSONObject>>()
        val socket: Socket = IO.socket(URI.create(StubServer.baseUrl.removeSuffix("/v1") + "/ws"),
            IO.Options().apply { forceNew = true; auth = mapOf("token" to accessToken) })
                .onAnyIncoming { args -> received += args[0] as String to (args.getOrNull(1) as? JSONObject ?: JSONObject()) }.connect()
    }

    private val app get() = AuthTestSupport.app
    private val calls get() = app.callManager
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var pair: RoomTestSupport.Pair2
    private lateinit var peer: PeerDevice
    /** The current call, as the app's offer or the peer's named it. */
    private var callId = ""

    /** Waits with the app's main thread let run between checks. */
    private fun waitFor(what: String, condition: () -> Boolean) = try {
        compose.waitUntil(20_000) { compose.runOnIdle(condition) }
    } catch (e: Throwable) {
        throw AssertionError("timed out waiting for $what: ${calls.callState.value} / ${peer.received}", e)
    }

    private fun waitForNo(text: String, substring: Boolean = false) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty() }

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Waits until the peer has received [event] of the current call with fields that [match]; returns the fields. */
    private fun peerReceives(event: String, match: (JSONObject) -> Boolean = { true }): JSONObject {
        val found = { peer.received.lastOrNull { (e, f) -> e == event && f.optString("callId") == callId && match(f) }?.second }
        waitFor("$event at the peer") { found() != null }
        return found()!!
    }

    /** The peer sends [event] of the current call in their conversation. */
    private fun peerEmits(event: String, fields: JSONObject = JSONObject()) =
        peer.socket.emit(event, fields.put("callId", callId).put("conversationId", pair.conversation.id))

    /**
     * Starts the app signed in as the first account and opens the direct conversation from the home
     * list, as a user does; the peer's device is online too.
     */
    private fun openApp() {
        pair = RoomTestSupport.twoUsers()
        AuthTestSupport.skipOnboarding()
        AuthTestSupport.storeSession(pair.me)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText(pair.peer.user.displayName)
        compose.onNodeWithText(pair.peer.user.displayName).performClick()
        peer = PeerDevice(pair.peer.session.accessToken)
        waitFor("both sockets") { app.socketManager.connected.value && peer.received.any { it.first == "connection.ready" } }
    }

    /** The room's menu entry "Panggilan suara" or "Panggilan video"; returns the call as it reaches the peer. */
    private fun callFromTheRoom(entry: String): JSONObject {
        compose.waitUntil(20_000) { compose.onAllNodes(RoomTestSupport.unlabeledButton).fetchSemanticsNodes().size >= 4 }
        val before = peer.received.count { it.first == "call.incoming" }
        compose.onAllNodes(RoomTestSupport.unlabeledButton)[3].performClick()
        compose.onNodeWithText(entry).performClick()
        waitFor("the call at the peer") { peer.received.count { it.first == "call.incoming" } > before }
        return peer.received.last { it.first == "call.incoming" }.second.also { callId = it.getString("callId") }
    }

    /** The peer calls the app for a voice call from their conversation. */
    private fun peerCalls() {
        callId = UUID.randomUUID().toString()
        peerEmits("call.offer", JSONObject().put("mediaType", "AUDIO").put("sdp", sdp(video = false)))
    }

    /** The peer answers the app's call and sends its candidate after, and the screen shows the call running. */
    private fun peerAnswers(video: Boolean = false) {
        peerEmits("call.answer", JSONObject().put("sdp", sdp(video)))
        peerEmits("call.ice", candidate)
        compose.waitForText("00:00", substring = true)
    }

    @After
    fun tearDown() {
        if (::peer.isInitialized) peer.socket.close()
        app.socketManager.disconnect()
        if (::scenario.isInitialized) scenario.close()
    }

    @Test
    fun videoCallFromTheRoomMenuRingsThePeer() {
        openApp()
        val incoming = callFromTheRoom("Panggilan video")
        compose.waitForText("Berdering...")
        assertEquals("VIDEO", incoming.getString("mediaType"))
        assertEquals(pair.conversation.id, incoming.getString("conversationId"))
        assertTrue(incoming.getString("sdp").contains("m=video"))
    }

    @Test
    fun incomingCallIsAnsweredFromTheScreen() {
        openApp()
        // A voice message that is playing stops when the call rings in.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        val note = File(app.cacheDir, "pesan.m4a").apply { writeBytes(ByteArray(16)) }
        compose.runOnIdle { VoicePlayer.play("pesan", note, 600_000) }
        waitFor("the voice message") { VoicePlayer.activePlayback.value != null }
        peerCalls()
        compose.waitForText("Panggilan Suara Masuk...")
        assertNull(VoicePlayer.activePlayback.value)
        compose.onNodeWithContentDescription("Terima Panggilan").performClick()
        assertTrue(peerReceives("call.answered").getString("sdp").contains("m=audio"))
        // A connected voice call shows its running duration in place of the status.
        compose.waitForText("00:00")
        idleFor(1_000)
        compose.waitForText("00:01")
    }

    @Test
    fun declineFromTheScreenEndsTheCallersCall() {
        openApp()
        peerCalls()
        compose.waitForText("Panggilan Suara Masuk...")
        compose.onNodeWithContentDescription("Tolak Panggilan").performClick()
        assertEquals("declined", peerReceives("call.ended").getString("reason"))
        // Declining closes the call screen at once, with no ended call shown.
        waitForNo("Panggilan Suara Masuk...")
        assertEquals(CallStatus.IDLE, calls.callState.value.phase)
    }

    @Test
    fun candidatesBeforeTheDescriptionAreKeptAndConnectTheCall() {
        openApp()
        peerCalls()
        // The caller's only candidate reaches the ringing app before it has any description.
        peerEmits("call.ice", candidate)
        compose.waitForText("Panggilan Suara Masuk...")
        compose.onNodeWithContentDescription("Terima Panggilan").performClick()
        peerReceives("call.answered")
        assertTrue(peerReceives("call.ice").getString("candidate").startsWith("candidate:"))
        // Connected over ICE with that candidate, so after the 7 s check the screen still counts the call's time.
        idleFor(8_000)
        compose.waitForText("00:0", substring = true)
        assertEquals(CallStatus.CONNECTED, calls.callState.value.phase)
    }

    @Test
    fun controlsAreSignalledAndThePeersStateShows() {
        openApp()
        callFromTheRoom("Panggilan video")
        peerAnswers(video = true)
        compose.onNodeWithContentDescription("Kamera").performClick()
        peerReceives("call.media-state") { !it.getBoolean("isVideoEnabled") }
        compose.onNodeWithContentDescription("Mic").performClick()
        peerReceives("call.media-state") { it.getBoolean("isMuted") }
        // Switching the camera only changes which one the preview mirrors; nothing is sent.
        compose.onNodeWithContentDescription("Putar").performClick()
        waitFor("the back camera") { !calls.callState.value.isFrontCamera }
        compose.onNodeWithContentDescription("Speaker").performClick()
        compose.waitForText("Earpiece")
        assertFalse((app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn)
        peerEmits("call.media-state", JSONObject().put("isMuted", true).put("isVideoEnabled", false))
        compose.waitForText("Mic dimatikan", substring = true)
        compose.waitForText("Kamera ${pair.peer.user.displayName} dimatikan", substring = true)
        peerEmits("call.media-state", JSONObject().put("isMuted", false).put("isVideoEnabled", true))
        waitForNo("dimatikan", substring = true)
    }

    @Test
    fun hangUpFromTheScreenEndsBothAndReturnsToIdle() {
        openApp()
        callFromTheRoom("Panggilan suara")
        peerAnswers()
        compose.onNodeWithContentDescription("Akhiri Panggilan").performClick()
        compose.waitForText("Panggilan diakhiri")
        assertEquals("ended", peerReceives("call.ended").getString("reason"))
        // The ended call shows for a moment, then the call screen closes.
        idleFor(1_250)
        waitForNo("Panggilan diakhiri")
        assertEquals(CallStatus.IDLE, calls.callState.value.phase)
    }

    @Test
    fun aCallArrivingBeforeTheLastHasClearedIsAnsweredBusy() {
        openApp()
        callFromTheRoom("Panggilan suara")
        peerAnswers()
        peerEmits("call.hangup")
        compose.waitForText("Panggilan berakhir")
        // The peer calls back while the app still shows the ended call.
        peerCalls()
        peerReceives("call.busy")
        assertEquals("busy", peerReceives("call.ended").getString("reason"))
        assertTrue(compose.onAllNodesWithText("Panggilan berakhir").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun endReasonsShowTheirTexts() {
        openApp()
        for ((reason, text) in listOf("declined" to "Panggilan ditolak", "peer_disconnected" to "Koneksi lawan bicara terputus",
            "forbidden_or_not_direct" to "Panggilan tidak dapat dilakukan")) {
            callFromTheRoom("Panggilan suara")
            // The server passes the peer's reason on to the app as the end of its call.
            peerEmits("call.reject", JSONObject().put("reason", reason))
            compose.waitForText(text)
            idleFor(1_250)
            waitForNo(text)
        }
    }
}

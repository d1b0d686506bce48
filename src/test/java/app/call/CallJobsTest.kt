package app.call

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.media.AudioManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.auth.AuthTestSupport
import app.call.ui.CallLambdaDispatcher
import app.conversation.sync.RoomTestSupport
import app.conversation.sync.RoomTestSupport.waitForText
import app.data.ApiClient
import app.lorsarel.privatechat.MainActivity
import app.lorsarel.privatechat.core.model.AuthSuccessResponse
import app.lorsarel.privatechat.core.model.StoredSessionRecord
import app.session.ServerEndpointConfig
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.webrtc.PeerConnection
import socket.SocketManager
import testsupport.StubServer

/**
 * J50-J54: the app from its start, signed in and in the room of a direct conversation with the call
 * overlay above it, and the other account on its own socket to the stand-in server, played by a
 * second call manager or by raw events on that socket.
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
    }

    /** The other account's device: its own session store in the same process. */
    private class OtherDevice(base: Context, private val prefix: String) : ContextWrapper(base) {
        override fun getApplicationContext(): Context = this
        override fun getSharedPreferences(name: String, mode: Int): SharedPreferences = baseContext.getSharedPreferences(prefix + name, mode)
    }

    private val app get() = AuthTestSupport.app
    private val calls get() = app.callManager
    private val sockets = mutableListOf<SocketManager>()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var peer: CallManager
    private lateinit var pair: RoomTestSupport.Pair2

    /** The room's header buttons have neither text nor a description: back, voice, video, then the menu. */
    private val unlabeledButton = SemanticsMatcher("unlabeled button") {
        it.config.contains(SemanticsActions.OnClick) && !it.config.contains(SemanticsProperties.Text) &&
            !it.config.contains(SemanticsProperties.ContentDescription) && !it.config.contains(SemanticsProperties.EditableText)
    }

    /** Waits with the app's main thread let run between checks. */
    private fun waitFor(what: String, condition: () -> Boolean) = try {
        compose.waitUntil(20_000) { compose.runOnIdle(condition) }
    } catch (e: Throwable) {
        throw AssertionError("timed out waiting for $what: ${calls.callState.value} / ${peer.callState.value}", e)
    }

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Starts the app signed in as the first account and opens the direct conversation from the home
     * list, as a user does; the peer's device is connected too.
     */
    private fun openApp() {
        pair = RoomTestSupport.twoUsers()
        AuthTestSupport.skipOnboarding()
        AuthTestSupport.storeSession(pair.me)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText(pair.peer.user.displayName)
        compose.onNodeWithText(pair.peer.user.displayName).performClick()
        sockets += app.socketManager
        peer = device("peer_", pair.peer)
        waitFor("both sockets") { app.socketManager.connected.value && peer.signaling.connected.value }
    }

    /** Another device signed in as [auth], with its own session store, socket and call manager. */
    private fun device(prefix: String, auth: AuthSuccessResponse): CallManager {
        val device = OtherDevice(app, prefix)
        val vault = ServerEndpointConfig(device)
        val s = auth.session
        vault.saveSession(StoredSessionRecord(s.id, s.deviceId, s.accessToken, s.refreshToken, s.refreshTokenExpiresAt, auth.user))
        val client = ApiClient(vault)
        val socket = SocketManager(vault, client, CallLambdaDispatcher(10, device))
        sockets += socket
        socket.ensureConnected()
        return CallManager(device, client, socket)
    }

    /** The room's menu entry "Panggilan suara" or "Panggilan video". */
    private fun callFromTheRoom(entry: String) {
        compose.waitUntil(20_000) { compose.onAllNodes(unlabeledButton).fetchSemanticsNodes().size >= 4 }
        compose.onAllNodes(unlabeledButton)[3].performClick()
        compose.onNodeWithText(entry).performClick()
        waitFor("the peer's ringing") { peer.callState.value.phase == CallStatus.INCOMING_RINGING }
    }

    /** The peer's device calls the app, as its own call button does (CallEventLambda kind 2). */
    private fun peerCalls(mediaType: String = "AUDIO", from: CallManager = peer, conversationId: String = pair.conversation.id) {
        val id = UUID.randomUUID().toString()
        from._callState.value = CallUiState(CallStatus.OUTGOING_RINGING, id, conversationId, mediaType, pair.me.user.id,
            statusText = "Memanggil...", isCameraEnabled = mediaType == "VIDEO", isSpeakerOn = mediaType == "VIDEO")
        from.scope.launch(block = StartOutgoingCallFlow(from, id, conversationId, mediaType, mediaType == "VIDEO"))
    }

    private fun bothConnected() = waitFor("both connected over ICE") {
        calls.callState.value.phase == CallStatus.CONNECTED && peer.callState.value.phase == CallStatus.CONNECTED &&
            calls.peerConnection?.iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED &&
            peer.peerConnection?.iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED
    }

    /** The peer's side of the signalling, sent by hand on its socket. */
    private fun peerEmits(event: String, fields: JSONObject) =
        peer.signaling.socket!!.emit(event, fields.put("callId", calls.callState.value.callId).put("conversationId", pair.conversation.id))

    @After
    fun tearDown() {
        sockets.forEach { it.disconnect() }
        if (::scenario.isInitialized) scenario.close()
    }

    @Test
    fun j50_videoCallFromTheRoomMenuRingsThePeer() {
        openApp()
        callFromTheRoom("Panggilan video")
        compose.waitForText("Berdering...")
        val outgoing = calls.callState.value
        assertEquals(CallStatus.OUTGOING_RINGING, outgoing.phase)
        assertEquals(pair.peer.user.id, outgoing.peerId)
        // The ringback plays until the call is answered or ends.
        assertTrue(calls.ringTimeoutJob!!.isActive)
        val incoming = peer.callState.value
        assertEquals(outgoing.callId, incoming.callId)
        assertEquals("VIDEO", incoming.mediaType)
        assertEquals("Panggilan Video Masuk...", incoming.statusText)
    }

    @Test
    fun j51_incomingCallIsAnsweredFromTheScreen() {
        openApp()
        peerCalls()
        compose.waitForText("Panggilan Suara Masuk...")
        compose.onNodeWithContentDescription("Terima Panggilan").performClick()
        bothConnected()
        // A connected voice call shows its running duration in place of the status.
        idleFor(1_000)
        compose.waitForText("00:01")
    }

    @Test
    fun j51_declineFromTheScreenEndsTheCallerWithTheDeclinedText() {
        openApp()
        peerCalls()
        compose.waitForText("Tolak")
        compose.onNodeWithContentDescription("Tolak Panggilan").performClick()
        waitFor("the caller's end") { peer.callState.value.phase == CallStatus.ENDED }
        assertEquals("Panggilan ditolak", peer.callState.value.statusText)
        assertEquals(CallStatus.IDLE, calls.callState.value.phase)
        assertTrue(compose.onAllNodesWithText("Terima").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun j52_iceCandidatesWaitForTheRemoteDescriptionAndConnectTheCall() {
        openApp()
        callFromTheRoom("Panggilan suara")
        // The caller's candidates reach the ringing peer before it has any remote description.
        waitFor("the peer's queued candidates") { peer.pendingIceCandidates.isNotEmpty() }
        assertFalse(peer.isRemoteDescSet)
        peer.answerCall()
        bothConnected()
        assertTrue(peer.pendingIceCandidates.isEmpty())
        assertEquals(null, calls.ringTimeoutJob)
        assertEquals("Terhubung", calls.callState.value.statusText)
        // Connected over ICE, so the 7 s monitor leaves the call alone.
        idleFor(8_000)
        assertEquals(CallStatus.CONNECTED, calls.callState.value.phase)
    }

    @Test
    fun j53_controlsAreSignalledAndThePeersStateShows() {
        openApp()
        callFromTheRoom("Panggilan video")
        peer.answerCall()
        bothConnected()
        compose.onNodeWithContentDescription("Kamera").performClick()
        waitFor("the peer's view of the camera") { !peer.callState.value.isPeerVideoEnabled }
        compose.onNodeWithContentDescription("Mic").performClick()
        waitFor("the peer's view of the mute") { peer.callState.value.isPeerMuted }
        compose.onNodeWithContentDescription("Putar").performClick()
        waitFor("the back camera") { !calls.callState.value.isFrontCamera }
        compose.onNodeWithContentDescription("Speaker").performClick()
        compose.waitForText("Earpiece")
        assertFalse((app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn)
        peer.toggleMute()
        compose.waitForText("Mic dimatikan", substring = true)
        peer.toggleMute()
        waitFor("the peer's unmute") { !calls.callState.value.isPeerMuted }
    }

    @Test
    fun j54_hangUpFromTheScreenEndsBothAndReturnsToIdle() {
        openApp()
        callFromTheRoom("Panggilan suara")
        peer.answerCall()
        bothConnected()
        compose.onNodeWithContentDescription("Akhiri Panggilan").performClick()
        compose.waitForText("Panggilan diakhiri")
        waitFor("the peer's end") { peer.callState.value.phase == CallStatus.ENDED }
        assertEquals("Panggilan berakhir", peer.callState.value.statusText)
        idleFor(1_250)
        assertEquals(CallStatus.IDLE, calls.callState.value.phase)
        assertEquals(CallStatus.IDLE, peer.callState.value.phase)
        assertTrue(compose.onAllNodesWithText("Tutup").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun aCallArrivingBeforeTheLastHasClearedIsRejectedAsBusy() {
        openApp()
        callFromTheRoom("Panggilan suara")
        peer.answerCall()
        bothConnected()
        compose.onNodeWithContentDescription("Akhiri Panggilan").performClick()
        waitFor("the peer's end") { peer.callState.value.phase == CallStatus.ENDED }
        // The app still shows the ended call when the peer calls again.
        assertEquals(CallStatus.ENDED, calls.callState.value.phase)
        peerCalls()
        waitFor("the busy answer") { peer.callState.value.statusText.endsWith("berada di panggilan lain") }
        assertEquals("Panggilan diakhiri", calls.callState.value.statusText)
    }

    @Test
    fun aCallWhoseIceNeverConnectsEndsAfterSevenSeconds() {
        openApp()
        callFromTheRoom("Panggilan suara")
        // The peer answers by hand and sends no candidates.
        peerEmits("call.answer", JSONObject().put("sdp", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\na=sendrecv\r\n"))
        waitFor("the answer applied") { calls.callState.value.phase == CallStatus.CONNECTED }
        assertEquals(PeerConnection.IceConnectionState.CHECKING, calls.peerConnection?.iceConnectionState())
        idleFor(7_000)
        assertEquals(CallStatus.ENDED, calls.callState.value.phase)
        assertEquals("Tidak ada jawaban", calls.callState.value.statusText)
    }

    @Test
    fun endReasonsShowTheirTexts() {
        openApp()
        callFromTheRoom("Panggilan suara")
        peerEmits("call.reject", JSONObject().put("reason", "peer_disconnected"))
        compose.waitForText("Koneksi lawan bicara terputus")
        idleFor(1_250)
        // A conversation that is not a direct one of the caller's is refused by the server.
        peerCalls(from = calls, conversationId = "bukan-percakapan")
        compose.waitForText("Panggilan tidak dapat dilakukan")
    }
}

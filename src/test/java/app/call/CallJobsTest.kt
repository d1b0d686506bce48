package app.call

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.os.Looper
import app.auth.AuthTestSupport
import app.call.ui.CallLambdaDispatcher
import app.conversation.sync.RoomTestSupport
import app.data.ApiClient
import app.lorsarel.privatechat.core.model.AuthSuccessResponse
import app.lorsarel.privatechat.core.model.StoredSessionRecord
import app.session.ServerEndpointConfig
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.webrtc.PeerConnection
import socket.SocketManager
import testsupport.StubServer

/**
 * J50-J54: the app's own call manager (caller) and a second one for the other account on its own
 * socket (callee), talking through the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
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

    private val sockets = mutableListOf<SocketManager>()
    private lateinit var caller: CallManager
    private lateinit var callee: CallManager
    private lateinit var conversationId: String
    private lateinit var calleeAuth: AuthSuccessResponse

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what: ${caller.callState.value} / ${callee.callState.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun connect(vault: ServerEndpointConfig, socket: SocketManager, auth: AuthSuccessResponse) {
        val s = auth.session
        vault.saveSession(StoredSessionRecord(s.id, s.deviceId, s.accessToken, s.refreshToken, s.refreshTokenExpiresAt, auth.user))
        sockets += socket
        socket.ensureConnected()
    }

    /** Both sides signed in and connected, and the caller's outgoing call ringing at the callee. */
    private fun ring(mediaType: String = "AUDIO") {
        val pair = RoomTestSupport.twoUsers()
        conversationId = pair.conversation.id
        val app = AuthTestSupport.app
        caller = app.callManager
        connect(app.sessionVault, app.socketManager, pair.me)
        calleeAuth = pair.peer
        callee = device("peer_", pair.peer)
        waitFor("both sockets") { app.socketManager.connected.value && callee.signaling.connected.value }
        dial(caller, conversationId, pair.peer.user.id, mediaType)
        waitFor("the callee's ringing") { callee.callState.value.phase == CallStatus.INCOMING_RINGING }
    }

    /** Another device signed in as [auth], with its own session store, socket and call manager. */
    private fun device(prefix: String, auth: AuthSuccessResponse): CallManager {
        val device = OtherDevice(AuthTestSupport.app, prefix)
        val vault = ServerEndpointConfig(device)
        val client = ApiClient(vault)
        val socket = SocketManager(vault, client, CallLambdaDispatcher(10, device))
        connect(vault, socket, auth)
        return CallManager(device, client, socket)
    }

    /** As the room's "Panggilan suara" / "Panggilan video" does (CallEventLambda kind 2). */
    private fun dial(from: CallManager, conversationId: String, peerId: String, mediaType: String = "AUDIO") {
        val id = UUID.randomUUID().toString()
        from._callState.value = CallUiState(CallStatus.OUTGOING_RINGING, id, conversationId, mediaType, peerId,
            statusText = "Memanggil...", isCameraEnabled = mediaType == "VIDEO", isSpeakerOn = mediaType == "VIDEO")
        from.scope.launch(block = StartOutgoingCallFlow(from, id, conversationId, mediaType, mediaType == "VIDEO"))
    }

    private fun connected() {
        callee.answerCall()
        waitFor("both connected over ICE") {
            caller.callState.value.phase == CallStatus.CONNECTED && callee.callState.value.phase == CallStatus.CONNECTED &&
                caller.peerConnection?.iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED &&
                callee.peerConnection?.iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED
        }
    }

    @After
    fun tearDown() {
        sockets.forEach { it.disconnect() }
    }

    @Test
    fun outgoingCallRingsAtTheCallee() {
        ring("VIDEO")
        waitFor("the caller's ringing text") { caller.callState.value.statusText == "Berdering..." }
        assertEquals(CallStatus.OUTGOING_RINGING, caller.callState.value.phase)
        val incoming = callee.callState.value
        assertEquals(caller.callState.value.callId, incoming.callId)
        assertEquals("VIDEO", incoming.mediaType)
        assertEquals("Panggilan Video Masuk...", incoming.statusText)
    }

    @Test
    fun answerConnectsBothSidesThroughRelayedIce() {
        ring()
        connected()
        assertEquals("Terhubung", caller.callState.value.statusText)
        // Connected on ICE, so the 7 s monitor leaves the call alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertEquals(CallStatus.CONNECTED, caller.callState.value.phase)
    }

    @Test
    fun declineEndsTheCallerWithTheDeclinedText() {
        ring()
        callee.declineCall()
        assertEquals(CallStatus.IDLE, callee.callState.value.phase)
        waitFor("the caller's end") { caller.callState.value.phase == CallStatus.ENDED }
        assertEquals("Panggilan ditolak", caller.callState.value.statusText)
    }

    @Test
    fun muteIsSignalledAndShownAtThePeer() {
        ring()
        connected()
        caller.toggleMute()
        waitFor("the peer's mute") { callee.callState.value.isPeerMuted }
        caller.toggleMute()
        waitFor("the peer's unmute") { !callee.callState.value.isPeerMuted }
    }

    @Test
    fun hangUpEndsBothAndReturnsToIdleAfterTheDelay() {
        ring()
        connected()
        caller.hangUp()
        assertEquals("Panggilan diakhiri", caller.callState.value.statusText)
        waitFor("the callee's end") { callee.callState.value.phase == CallStatus.ENDED }
        assertEquals("Panggilan berakhir", callee.callState.value.statusText)
        assertEquals(CallStatus.ENDED, caller.callState.value.phase)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250))
        assertEquals(CallStatus.IDLE, caller.callState.value.phase)
        assertEquals(CallStatus.IDLE, callee.callState.value.phase)
    }

    @Test
    fun callToALineAlreadyRingingEndsWithTheBusyText() {
        ring()
        val third = AuthTestSupport.register().second
        val (code, text) = AuthTestSupport.call("POST", "/conversations/direct", """{"targetUserId":"${calleeAuth.user.id}"}""", third.session.accessToken)
        check(code == 201) { text }
        val thirdConversation = Json.parseToJsonElement(text).jsonObject["conversation"]!!.jsonObject["id"]!!.jsonPrimitive.content
        val other = device("third_", third)
        waitFor("the third socket") { other.signaling.connected.value }
        dial(other, thirdConversation, calleeAuth.user.id)
        waitFor("the busy end") { other.callState.value.phase == CallStatus.ENDED }
        assertTrue(other.callState.value.statusText.endsWith("berada di panggilan lain"))
        // The ringing call is left as it was.
        assertEquals(CallStatus.INCOMING_RINGING, callee.callState.value.phase)
    }
}

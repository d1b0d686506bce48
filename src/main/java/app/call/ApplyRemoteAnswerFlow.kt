/*
 * Completes the caller's side of the handshake by applying the callee's answer SDP as the remote
 * description. On success it flushes queued ICE candidates and marks the call connected. On
 * failure it sends a hangup for the call in state and finishes the call locally.
 */
package app.call

import app.chat.event.CallAnswered
import kotlinx.coroutines.CompletableDeferred
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

suspend fun applyRemoteAnswerFlow(
    answer: CallAnswered,
    controller: CallManager,
    peerConnection: PeerConnection,
    state: CallUiState
) {
    val remoteDesc = SessionDescription(SessionDescription.Type.ANSWER, answer.sdp)
    val setRemoteResult = CompletableDeferred<Boolean>()
    // Mode 3: setRemoteDescription
    peerConnection.setRemoteDescription(SdpWaiter(setRemoteResult, 3), remoteDesc)
    if (setRemoteResult.await()) {
        controller.isRemoteDescSet = true
        controller.flushPendingIceCandidates(peerConnection)

        // IMPORTANT: Mark as connected locally immediately!
        controller.markConnected()
    } else {
        controller.signaling.emitCallHangup(state.callId, state.conversationId)
        controller.finishCallLocally("Gagal menyambungkan audio/video.")
    }
}

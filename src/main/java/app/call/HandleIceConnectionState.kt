/*
 * Maps ICE state changes to call outcomes: connected or completed marks the call connected, failed
 * hangs up and ends it, and any other state, null included, is ignored.
 */
package app.call

import org.webrtc.PeerConnection

fun handleIceConnectionState(
    iceState: PeerConnection.IceConnectionState?,
    controller: CallManager,
    callId: String,
    conversationId: String
) {
    when (iceState) {
        PeerConnection.IceConnectionState.CONNECTED,
        PeerConnection.IceConnectionState.COMPLETED -> {
            // Events for a call other than the current one are dropped.
            if (controller._callState.value.callId == callId) {
                controller.markConnected()
            }
        }
        PeerConnection.IceConnectionState.FAILED -> {
            if (controller._callState.value.callId == callId) {
                controller.signaling.emitCallHangup(callId, conversationId)
                controller.finishCallLocally("Koneksi jaringan panggilan gagal.")
            }
        }
        else -> Unit
    }
}

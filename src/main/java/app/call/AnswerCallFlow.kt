/*
 * Answers an incoming call: it prepares media and the peer connection, applies the caller's offer,
 * creates and sets a local answer, sends it as "call.answer" and marks the call connected. Each
 * WebRTC step is awaited through a CompletableDeferred handed to SdpWaiter, so the steps run
 * strictly in order. Failures before an answer exists reject the call as "declined", later
 * failures hang up instead, and both then finish the call locally.
 */
package app.call

import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject
import org.webrtc.MediaConstraints
import org.webrtc.SessionDescription

suspend fun answerCallFlow(
    controller: CallManager,
    state: CallUiState,
    hasVideo: Boolean,
    offerSdp: String
) {
    val callId = state.callId
    val conversationId = state.conversationId
    // The peer connection is read only after media preparation, and either a false result or a
    // still-null connection leads to rejecting the call.
    val mediaOk = controller.prepareMediaAndPeerConnection(callId, conversationId, hasVideo, state.isSpeakerOn)
    val peerConnection = controller.peerConnection
    if (!mediaOk || peerConnection == null) {
        controller.signaling.emitCallReject(callId, conversationId, reason = "declined")
        controller.finishCallLocally("Gagal menyiapkan mikrofon/kamera.")
        return
    }

    // SdpWaiter modes: 0 createAnswer, 1 createOffer, 2 setLocalDescription, 3 setRemoteDescription
    val remoteDesc = SessionDescription(SessionDescription.Type.OFFER, offerSdp)
    val setRemoteResult = CompletableDeferred<Boolean>()
    peerConnection.setRemoteDescription(SdpWaiter(setRemoteResult, 3), remoteDesc)
    if (!setRemoteResult.await()) {
        controller.signaling.emitCallReject(callId, conversationId, reason = "declined")
        controller.finishCallLocally("Gagal memproses sinyal panggilan.")
        return
    }

    // The flag is set and queued ICE candidates are flushed only once the offer is applied,
    // because candidates need a remote description to attach to.
    controller.isRemoteDescSet = true
    controller.flushPendingIceCandidates(peerConnection)

    val mediaConstraints = MediaConstraints().apply {
        mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        mandatory.add(
            MediaConstraints.KeyValuePair(
                "OfferToReceiveVideo",
                if (hasVideo) "true" else "false"
            )
        )
    }

    val answerResult = CompletableDeferred<SessionDescription?>()
    peerConnection.createAnswer(SdpWaiter(answerResult, 0), mediaConstraints)
    val answerDesc = answerResult.await()
    if (answerDesc == null) {
        controller.signaling.emitCallHangup(callId, conversationId)
        controller.finishCallLocally("Gagal menjawab panggilan.")
        return
    }

    val setLocalResult = CompletableDeferred<Boolean>()
    peerConnection.setLocalDescription(SdpWaiter(setLocalResult, 2), answerDesc)
    if (!setLocalResult.await()) {
        controller.signaling.emitCallHangup(callId, conversationId)
        controller.finishCallLocally("Gagal menjawab panggilan.")
        return
    }

    // If the socket is null, no answer is sent, but markConnected still runs.
    controller.signaling.socket?.emit(
        "call.answer",
        JSONObject()
            .put("callId", callId)
            .put("conversationId", conversationId)
            .put("sdp", answerDesc.description)
    )
    controller.markConnected()
}

/*
 * Starts an outgoing call: it prepares media and the peer connection, creates an offer, sets it as
 * the local description, and sends it to the server as "call.offer" along with the media type.
 * Each asynchronous WebRTC step is awaited through a CompletableDeferred passed to SdpWaiter, so
 * the steps run in sequence. Every failure path shown only finishes the call locally, with no
 * hangup or reject signalled. The class below wraps the same flow as a suspending function of a
 * CoroutineScope.
 */
package app.call

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import org.webrtc.MediaConstraints
import org.webrtc.SessionDescription

suspend fun startOutgoingCallFlow(
    controller: CallManager,
    callId: String,
    conversationId: String,
    mediaType: String,
    speakerOn: Boolean
) {
    // Only the exact string "VIDEO" enables video, so any other value, including "video", is
    // handled as an audio call.
    val hasVideo = mediaType == "VIDEO"
    val mediaOk = controller.prepareMediaAndPeerConnection(callId, conversationId, hasVideo, speakerOn)
    if (!mediaOk) {
        controller.finishCallLocally("Gagal menginisialisasi perangkat audio/kamera.")
        return
    }

    val peerConnection = controller.peerConnection ?: return
    val mediaConstraints = MediaConstraints().apply {
        mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        mandatory.add(
            MediaConstraints.KeyValuePair(
                "OfferToReceiveVideo",
                if (mediaType == "VIDEO") "true" else "false"
            )
        )
    }

    // SdpWaiter modes: 1 createOffer, 2 setLocalDescription
    val offerResult = CompletableDeferred<SessionDescription?>()
    peerConnection.createOffer(SdpWaiter(offerResult, 1), mediaConstraints)
    val offerDesc = offerResult.await()
    if (offerDesc == null) {
        controller.finishCallLocally("Gagal membuat sesi panggilan WebRTC.")
        return
    }

    val setLocalResult = CompletableDeferred<Boolean>()
    peerConnection.setLocalDescription(SdpWaiter(setLocalResult, 2), offerDesc)
    if (setLocalResult.await()) {
        val signaling = controller.signaling
        // The socket is read only after ensureConnected, and if it is still null the call ends
        // rather than waiting.
        signaling.ensureConnected()
        val socket = signaling.socket
        if (socket == null) {
            controller.finishCallLocally("Menunggu koneksi realtime ke server...")
            return
        }
        socket.emit(
            "call.offer",
            JSONObject()
                .put("callId", callId)
                .put("conversationId", conversationId)
                .put("mediaType", mediaType)
                .put("sdp", offerDesc.description)
        )
    } else {
        controller.finishCallLocally("Gagal membuat sesi panggilan WebRTC.")
    }
}

// The outgoing flow as the block callers launch; speakerOn is on for video calls.
class StartOutgoingCallFlow(
    private val controller: CallManager,
    private val callId: String,
    private val conversationId: String,
    private val mediaType: String,
    private val speakerOn: Boolean
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used, and invoking the object just runs the flow with the stored
     * arguments.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        startOutgoingCallFlow(controller, callId, conversationId, mediaType, speakerOn)
}

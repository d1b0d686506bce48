package app.call

import kotlinx.coroutines.CompletableDeferred
import org.webrtc.SessionDescription

/**
 * Completes [result] when the SDP operation ends. Modes 0 (createAnswer) and 1 (createOffer) give
 * the created description, or null on failure; modes 2 (setLocalDescription) and 3
 * (setRemoteDescription) give whether it was set.
 */
class SdpWaiter(private val result: CompletableDeferred<*>, private val mode: Int) : SdpObserverAdapter() {
    @Suppress("UNCHECKED_CAST")
    override fun onCreateSuccess(sdp: SessionDescription) {
        if (mode <= 1) (result as CompletableDeferred<SessionDescription?>).complete(sdp)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateFailure(error: String) {
        if (mode <= 1) (result as CompletableDeferred<SessionDescription?>).complete(null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSetSuccess() {
        if (mode >= 2) (result as CompletableDeferred<Boolean>).complete(true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSetFailure(error: String) {
        if (mode >= 2) (result as CompletableDeferred<Boolean>).complete(false)
    }
}

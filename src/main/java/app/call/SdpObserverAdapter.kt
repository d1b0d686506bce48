package app.call

import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

// SdpObserver with empty callbacks, so callers override only the ones they wait for
open class SdpObserverAdapter : SdpObserver {
    override fun onCreateSuccess(sdp: SessionDescription) {}
    override fun onSetSuccess() {}
    override fun onCreateFailure(error: String) {}
    override fun onSetFailure(error: String) {}
}

package call

import app.call.CallManager
import kotlinx.coroutines.flow.update
import org.webrtc.CameraVideoCapturer

// Records in the call state which camera the capturer switched to.
class CameraSwitchHandler(private val callManager: CallManager) : CameraVideoCapturer.CameraSwitchHandler {
    override fun onCameraSwitchDone(isFrontCamera: Boolean) {
        callManager._callState.update { it.copy(isFrontCamera = isFrontCamera) }
    }

    override fun onCameraSwitchError(errorDescription: String?) {}
}

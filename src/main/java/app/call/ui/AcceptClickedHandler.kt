/*
 * Gathers the runtime permissions not yet granted, the microphone for every call and the camera
 * only for video. It then either answers through the CallManager or passes the list to the
 * launcher.
 */
package app.call.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import app.call.CallUiState
import app.call.CallManager

// Answers the call at once, or first asks for the permissions that are still missing.
class AcceptClickedHandler(
    val callManager: CallManager,
    val permissionLauncher: ManagedActivityResultLauncher<Array<String>, *>,
    val context: Context,
    val callState: MutableState<CallUiState>
) : () -> Unit {

    override fun `invoke`() {
        val ctx = context
        val permissions = buildList {
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
                add(Manifest.permission.RECORD_AUDIO)
            }
            // mediaType must equal VIDEO exactly; an audio call with the microphone granted
            // answers at once even without the camera.
            if (callState.value.mediaType == "VIDEO" &&
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
                add(Manifest.permission.CAMERA)
            }
        }
        if (permissions.isEmpty()) {
            callManager.answerCall()
        } else {
            // This path does not answer; whether to answer is left to the launcher's result
            // callback.
            permissionLauncher.launch(permissions.toTypedArray())
        }
    }
}

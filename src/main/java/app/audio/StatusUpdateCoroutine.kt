package app.audio

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.call.ui.CallEventLambda
import app.conversation.sync.SettingsContentLambda

internal suspend fun runUploadUpdate(
    pointerScope: PointerInputScope,
    session: PlaybackSession?,
    localId: String,
    state: MutableIntState
) {
    // Gestures are only detected while a session is present.
    if (session != null) {
        // Each call creates a new drag callback bound to localId and state.
        val progressRunner = SettingsContentLambda(localId, 3, state)
        pointerScope.detectDragGestures(onDrag = progressRunner)
    }
}

internal suspend fun runStatusUpdate(
    pointerScope: PointerInputScope,
    session: PlaybackSession?,
    localId: String,
    state: MutableIntState
) {
    if (session != null) {
        // With a null session, no tap handler is installed and taps have no effect.
        val statusRunner = CallEventLambda(localId, 4, state)
        pointerScope.detectTapGestures(onTap = statusRunner)
    }
}

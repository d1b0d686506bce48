package app.audio

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun runUploadUpdate(
    pointerScope: PointerInputScope,
    session: PlaybackSession?,
    localId: String,
    state: k0.c1_2
) {
    // Gestures are only detected while a session is present.
    if (session != null) {
        // Each call creates a new drag callback bound to localId and state.
        val progressRunner = ProgressRunner(localId, 3, state)
        pointerScope.detectDragGestures(onDrag = progressRunner)
    }
}

internal suspend fun runStatusUpdate(
    pointerScope: PointerInputScope,
    session: PlaybackSession?,
    localId: String,
    state: k0.c1_2
) {
    if (session != null) {
        // With a null session, no tap handler is installed and taps have no effect.
        val statusRunner = StatusRunner(localId, 4, state)
        pointerScope.detectTapGestures(onTap = statusRunner)
    }
}

package app.audio

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.call.ui.CallEventLambda
import app.conversation.sync.SettingsContentLambda

internal suspend fun detectVoiceSeekDrag(
    pointerScope: PointerInputScope,
    session: PlaybackSession?,
    localId: String,
    barWidth: MutableIntState
) {
    // Gestures are only detected while a session is present.
    if (session != null) {
        // Each call creates a new drag callback bound to localId and barWidth.
        val seekOnDrag = SettingsContentLambda(localId, 3, barWidth)
        pointerScope.detectDragGestures(onDrag = seekOnDrag)
    }
}

internal suspend fun detectVoiceSeekTap(
    pointerScope: PointerInputScope,
    session: PlaybackSession?,
    localId: String,
    barWidth: MutableIntState
) {
    if (session != null) {
        // With a null session, no tap handler is installed and taps have no effect.
        val seekOnTap = CallEventLambda(localId, 4, barWidth)
        pointerScope.detectTapGestures(onTap = seekOnTap)
    }
}

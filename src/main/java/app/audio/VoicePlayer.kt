/*
 * Plays one voice note at a time with MediaPlayer and publishes its progress through
 * activePlayback. play stops the previous note, prepares the file synchronously, applies the kept
 * speed and starts a Main-thread loop that copies the position into the session every 200 ms.
 * seekTo and stop work on the same shared player under the object's lock. Completion and failed
 * starts both end in stop, which clears every field.
 */
package app.audio

import android.media.MediaPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File

/** The voice note now loaded in [VoicePlayer]: its message key, position and speed. */
data class PlaybackSession(
    val key: String,
    val positionMs: Int,
    val durationMs: Int,
    val isPlaying: Boolean,
    val speed: Float,
)

/**
 * The one voice-note player of the app. Playing a note stops the one before it; the speed
 * (1.0, 1.5 or 2.0) stays for the next note.
 */
object VoicePlayer {
    var player: MediaPlayer? = null
    var currentKey: String? = null
    var speed: Float = 1.0f
    val activePlayback = MutableStateFlow<PlaybackSession?>(null)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var progressJob: Job? = null

    fun play(key: String, file: File, durationMs: Int): Result<Unit> = synchronized(this) {
        // The old player and progress loop are released before the fields are reused; the lock is
        // reentrant, so this nested synchronized call does not block.
        stop()
        runCatching {
            val mediaPlayer = MediaPlayer()
            player = mediaPlayer
            currentKey = key
            mediaPlayer.setOnErrorListener(PlayerErrorListener(this))
            mediaPlayer.setOnCompletionListener { stop() }
            mediaPlayer.setDataSource(file.absolutePath)
            mediaPlayer.prepare()
            // A failed speed change is ignored, so the note still starts.
            runCatching { mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(speed) }
            mediaPlayer.start()
            // A reported duration of zero or less falls back to the caller's durationMs, so seekTo
            // still has a length to scale.
            val length = mediaPlayer.duration.takeIf { it > 0 } ?: durationMs
            activePlayback.value = PlaybackSession(key, 0, length, true, speed)
            progressJob = scope.launch {
                while (isActive) {
                    // The loop ends as soon as stop() has cleared player, even before the cancel
                    // reaches it.
                    val current = player ?: break
                    val position = runCatching { current.currentPosition }.getOrDefault(0)
                    activePlayback.value = activePlayback.value?.copy(positionMs = position)
                    delay(200L)
                }
            }
        }.onFailure { stop() }
    }

    /** Moves the note [key] to [fraction] (0..1) of its length; other notes are left alone. */
    fun seekTo(key: String, fraction: Float) = synchronized(this) {
        val current = player ?: return
        val session = activePlayback.value ?: return
        if (currentKey != key) return
        // For example, fraction 0.25 of a 40000 ms note gives 10000 ms. A seek error is ignored,
        // but the session still shows the new position.
        val position = (session.durationMs * fraction).toInt()
        runCatching { current.seekTo(position) }
        activePlayback.value = session.copy(positionMs = position)
    }

    fun stop() = synchronized(this) {
        progressJob?.cancel()
        progressJob = null
        player?.let { runCatching { it.stop() }; runCatching { it.release() } }
        player = null
        currentKey = null
        activePlayback.value = null
    }
}

package app.recorder

import android.media.MediaRecorder
import android.os.SystemClock
import java.io.File

/** The running voice-note recorder, its output file and when it started (elapsedRealtime). */
class RecordingState {
    @JvmField var recorder: MediaRecorder? = null
    @JvmField var file: File? = null
    @JvmField var startedAt: Long = 0L

    /** Stops and releases the recorder if one runs, and forgets it; a failed stop is ignored. */
    fun release() {
        recorder?.let { running ->
            runCatching { running.stop() }
            runCatching { running.release() }
        }
        recorder = null
        startedAt = 0L
    }

    fun elapsedMs(): Long = if (startedAt == 0L) 0L else SystemClock.elapsedRealtime() - startedAt
}

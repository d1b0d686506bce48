/*
 * Checks the stop rules of voice recording and the playback speed cycle without a real microphone.
 * stop() fakes a recording by filling the view model's recorderState with a MediaRecorder, a temp
 * file of the given size and a start time. It then advances Robolectric's clock and runs the
 * RecordingStopSuspend block directly. The speed test drives VoicePlaybackLambda and reads each
 * result from a Compose mutable state. The starting speed is set through VoicePlayer.speed.
 */
package app.conversation.sync

import android.media.MediaRecorder
import android.os.SystemClock
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.audio.VoicePlayer
import app.composer.ErrorReport
import app.composer.RecordSuccess
import app.composer.RecordTooShort
import app.lorsarel.privatechat.LorsarelApplication
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.PeerProfileDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/** The rules under voice messages: the one-second rule of a stopped recording and the speed cycle. */
@RunWith(RobolectricTestRunner::class)
class VoiceRulesTest {
    /**
     * This is Robolectric's application, typed as the app class so its clients and database can be
     * handed to the view model.
     */
    private val app: LorsarelApplication get() = ApplicationProvider.getApplicationContext()

    /**
     * Builds a room for direct conversation c1 with the app's own API client, database and socket
     * manager. The timestamps are empty because only the recorder path is exercised.
     */
    private fun room() = ChatRoomViewModel(
        ConversationItemDto(id = "c1", lastActivityAt = "", createdAt = "", peer = PeerProfileDto(id = "p", username = "p", displayName = "P")),
        "me", app.chatApiClient, app.localDatabase, app.socketManager,
    )

    /** A recording of [bytes] that ran for [ms], stopped as the send path stops it. */
    @Suppress("UNCHECKED_CAST")
    private fun stop(vm: ChatRoomViewModel, ms: Long, bytes: Int): Any? {
        // A fresh recorder and file are installed on every call, because the stop path leaves the
        // state without a recorder, as the last call in the first test shows.
        vm.recorderState.recorder = MediaRecorder(app)
        vm.recorderState.file = File.createTempFile("VN_", ".m4a", app.cacheDir).apply { writeBytes(ByteArray(bytes)) }
        vm.recorderState.startedAt = SystemClock.elapsedRealtime()
        // Moving the clock forward by ms makes elapsedRealtime() minus startedAt equal ms, which
        // is the time the stop path sees.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms))
        val file = vm.recorderState.file!!
        val result = runBlocking { (RecordingStopSuspend(vm, null, 0) as suspend CoroutineScope.() -> Any?).invoke(this) }
        // Any result other than RecordSuccess must have deleted the recording file.
        if (result !is RecordSuccess) assertFalse(file.exists())
        return result
    }

    @Test
    fun recordingsUnderASecondAreTooShortAndLongerOnesAreSent() {
        val vm = room()
        // Time alone does not decide the result. 700 ms with 100 bytes is too short, 400 ms is too
        // short even with 4096 bytes, and 950 ms with 100 bytes gives an ErrorReport.
        assertEquals(RecordTooShort, stop(vm, 700, 100))
        assertEquals(RecordTooShort, stop(vm, 400, 4096))
        assertTrue(stop(vm, 950, 100) is ErrorReport)
        // The same 700 ms with 4096 bytes is sent, with its duration reported as 1000.
        val short = stop(vm, 700, 4096) as RecordSuccess
        assertEquals(1000, short.durationMs)
        val long = stop(vm, 2500, 4096) as RecordSuccess
        // 2500 ms and 4096 bytes come back unchanged, and the file name starts with "PesanSuara_".
        assertEquals(listOf(2500, 4096L, true), listOf(long.durationMs, long.sizeBytes, long.fileName.startsWith("PesanSuara_")))
        // With no recorder left in the state, stopping returns an ErrorReport carrying this
        // message.
        assertEquals("Perekam suara belum aktif.", (runBlocking { (RecordingStopSuspend(vm, null, 0) as suspend CoroutineScope.() -> Any?).invoke(this) } as ErrorReport).message)
    }

    @Test
    fun speedCyclesFromOneToOneAndAHalfToTwoAndBack() {
        val speed = mutableStateOf(1.0f)
        val cycle = VoicePlaybackLambda("pesan-1", speed)
        VoicePlayer.speed = 1.0f
        // Each invoke moves one step: from 1.0 to 1.5, 2.0, back to 1.0, then 1.5 again.
        val seen = List(4) { cycle.invoke(); speed.value }
        assertEquals(listOf(1.5f, 2.0f, 1.0f, 1.5f), seen)
        // The state now holds 1.5, yet the next step gives 1.0. This shows the cycle starts from
        // VoicePlayer.speed, and a speed outside the cycle such as 1.25 falls back to 1.0.
        VoicePlayer.speed = 1.25f
        cycle.invoke()
        assertEquals(1.0f, speed.value)
    }
}

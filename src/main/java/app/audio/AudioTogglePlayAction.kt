package app.audio

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.lorsarel.privatechat.core.model.InlineAttachmentDto
import app.data.ChatApiService
import app.data.downloadChatMedia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

internal class AudioTogglePlayAction(
    private val localPath: String?,
    private val messageId: String,
    private val durationMs: Int,
    private val remoteMediaId: String?,
    private val scope: CoroutineScope,
    private val isFetching: MutableState<Boolean>,
    private val appContext: Context,
    private val apiClient: ChatApiService,
    private val attachment: InlineAttachmentDto?
) : () -> Unit {
    override fun invoke() {
        // Taps are ignored while a remote fetch is pending.
        if (isFetching.value) {
            return
        }
        // A local path whose file no longer exists falls through to the remote URL.
        val localFile = localPath?.let { File(it) }?.takeIf { it.exists() }
        if (localFile != null) {
            if (VoicePlayer.play(messageId, localFile, durationMs).exceptionOrNull() != null) {
                Toast.makeText(appContext, "Gagal memutar pesan suara.", Toast.LENGTH_SHORT).show()
            }
            return
        }

        // No local copy: fetch the remote voice message in the background.
        val mediaId = remoteMediaId ?: return
        // Set before launching so that a second tap during the download starts no duplicate fetch.
        isFetching.value = true
        scope.launch {
            downloadAndPlayVoice(apiClient, appContext, mediaId, attachment, messageId, durationMs, isFetching)
        }
    }
}

/**
 * Fetches the voice note [mediaId] into downloaded_media (a copy from before is reused) and plays
 * it; the fetching flag goes back to false once the fetch is over, and a failure shows a toast.
 */
internal suspend fun downloadAndPlayVoice(
    apiClient: ChatApiService,
    context: Context,
    mediaId: String,
    attachment: InlineAttachmentDto?,
    messageId: String,
    durationMs: Int,
    isFetching: MutableState<Boolean>,
) {
    val downloaded = downloadChatMedia(apiClient, mediaId, attachment?.fileName ?: "voice.m4a", context.cacheDir)
    isFetching.value = false
    if (downloaded == null || VoicePlayer.play(messageId, downloaded.first, durationMs).isFailure) {
        Toast.makeText(context, "Gagal memutar pesan suara.", Toast.LENGTH_SHORT).show()
    }
}

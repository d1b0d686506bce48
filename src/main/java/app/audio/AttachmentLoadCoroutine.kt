/*
 * Loads attachment data for chat messages without blocking the main thread. The image path fetches
 * the bytes on the IO dispatcher, decodes them, caches the bitmap under the cache key and
 * publishes it to a Compose state. The video path downloads into the app cache directory and hands
 * the file result to a state, or shows a toast.
 */
package app.audio

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.lorsarel.privatechat.core.model.InlineAttachmentDto
import androidx.compose.ui.graphics.ImageBitmap
import app.data.ChatApiService
import app.data.downloadChatMedia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadAttachmentBitmap(
    apiClient: ChatApiService,
    cacheKey: String?,
    localPath: String?,
    mediaId: String?,
    bitmap: MutableState<ImageBitmap?>,
    hasError: MutableState<Boolean>
) {
    // An already-set bitmap ends the call, so recomposition does not refetch.
    if (bitmap.value != null) return
    // Without a cache key nothing is fetched. The bytes themselves come from localPath and
    // mediaId.
    if (cacheKey.isNullOrBlank()) return
    val bytes = withContext(Dispatchers.IO) { apiClient.fetchAttachmentBytes(localPath, mediaId) }
    if (bytes == null) {
        hasError.value = true
        return
    }
    // Decoding runs on the Default dispatcher, off the IO threads used for the fetch.
    val decoded = withContext(Dispatchers.Default, BitmapDecoder(bytes, null, 0) as suspend CoroutineScope.() -> ImageBitmap?)
    if (decoded != null) {
        // Locking the shared map keeps concurrent loads from writing it at once.
        synchronized(AttachmentImageCache.entries) {
            AttachmentImageCache.entries.put(cacheKey, decoded)
        }
        bitmap.value = decoded
    } else {
        hasError.value = true
    }
}

internal suspend fun downloadVideo(
    context: Context,
    apiClient: ChatApiService,
    attachmentUrl: String?,
    attachment: InlineAttachmentDto?,
    isDownloading: MutableState<Boolean>,
    downloadUrl: MutableState<Pair<*, *>?>
) {
    val cacheDir = context.cacheDir
    val fileName = attachment?.fileName ?: "video.mp4"
    val file = withContext(Dispatchers.IO) {
        attachmentUrl?.let { downloadChatMedia(apiClient, it, fileName, cacheDir) }
    }
    // The flag is cleared on every outcome; a null attachmentUrl also yields null and the toast.
    isDownloading.value = false
    if (file != null) {
        downloadUrl.value = file
    } else {
        Toast.makeText(context, "Gagal mengunduh video.", Toast.LENGTH_SHORT).show()
    }
}

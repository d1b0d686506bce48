/*
 * Fetches a chat media item's download URL, streams the bytes into a per-media file under a
 * "downloaded_media" folder, and returns that file with its MIME type. A separate path copies a
 * file into Downloads and shows a toast. downloadChatMedia reuses a non-empty existing file, and
 * writes new bytes to a temporary file that is renamed only after a non-empty download.
 * MediaActionCoroutine is a suspend function object whose invoke calls saveVideoToDownloads with
 * its stored arguments.
 */
package app.data

import android.content.Context
import android.widget.Toast
import app.lorsarel.privatechat.core.model.ChatMediaDownloadUrlResponse
import app.chat.event.ApiResult
import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun downloadChatMedia(
    client: ChatApiService,
    mediaId: String,
    fallbackName: String,
    dir: File,
): Pair<File, String?>? {
    val path = "/media/$mediaId/url"
    val result: ApiResult<ChatMediaDownloadUrlResponse> = withContext(Dispatchers.IO) { client.fetchChatMediaDownload(path) }
    // Any result that is not Success yields null before any file work starts.
    val download = (result as? Success)?.value ?: return null
    val mimeType = download.mimeType
    // Characters that are not allowed in file names are replaced.
    val safeName = (download.fileName ?: fallbackName)
        .replace(Regex("[\\\\/:*?\"<>|]"), "_")
    val mediaDir = File(dir, "downloaded_media")
    mediaDir.mkdirs()
    // Prefixing with mediaId keeps media that share a file name apart, e.g. "42_photo.jpg".
    val target = File(mediaDir, "${mediaId}_$safeName")
    // A zero-length file counts as absent and is downloaded again.
    if (target.exists() && target.length() > 0L) {
        return target to mimeType
    }
    // The temp name depends only on mediaId, so a partial transfer never sits at the target path.
    val temp = File(mediaDir, "${mediaId}_part.tmp")
    // The transfer runs on the IO dispatcher, as the URL lookup does, whatever the caller's thread.
    val downloaded = withContext(Dispatchers.IO) { try {
        val request = Request.Builder().url(download.downloadUrl).get().build()
        client.httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return@use false
            val body = response.body ?: return@use false
            val input = body.byteStream()
            temp.outputStream().use { output -> input.copyTo(output) }
            true
        }
    } catch (e: Exception) {
        false
    } }
    if (downloaded && temp.exists() && temp.length() > 0L) {
        temp.renameTo(target)
        return target to mimeType
    }
    // Reached on a failed response, a missing body, an exception or an empty temp file.
    temp.delete()
    return null
}

suspend fun saveVideoToDownloads(context: Context, file: File, name: String, mime: String) {
    val ok = withContext(Dispatchers.IO) { saveDownloadToFile(context, name, file, mime) }
    Toast.makeText(context, if (ok) "Video disimpan di folder Download/LORSAREL" else "Gagal menyimpan video", Toast.LENGTH_SHORT).show()
}

/** Saves a downloaded video to Downloads (the video player's save button, SaveToDownloadsAction). */
class MediaActionCoroutine(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val file: File,
    private val name: String,
    private val mime: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = saveVideoToDownloads(context, file, name, mime)
}

/*
 * Loads a picked URI on Dispatchers.IO in one of several ways chosen by an integer kind. Kinds 0
 * and 2 hand the URI to StageAttachmentCoroutine, and kind 1 processes it as an image through
 * loadFromUri. Any other kind expects the application object instead, fetches the self profile and
 * ignores failures. UriLoaderCoroutine wraps this as an argument-free suspend lambda. loadFromUri
 * writes a processed JPEG to a cache staging folder and returns a ready or error result.
 */
package app.conversation.sync

import android.content.Context
import android.net.Uri
import app.lorsarel.privatechat.LorsarelApplication
import androidx.compose.ui.graphics.asImageBitmap
import android.graphics.BitmapFactory
import app.composer.ErrorResult
import app.composer.MediaFileUtilsKt
import app.composer.OutboxSource
import app.composer.ReadyResult
import app.composer.StageAttachmentCoroutine
import app.composer.StageResult
import java.io.File
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun uriLoaderCoroutine(kind: Int, context: Context, uri: Any): Any? {
    return when (kind) {
        0 -> {
            val capturedUri = uri as Uri
            // Each branch runs its loader on Dispatchers.IO.
            // Kinds 0 and 2 differ only in the final flag passed when staging.
            withContext(Dispatchers.IO, StageAttachmentCoroutine(context, capturedUri, null, 0) as suspend CoroutineScope.() -> Any?)
        }

        1 -> {
            val capturedUri = uri as Uri
            withContext(Dispatchers.IO) {
                loadFromUri(context, capturedUri)
            }
        }

        2 -> {
            val capturedUri = uri as Uri
            withContext(Dispatchers.IO, StageAttachmentCoroutine(context, capturedUri, null, 1) as suspend CoroutineScope.() -> Any?)
        }

        else -> {
            // Here the uri argument must be the application object; the fetched profile is
            // discarded and Unit is returned whether or not the call succeeded.
            val scope = uri as LorsarelApplication
            // Failures of this call are ignored.
            try {
                val apiClient = scope.chatApiClient
                withContext(Dispatchers.IO) {
                    apiClient.fetchSelfProfile()
                }
            } catch (runtimeFailure: Throwable) {
            }
            Unit
        }
    }
}

/** The picker's loader handed to ChatRoomViewModel.runStagingLoader: stages [uri] as [kind] says. */
class UriLoaderCoroutine(
    private val context: Context,
    private val uri: Any,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend () -> Any? {
    /**
     * Each call repeats the load in full; nothing is cached between invocations.
     */
    override suspend fun invoke(): Any? = uriLoaderCoroutine(kind, context, uri)
}

/**
 * Stages a picked image as a JPEG of at most 1920 px and 4.8 MB (EXIF dropped, orientation
 * applied) under composer_staging.
 */
fun loadFromUri(context: Context, uri: Uri): StageResult {
    // A thrown exception and a null result both end in the same error result.
    val image = runCatching { MediaFileUtilsKt.processImage(context, uri, 1920, false, 4_800_000) }.getOrNull()
        ?: return ErrorResult("Gambar tidak dapat diproses atau melebihi batas 4,8 MB.")
    val staging = File(context.cacheDir, "composer_staging")
    // The result of mkdirs is not checked; an existing folder is simply reused.
    staging.mkdirs()
    // A random UUID file name keeps staged files from colliding.
    val staged = File(staging, UUID.randomUUID().toString() + ".jpg")
    staged.writeBytes(image.jpegBytes)
    // The display name keeps its base and ends in .jpg, so photo.png becomes photo.jpg and a name
    // with no dot gets .jpg appended; with no display name, a timestamped name is used.
    val name = MediaFileUtilsKt.queryDisplayName(context, uri)?.substringBeforeLast('.')?.plus(".jpg")
        ?: "foto_" + System.currentTimeMillis() + ".jpg"
    // The thumbnail is decoded from the same JPEG bytes and is null if decoding fails.
    val thumbnail = BitmapFactory.decodeByteArray(image.jpegBytes, 0, image.jpegBytes.size)?.asImageBitmap()
    // The size is the staged file's length on disk, and the width and height come from the
    // processed image.
    return ReadyResult(OutboxSource("IMAGE", staged, "image/jpeg", name, staged.length(), image.width, image.height, null, thumbnail))
}

/*
 * Standalone helpers for the data layer. One copies a downloaded file into a public Downloads
 * subfolder. One sends a single JSON request through the shared authed OkHttp client and maps the
 * outcome to an ApiResult. One rewrites a cached message row as deleted. They share no state, and
 * each takes the context, service or database it needs as a parameter.
 */
package app.data

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore

import storage.CacheDatabase
import app.lorsarel.privatechat.core.model.ApiErrorDetail
import app.lorsarel.privatechat.core.model.ApiErrorEnvelope
import app.lorsarel.privatechat.core.model.BlockStatusResponse
import app.lorsarel.privatechat.core.model.MessageDto
import app.chat.event.ApiResult
import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success

import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// ── Download helpers ───────────────────────────────────────────────────────

// Copies the file into Downloads/LORSAREL; returns false on any failure.
internal suspend fun saveDownloadToFile(
    context: Context,
    displayName: String,
    sourceFile: File,
    mimeType: String
): Boolean = runCatching {
    // Before Q this writes into the app-specific external Downloads/LORSAREL folder. copyTo throws
    // if the target already exists, which makes the result false.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
        val dir = java.io.File(
            context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "LORSAREL"
        ).also { it.mkdirs() }
        sourceFile.copyTo(java.io.File(dir, displayName))
        true
    } else {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            // A blank MIME type falls back to application/octet-stream, so the MediaStore row
            // still gets a type.
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType.ifBlank { "application/octet-stream" })
            put(MediaStore.MediaColumns.RELATIVE_PATH, "${android.os.Environment.DIRECTORY_DOWNLOADS}/LORSAREL")
            // IS_PENDING = 1 keeps the new Downloads entry hidden from other apps while its bytes
            // are still being written.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            ?: return@runCatching false
        // A null from insert or openOutputStream ends with false rather than an exception.
        val stream = resolver.openOutputStream(uri) ?: return@runCatching false
        stream.use { out ->
            sourceFile.inputStream().use { inp -> inp.copyTo(out) }
        }
        // values is cleared first so the update changes only IS_PENDING and doesn't resend the
        // name, type and path.
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        // Setting IS_PENDING back to 0 publishes the finished file.
        resolver.update(uri, values, null, null)
        true
    }
}.getOrDefault(false)

// ── Network request ────────────────────────────────────────────────────────

internal suspend fun executeNetworkRequest(
    apiClient: ChatApiService,
    path: String,
    method: String,
    body: String?
): ApiResult<BlockStatusResponse> {
    val json = apiClient.json
    // path is appended to baseUrl() by plain concatenation.
    val builder = Request.Builder().url(apiClient.sessionStore.baseUrl() + path)
    // POST, PUT and PATCH send "{}" when body is null, while DELETE sends a body only when one is
    // given. Any other method string throws IllegalStateException before a request is made.
    when (method) {
        "GET" -> builder.get()
        "PUT" -> builder.put((body ?: "{}").toRequestBody(ChatApiService.jsonMediaType))
        "POST" -> builder.post((body ?: "{}").toRequestBody(ChatApiService.jsonMediaType))
        "PATCH" -> builder.patch((body ?: "{}").toRequestBody(ChatApiService.jsonMediaType))
        "DELETE" -> if (body != null) {
            builder.delete(body.toRequestBody(ChatApiService.jsonMediaType))
        } else {
            builder.delete()
        }
        else -> error("Unsupported method $method")
    }
    // Catch order matters here. SocketTimeoutException is a subclass of InterruptedIOException,
    // which is a subclass of IOException, so listing IOException first would swallow both timeout
    // cases.
    return try {
        apiClient.apiClient.httpClient.newCall(builder.build()).execute().use { response ->
            val responseBody = response.body?.string().orEmpty()
            if (response.isSuccessful) {
                // Every success is decoded as BlockStatusResponse. A body that doesn't match
                // throws out of this function, since only IO exceptions are caught below.
                val parsed = json.decodeFromString(
                    BlockStatusResponse.serializer(), responseBody
                )
                Success(parsed)
            } else {
                // A numeric Retry-After header such as "30" becomes 30; any other form gives null.
                val retryAfter = response.header("Retry-After")?.toIntOrNull()
                // An error body that isn't the expected envelope is tolerated: apiError is null
                // and the fields below fall back to values built from the status code.
                val apiError: ApiErrorDetail? = try {
                    json.decodeFromString(
                        ApiErrorEnvelope.serializer(), responseBody
                    ).error
                } catch (e: Throwable) {
                    null
                }
                // Values from the body win over derived ones. For example, a 429 whose body lacks
                // a code and retryAfterSeconds, with header Retry-After: 30, gives code HTTP_429
                // and retryAfterSeconds 30.
                HttpError(
                    statusCode = response.code,
                    code = apiError?.code ?: "HTTP_${response.code}",
                    message = apiError?.message ?: "Permintaan gagal (${response.code}).",
                    details = apiError?.details.orEmpty(),
                    retryAfterSeconds = apiError?.retryAfterSeconds ?: retryAfter
                )
            }
        }
    } catch (e: SocketTimeoutException) {
        NetworkError("Koneksi ke server timeout.", timeout = true)
    } catch (e: InterruptedIOException) {
        NetworkError("Permintaan jaringan melebihi batas waktu.", timeout = true)
    } catch (e: IOException) {
        // Any other IOException, such as a DNS failure or a refused connection, is reported as
        // unreachable with timeout false.
        NetworkError("Menunggu jaringan... Server belum terjangkau.", timeout = false)
    }
}

// ── Coroutine launchers ────────────────────────────────────────────────────

internal fun markMessageAsDeleted(
    database: CacheDatabase,
    messageId: String,
    conversationId: String,
    deletedAt: String?
) {
    val json = database.json
    val db = database.writableDatabase

    // Looks up the cached payload by both message id and conversation id.
    val cursor = db.query(
        "cached_messages",
        arrayOf("payload_json"),
        "id = ? AND conversation_id = ?",
        arrayOf(messageId, conversationId), null, null, null
    )

    cursor.use {
        // No matching row means there is nothing to mark; use still closes the cursor on this
        // early return.
        if (!it.moveToFirst()) return

        val payloadJson = it.getString(0)
        // A payload that fails to decode leaves the row untouched instead of throwing.
        val dto = runCatching { json.decodeFromString(MessageDto.serializer(), payloadJson) }.getOrNull()

        if (dto != null) {
            // When deletedAt is null, the message's own updatedAt is used as the deletion time.
            val deletedDto = MessageDto.markAsDeleted(dto, deletedAt ?: dto.updatedAt)
            val contentValues = android.content.ContentValues().apply {
                put("payload_json", json.encodeToString(MessageDto.serializer(), deletedDto))
            }
            // Only payload_json is rewritten; the row's other columns keep their values.
            db.update("cached_messages", contentValues, "id = ?", arrayOf(messageId))
        }
    }
}

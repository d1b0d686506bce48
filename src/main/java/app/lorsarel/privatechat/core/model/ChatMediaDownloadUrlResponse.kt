/*
 * Serializable download-link reply for one attachment; any field missing from decoded data takes
 * its default, such as a 900-second expiry.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatMediaDownloadUrlResponse(
    val attachmentId: String,
    val downloadUrl: String,

    val mimeType: String = "application/octet-stream",
    val fileName: String? = null,
    val byteSize: Long = 0L,

    val width: Int? = null,
    val height: Int? = null,
    val durationMs: Int? = null,

    val expiresInSeconds: Int = 900
)

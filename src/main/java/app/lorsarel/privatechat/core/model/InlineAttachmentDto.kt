/*
 * Holds one attachment's metadata for serialization; only id is required, so missing fields decode
 * to application/octet-stream, a byte size of zero, or null.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class InlineAttachmentDto(
    val id: String,
    val mimeType: String = "application/octet-stream",
    val fileName: String? = null,
    val byteSize: Long = 0,
    val width: Int? = null,
    val height: Int? = null,
    val durationMs: Int? = null,
)

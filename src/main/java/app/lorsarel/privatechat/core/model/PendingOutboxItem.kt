/*
 * Serializable record of one outgoing chat message, holding either a text body or local media
 * metadata, an optional reply reference, and its send state with any error text.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from decoded data and become null, 0 or "SENDING"; the two
 * ids, type and createdAtMs have no default and must be present.
 */
@Serializable
data class PendingOutboxItem(
    val clientMessageId: String,
    val conversationId: String,
    val type: String,
    val body: String? = null,
    val localImagePath: String? = null,
    val mimeType: String? = null,
    val fileName: String? = null,
    val byteSize: Long = 0L,
    val imageWidth: Int? = null,
    val imageHeight: Int? = null,
    val durationMs: Int? = null,
    val replyToMessageId: String? = null,
    val replyTo: ReplyPreviewDto? = null,
    val sendState: String = "SENDING",
    val errorMessage: String? = null,
    val createdAtMs: Long
)

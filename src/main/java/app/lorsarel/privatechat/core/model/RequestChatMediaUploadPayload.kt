/*
 * Describes one media file for a conversation as a serializable payload.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails without conversationId, mimeType and byteSize; every other field defaults to null
 * when absent.
 */
@Serializable
data class RequestChatMediaUploadPayload(
    val conversationId: String,
    val mediaKind: String? = null,
    val mimeType: String,
    val fileName: String? = null,
    val byteSize: Long,
    val width: Int? = null,
    val height: Int? = null,
    val durationMs: Int? = null,
)

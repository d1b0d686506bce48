/*
 * Defines a serializable chat message record with sender details, content, reply and attachment
 * links, ordering sequence and timestamps, plus a helper that produces its deleted form.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent when decoding, so type falls back to TEXT.
 */
@Serializable
data class MessageDto(
    val id: String,
    val conversationId: String,
    val senderId: String,
    val senderDisplayName: String? = null,
    val senderUsername: String? = null,
    val senderAvatarKey: String? = null,
    val senderAvatarUrl: String? = null,
    val clientMessageId: String,
    val sequence: Long,
    val type: String = "TEXT",
    val body: String? = null,
    val attachmentId: String? = null,
    val attachment: InlineAttachmentDto? = null,
    val replyToMessageId: String? = null,
    val replyTo: ReplyPreviewDto? = null,
    val isDeleted: Boolean = false,
    val deletedAt: String? = null,
    val createdAt: String,
    val updatedAt: String
) {
    companion object {
        fun markAsDeleted(dto: MessageDto, deletedAt: String): MessageDto {
            // Returns a copy with body and attachmentId cleared, while id, sequence and other
            // fields carry over unchanged.
            return dto.copy(isDeleted = true, body = null, attachmentId = null, deletedAt = deletedAt)
        }
    }
}

/*
 * Chat event naming a deleted message by id and sequence, with an optional deletion time.
 */
package app.chat.event

data class MessageDeleted(
    val conversationId: String,
    val messageId: String,
    val sequence: Long,
    val deletedAt: String?,
) : ChatEvent

package app.chat.event

/**
 * A member's receipts in a conversation: how far they have received and read.
 */
data class MemberUpdatedEvent(
    val conversationId: String,
    val userId: String,
    val deliveredSequence: Long,
    val readSequence: Long,
) : ChatEvent

package app.chat.event

/**
 * This account is no longer in the conversation; reason is "removed" when the server gives none.
 */
data class ConversationLeftEvent(
    val conversationId: String,
    val reason: String,
) : ChatEvent

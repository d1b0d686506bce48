/*
 * Chat event telling whether a user is typing in a conversation; the display name may be null.
 */
package app.chat.event

data class TypingUpdated(
    val conversationId: String,
    val userId: String,
    val displayName: String?,
    val isTyping: Boolean,
) : ChatEvent

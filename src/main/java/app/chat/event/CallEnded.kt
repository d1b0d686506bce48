package app.chat.event

/**
 * Either id may be empty, but not both. reason is "ended" when the server gives none.
 */
data class CallEnded(
    val callId: String,
    val conversationId: String,
    val reason: String,
    val durationSec: Int,
) : ChatEvent

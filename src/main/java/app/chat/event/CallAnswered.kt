package app.chat.event

/**
 * The callee's answer to an outgoing call; sdp is the answer's session description.
 */
data class CallAnswered(
    val callId: String,
    val conversationId: String,
    val calleeId: String,
    val sdp: String,
) : ChatEvent

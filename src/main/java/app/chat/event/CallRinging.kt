package app.chat.event

/**
 * The callee's phone is ringing; peerOnline tells whether it is reachable right now.
 */
data class CallRinging(
    val callId: String,
    val conversationId: String,
    val mediaType: String,
    val peerOnline: Boolean,
) : ChatEvent

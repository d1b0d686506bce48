package app.chat.event

/**
 * The peer's microphone and camera state.
 */
data class CallMuteState(
    val callId: String,
    val conversationId: String,
    val fromUserId: String,
    val isMuted: Boolean,
    val isVideoEnabled: Boolean,
) : ChatEvent

/*
 * Chat event carrying one ICE candidate that a user sent for a call.
 */
package app.chat.event

data class CallIceCandidate(
    val callId: String,
    val conversationId: String,
    val fromUserId: String,
    val sdpMid: String?,
    val sdpMLineIndex: Int,
    val candidate: String,
) : ChatEvent

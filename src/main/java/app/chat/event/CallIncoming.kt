/*
 * Chat event for an incoming call, carrying the caller's identity, avatar references, media type
 * and session description.
 */
package app.chat.event

data class CallIncoming(
    val callId: String,
    val conversationId: String,
    val mediaType: String,
    val callerId: String,
    val callerDisplayName: String,
    val callerUsername: String,
    val callerAvatarKey: String?,
    val callerAvatarUrl: String?,
    val sdp: String,
) : ChatEvent

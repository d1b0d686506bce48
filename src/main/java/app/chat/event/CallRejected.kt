/*
 * Event for a call the callee rejected, with the reason given.
 */
package app.chat.event

data class CallRejected(
    val callId: String,
    val conversationId: String,
    val reason: String,
) : ChatEvent

/*
 * Event that the socket connection closed, with the reason as text.
 */
package app.chat.event

data class Disconnected(
    val reason: String,
) : ChatEvent

package app.chat.event

/**
 * The server accepted the socket's token; either id may be empty when the payload lacks it.
 */
data class Authenticated(
    val userId: String,
    val sessionId: String,
) : ChatEvent

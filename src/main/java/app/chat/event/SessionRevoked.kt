package app.chat.event

/**
 * reason is the server's raw reason and may be empty.
 */
data class SessionRevoked(
    val reason: String,
) : ChatEvent

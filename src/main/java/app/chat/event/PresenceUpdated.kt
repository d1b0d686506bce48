/*
 * Chat event reporting whether a user is online, with an optional last-seen time.
 */
package app.chat.event

data class PresenceUpdated(
    val userId: String,
    val isOnline: Boolean,
    val lastSeenAt: String?,
) : ChatEvent

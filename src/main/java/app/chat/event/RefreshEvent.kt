package app.chat.event

/**
 * The room's group data changed on the server (members or roles): the room reloads its group
 * info.
 */
data class RefreshEvent(
    val conversationId: String,
) : ChatEvent

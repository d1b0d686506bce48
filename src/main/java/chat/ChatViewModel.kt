package chat

/** The chat room's view model under the name the home screen's room host uses. */
typealias ChatViewModel = app.conversation.sync.ChatRoomViewModel

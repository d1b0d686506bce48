package chatroom

/** The chat room's view model under the name the focus actions use. */
typealias ChatRoomViewModel = app.conversation.sync.ChatRoomViewModel

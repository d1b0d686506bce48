package app.chat.event

/**
 * The socket events, under the name the room code and these classes use. One stream carries
 * them: SocketManager's events.
 */
typealias ChatEvent = socket.AppSocketEvent

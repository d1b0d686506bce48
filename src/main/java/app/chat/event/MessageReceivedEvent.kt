/*
 * Event wrapping one incoming message as a MessageDto from the socket.
 */
package app.chat.event

import app.lorsarel.privatechat.core.model.MessageDto

data class MessageReceivedEvent(
    val message: MessageDto,
) : ChatEvent

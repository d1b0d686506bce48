/*
 * Chat event giving a conversation's latest sequence number and its last message, if any.
 */
package app.chat.event

import app.lorsarel.privatechat.core.model.MessageDto

data class ConversationUpdated(
    val conversationId: String,
    val lastSequence: Long,
    val lastMessage: MessageDto?,
) : ChatEvent

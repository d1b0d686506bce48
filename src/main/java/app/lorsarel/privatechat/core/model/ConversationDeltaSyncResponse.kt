/*
 * Holds one page of a conversation's incremental sync: new messages, ids of retroactively deleted
 * messages, a paging cursor, optional peer or group details, and conversation state.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

/**
 * Missing keys take their defaults; only messages and conversationState must be present, and
 * conversationState is decoded by ConversationSyncStateDtoSerializer.
 */
@Serializable
data class ConversationDeltaSyncResponse(
    val type: String = "DIRECT",
    val messages: List<MessageDto>,
    val retroactiveDeletedMessages: List<String> = emptyList(),
    val hasMore: Boolean = false,
    val nextAfterSequence: Long? = null,
    val peer: PeerProfileDto? = null,
    val group: GroupInfoDto? = null,
    @Serializable(with = ConversationSyncStateDtoSerializer::class) val conversationState: ConversationSyncStateDto
)

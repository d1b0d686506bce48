/*
 * Serializable page of conversation messages, carrying optional peer, group and sync-state data
 * beside the list.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

/**
 * Only messages is required when decoding; conversationState goes through a custom serializer.
 */
@Serializable
data class MessageHistoryResponse(
    val type: String = "DIRECT",
    val messages: List<MessageDto>,
    val hasMore: Boolean = false,
    val nextBeforeSequence: Long? = null,
    val peer: PeerProfileDto? = null,
    val group: GroupInfoDto? = null,
    @Serializable(with = ConversationSyncStateDtoSerializer::class) val conversationState: ConversationSyncStateDto? = null
)

package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

/**
 * One page of the conversation list.
 */
@Serializable
data class ConversationsListResponse(
    val conversations: List<ConversationItemDto>
)

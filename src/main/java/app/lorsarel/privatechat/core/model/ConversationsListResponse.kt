package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Elements need a contextual serializer registered in the Json module, or serialization fails.
 */
@Serializable
data class ConversationsListResponse(
    val conversations: List<@Contextual Any>
)

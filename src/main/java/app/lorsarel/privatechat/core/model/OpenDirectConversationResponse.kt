/*
 * Serializable reply carrying the conversation; created becomes false when absent from the input.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class OpenDirectConversationResponse(
    val created: Boolean = false,
    val conversation: ConversationItemDto
)

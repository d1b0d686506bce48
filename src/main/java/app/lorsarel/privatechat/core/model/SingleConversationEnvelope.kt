/*
 * Serializable wrapper around one conversation; created and addedCount fall back to false and zero
 * when absent from the JSON.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SingleConversationEnvelope(
    val conversation: ConversationItemDto,
    val created: Boolean = false,
    val addedCount: Int = 0,
)

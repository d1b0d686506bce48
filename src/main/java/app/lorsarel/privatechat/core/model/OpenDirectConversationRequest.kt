/*
 * Serializable request body naming the user to open a direct conversation with.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class OpenDirectConversationRequest(
    val targetUserId: String
)

/*
 * Serializable download link for a conversation's group avatar; expiry defaults to 900 seconds
 * when absent.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class GroupAvatarUrlResponse(
    val conversationId: String,
    val downloadUrl: String,
    val expiresInSeconds: Int = 900
)

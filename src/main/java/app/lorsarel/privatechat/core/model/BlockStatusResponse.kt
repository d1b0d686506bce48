/*
 * Serializable reply stating whether the target user is blocked; both fields required.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class BlockStatusResponse(
    val targetUserId: String,
    val blocked: Boolean
)

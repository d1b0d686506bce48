/*
 * Serializable record of one group member's identity, avatar, role, presence and sequence numbers.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

/**
 * Decoding requires only userId, username and displayName; both sequence fields default to zero.
 */
@Serializable
data class GroupMemberDto(
    val userId: String,
    val username: String,
    val displayName: String,
    val avatarKey: String? = null,
    val avatarUrl: String? = null,
    val role: String = "MEMBER",
    val isOnline: Boolean = false,
    val lastSeenAt: String? = null,
    val lastDeliveredSequence: Long = 0,
    val lastReadSequence: Long = 0,
    val joinedAt: String = ""
)

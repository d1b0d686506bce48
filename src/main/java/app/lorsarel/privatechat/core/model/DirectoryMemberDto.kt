/*
 * Holds one directory member as decoded by kotlinx.serialization; missing optional fields become
 * null or false, and status falls back to ACTIVE.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DirectoryMemberDto(
    val id: String,
    val username: String,
    val displayName: String,
    val avatarKey: String? = null,
    val avatarUrl: String? = null,
    val bio: String? = null,
    val status: String = "ACTIVE",
    val isOnline: Boolean = false,
    val lastSeenAt: String? = null,
    val isBlockedByMe: Boolean = false
)

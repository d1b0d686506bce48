/*
 * Holds one user's account profile and privacy flags, encoded and decoded with
 * kotlinx.serialization.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

/**
 * Absent privacy flags decode as true, while avatarKey, avatarUrl, bio and usernameChangedAt fall
 * back to null.
 */
@Serializable
data class SelfUserDto(
    val id: String,
    val email: String,
    val username: String,
    val displayName: String,
    val avatarKey: String? = null,
    val avatarUrl: String? = null,
    val bio: String? = null,
    val privacyShowOnline: Boolean = true,
    val privacyReadReceipts: Boolean = true,
    val usernameChangedAt: String? = null,
    val createdAt: String,
)

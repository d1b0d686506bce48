/*
 * Serializable peer profile requiring only id, username and displayName; the other fields have
 * defaults, with status set to ACTIVE and isOnline to false.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class PeerProfileDto(
    val id: String,
    val username: String,
    val displayName: String,
    val avatarKey: String? = null,
    val avatarUrl: String? = null,
    val bio: String? = null,
    val status: String = "ACTIVE",
    val isOnline: Boolean = false,
    val lastSeenAt: String? = null,
) {
    /**
     * Returns a copy and leaves the receiver unchanged; passing a null lastSeenAt clears the old
     * value.
     */
    fun withOnlineState(isOnline: Boolean, lastSeenAt: String?) = copy(
        isOnline   = isOnline,
        lastSeenAt = lastSeenAt,
    )
}

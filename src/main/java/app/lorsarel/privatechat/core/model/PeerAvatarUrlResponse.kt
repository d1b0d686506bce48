/*
 * Serializable reply carrying a user's avatar download URL; expiresInSeconds defaults to 900 when
 * absent.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class PeerAvatarUrlResponse(
    val userId: String,
    val downloadUrl: String,
    val expiresInSeconds: Int = 900,
)

/*
 * Serializable record of one session: its session and device ids, access and refresh tokens,
 * refresh expiry string and user.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class StoredSessionRecord(
    val sessionId: String,
    val deviceId: String,
    val accessToken: String,
    val refreshToken: String,
    val refreshTokenExpiresAt: String,
    val user: SelfUserDto,
)

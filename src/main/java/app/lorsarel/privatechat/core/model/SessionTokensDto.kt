/*
 * Serializable session tokens for one device; the access token's lifetime comes in seconds, the
 * refresh token's expiry as a string.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SessionTokensDto(
    val id: String,
    val deviceId: String,
    val accessToken: String,
    val accessTokenExpiresInSeconds: Int,
    val refreshToken: String,
    val refreshTokenExpiresAt: String,
)

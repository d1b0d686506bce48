/*
 * Serializable avatar upload instructions; absent fields default to PUT, no extra headers and 600
 * seconds.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class AvatarUploadAuthResponse(
    val avatarKey: String,
    val uploadUrl: String,
    val method: String = "PUT",
    val requiredHeaders: Map<String, String> = emptyMap(),
    val expiresInSeconds: Int = 600
)

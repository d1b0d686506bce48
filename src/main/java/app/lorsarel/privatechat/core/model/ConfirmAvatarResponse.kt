/*
 * Serializable avatar reply with a key; avatarUrl is null when absent.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmAvatarResponse(
    val avatarKey: String,
    val avatarUrl: String? = null
)

/*
 * Serializable request body that carries only the avatar key.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmAvatarPayload(
    val avatarKey: String
)

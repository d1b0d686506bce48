/*
 * Serializable wrapper that nests the signed-in user's data under a "user" key.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ProfileEnvelope(
    val user: SelfUserDto
)

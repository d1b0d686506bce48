/*
 * Serializable payload for a profile update; each field defaults to null, so a caller can build it
 * with only the fields it supplies.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateProfileRequest(
    val displayName: String? = null,
    val username: String? = null,
    val bio: String? = null,
    val privacyShowOnline: Boolean? = null,
    val privacyReadReceipts: Boolean? = null
)

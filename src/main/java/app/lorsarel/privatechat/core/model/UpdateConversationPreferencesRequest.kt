/*
 * Serializable pin and mute-until update; each field defaults to null when not given.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateConversationPreferencesRequest(
    val isPinned: Boolean? = null,
    val mutedUntil: String? = null,
)

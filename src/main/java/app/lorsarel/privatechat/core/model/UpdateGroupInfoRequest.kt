/*
 * Serializable title and description update; each field defaults to null when not given.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateGroupInfoRequest(
    val title: String? = null,
    val description: String? = null,
)

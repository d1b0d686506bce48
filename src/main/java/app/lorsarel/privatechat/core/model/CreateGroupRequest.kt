/*
 * Serializable request with a group title, member ids and optional description.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateGroupRequest(
    val title: String,
    val description: String? = null,
    val memberIds: List<String>
)

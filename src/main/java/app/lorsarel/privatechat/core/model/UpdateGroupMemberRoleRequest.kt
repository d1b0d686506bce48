/*
 * Serializable body with one required role, typed as a plain String rather than a fixed set.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateGroupMemberRoleRequest(
    val role: String,
)

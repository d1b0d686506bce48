/*
 * Serializable request body listing the user IDs to add to a group.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class AddGroupMembersRequest(
    val userIds: List<String>,
)

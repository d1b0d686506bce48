/*
 * Serializable group details with the caller's role, counts and members.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

/**
 * Only title is required when decoding; missing keys take the defaults below.
 */
@Serializable
data class GroupInfoDto(
    val title: String,
    val description: String? = null,
    val avatarKey: String? = null,
    val avatarUrl: String? = null,
    val createdById: String? = null,
    val myRole: String = "MEMBER",
    val memberCount: Int = 0,
    val onlineCount: Int = 0,
    val members: List<GroupMemberDto> = emptyList()
)

/*
 * Emits one lazy list row per group member and marks the row for the current user. Removal is
 * allowed only in the owner view, and only for members who are neither the current user nor
 * "OWNER".
 */
package app.conversation.sync

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.GroupMemberDto

fun LazyListScope.groupMemberRows(
    members: List<GroupMemberDto>,
    currentUserId: String,
    isOwnerView: Boolean,
    apiService: ChatApiService,
    onChangeRole: (GroupMemberDto, String) -> Unit,
    onRemoveMember: (GroupMemberDto) -> Unit
) {
    // Rows are built from a count and an index lookup without item keys, so they are tracked by
    // position. User ids compare case-insensitively, so "Ab" matches "ab".
    items(
        count = members.size,
        itemContent = { contentIndex ->
            val member = members[contentIndex]
            GroupMemberItem(
                member = member,
                isSelf = member.userId.equals(currentUserId, ignoreCase = true),
                canRemoveMember = isOwnerView &&
                    !member.userId.equals(currentUserId, ignoreCase = true) &&
                    member.role != "OWNER",
                apiService = apiService,
                onChangeRole = remember(onChangeRole, member) { { value: String -> onChangeRole(member, value) } },
                onRemove = remember(onRemoveMember, member) { { onRemoveMember(member) } }
            )
        }
    )
}

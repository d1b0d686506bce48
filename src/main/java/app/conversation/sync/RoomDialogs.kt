package app.conversation.sync

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lorsarel.privatechat.core.model.GroupInfoDto
import app.lorsarel.privatechat.core.model.GroupMemberDto
import app.lorsarel.privatechat.core.model.MessageDto
import app.theme.AppColors
import components.Avatar
import data.UploadRunner

/**
 * The read report of one own group message: every other member has read it, received it on the
 * phone, or is still waiting, by their read and delivered sequences against the message's.
 */
@Composable
fun ReadReceiptsDialog(
    message: MessageDto,
    myId: String,
    members: List<GroupMemberDto>,
    uploadRunner: UploadRunner,
    onDismiss: () -> Unit,
) {
    val others = remember(members, myId) { members.filter { !it.userId.equals(myId, ignoreCase = true) } }
    val readBy = others.filter { it.lastReadSequence >= message.sequence }
    val deliveredTo = others.filter { it.lastReadSequence < message.sequence && it.lastDeliveredSequence >= message.sequence }
    val waiting = others.filter { it.lastDeliveredSequence < message.sequence && it.lastReadSequence < message.sequence }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Tutup") } },
        title = { Text("Info pesan") },
        text = {
            LazyColumn {
                for ((label, list) in listOf(
                    "Sudah Membaca (${readBy.size})" to readBy,
                    "Sudah Menerima di HP (${deliveredTo.size})" to deliveredTo,
                    "Menunggu Jaringan Penerima (${waiting.size})" to waiting,
                )) {
                    item { Text(label, color = AppColors.Accent, style = MaterialTheme.typography.labelLarge) }
                    items(list) { member -> ReceiptMemberRow(member, uploadRunner) }
                    item { Spacer(Modifier.height(8.dp)) }
                }
            }
        },
    )
}

@Composable
private fun ReceiptMemberRow(member: GroupMemberDto, uploadRunner: UploadRunner) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Avatar(member.userId, member.displayName, member.avatarUrl, member.avatarKey, uploadRunner, 28.dp, member.isOnline, false)
        Spacer(Modifier.width(8.dp))
        Text(member.displayName, color = AppColors.PrimaryText)
    }
}

/**
 * The group's info in the room: title, description and members, with leaving the group. The
 * management callbacks belong to the group screens (issue 8).
 */
@Composable
fun GroupInfoSheet(
    conversationId: String,
    currentUserId: String,
    group: GroupInfoDto,
    contacts: List<*>,
    loading: Boolean,
    uploadRunner: UploadRunner,
    onDismiss: () -> Unit,
    onUpdateInfo: (String, String) -> Unit,
    onChangeAvatar: (Uri) -> Unit,
    onAddMember: (String) -> Unit,
    onChangeRole: (String, String) -> Unit,
    onRemoveMember: (String) -> Unit,
    onLeave: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Tutup") } },
        dismissButton = { TextButton(onClick = onLeave, enabled = !loading) { Text("Keluar grup") } },
        title = { Text(group.title) },
        text = {
            Column {
                group.description?.takeIf { it.isNotBlank() }?.let { Text(it, color = AppColors.SecondaryText) }
                Text("${group.memberCount} anggota \u2022 ${group.onlineCount} online", color = AppColors.SecondaryText)
                Spacer(Modifier.height(8.dp))
                LazyColumn { items(group.members) { member -> ReceiptMemberRow(member, uploadRunner) } }
            }
        },
    )
}

package home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.components.ChatTextField
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.theme.AppColors
import app.ui.components.UserAvatar
import glyphs.FieldIcons

/**
 * The contacts tab: a search field over the server's directory, a button for a new group and the
 * members; a tap opens or creates the direct conversation, the side button the block dialog.
 */
@Composable
fun MemberList(
    members: List<DirectoryMemberDto>,
    query: String,
    repository: ChatApiService,
    onQueryChange: (String) -> Unit,
    onStartChat: (DirectoryMemberDto) -> Unit,
    onCreateGroup: () -> Unit,
    onBlockClick: (DirectoryMemberDto) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        ChatTextField(
            value = query,
            onValueChange = onQueryChange,
            label = "Cari kontak",
            placeholder = "Cari nama atau @username...",
            leadingIcon = FieldIcons.search(),
        )
        TextButton(onClick = onCreateGroup) { Text("Buat Grup") }
        if (members.isEmpty()) {
            Text(
                "Tidak ada anggota yang cocok.",
                color = AppColors.SecondaryText,
                modifier = Modifier.padding(vertical = 24.dp).align(Alignment.CenterHorizontally),
            )
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                items(members, key = { it.id }) { member ->
                    MemberItem(member, repository, { onStartChat(member) }, { onBlockClick(member) })
                }
            }
        }
    }
}

/** One directory member: avatar, name, @username and online state, with the block button. */
@Composable
fun MemberItem(
    member: DirectoryMemberDto,
    repository: ChatApiService,
    onClick: () -> Unit,
    onBlockClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        UserAvatar(member, repository, 40)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(member.displayName, color = AppColors.PrimaryText, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(
                "@" + member.username + if (member.isOnline) " • Online" else "",
                color = AppColors.SecondaryText,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
            )
        }
        IconButton(onClick = onBlockClick) {
            Icon(
                if (member.isBlockedByMe) Icons.Filled.LockOpen else Icons.Filled.Block,
                contentDescription = if (member.isBlockedByMe) "Buka Blokir" else "Blokir",
                tint = if (member.isBlockedByMe) AppColors.Success else AppColors.Danger,
            )
        }
    }
}

/**
 * Asks before blocking or unblocking [member]; the wording follows the current block state. The
 * icon, question and explanation are DirectoryMemberAction kinds 1, 2 and 0.
 */
@Composable
fun BlockMemberDialog(member: DirectoryMemberDto, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    val blocked = member.isBlockedByMe
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { DirectoryMemberAction(member, 1).invoke(currentComposer, 0) },
        title = { DirectoryMemberAction(member, 2).invoke(currentComposer, 0) },
        text = { DirectoryMemberAction(member, 0).invoke(currentComposer, 0) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(if (blocked) "Buka Blokir" else "Blokir") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Batal") } },
    )
}

/** A member to pick for a group: tapping the row or its box flips [selected]. */
@Composable
fun DirectoryMemberRow(item: DirectoryMemberDto, selected: Boolean, apiService: ChatApiService, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        UserAvatar(item, apiService, 36)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(item.displayName, color = AppColors.PrimaryText, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text("@" + item.username, color = AppColors.SecondaryText, style = MaterialTheme.typography.bodySmall, maxLines = 1)
        }
        Checkbox(checked = selected, onCheckedChange = { onClick() })
    }
}

/** The "Buat Grup" label of the create-group text button, as the compiler keeps a composable constant. */
@JvmField
val lambdaCreateGroup: ComposableLambda = composableLambdaInstance(-1_851_514_900, false, CreateGroupButtonContent(false))

/*
 * Builds the Compose pieces for group management: a group detail dialog, a member row with a
 * manage menu, a read-receipt breakdown for one message, and a compact member row.
 * GroupDetailDialog creates the dialog's state holders and passes them, not their values, into
 * GroupDetailContent, so that content can read and change the same editing, selection and
 * leave-dialog state. ReadStatusSection sorts the other members into read, delivered and
 * not-delivered lists by sequence and hands them to ReadStatusContent. Every avatar goes through
 * UserAvatar with the shared ChatApiService.
 */
package app.conversation.sync

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import app.lorsarel.privatechat.core.model.GroupInfoDto
import app.lorsarel.privatechat.core.model.GroupMemberDto
import app.lorsarel.privatechat.core.model.MessageDto
import app.theme.AccentColor
import app.theme.BorderColor
import app.theme.CardSurface
import app.theme.DialogSurface
import app.theme.MenuSurface
import app.theme.OnlineColor
import app.theme.TextPrimary
import app.theme.TextSecondary
import app.ui.compose.UserAvatar

// Group management Composables

@Composable
fun GroupDetailDialog(
    conversationId: String,
    currentUserId: String,
    group: GroupInfoDto,
    members: List<DirectoryMemberDto>,
    isBusy: Boolean,
    api: ChatApiService,
    onClose: () -> Unit,
    onUpdateInfo: (String, String) -> Unit,
    onPhotoPicked: (Uri) -> Unit,
    onAddMembers: (Set<String>) -> Unit,
    onChangeRole: (String, String) -> Unit,
    onRemoveMember: (String) -> Unit,
    onLeave: () -> Unit
) {
    // Management rights come only from the role string in the group info, separately from the
    // isBusy flag that is also passed down; any role other than these two gives no rights.
    val canManage = group.myRole == "OWNER" || group.myRole == "ADMIN"
    // Editing, selection and dialog flags are remembered without keys, so they survive
    // recomposition but reset when this dialog leaves composition.
    val isEditing = remember { mutableStateOf(false) }
    // Keyed on the title, so a new title from the server replaces any unsaved edit.
    val editedTitle = remember(group.title) { mutableStateOf(group.title) }
    // A null description is edited as an empty string, so the text field always has a non-null
    // value.
    val editedDescription = remember(group.description) { mutableStateOf(group.description ?: "") }
    val showAddMembers = remember { mutableStateOf(false) }
    val selectedIds = remember { mutableStateOf(emptySet<String>()) }
    val showLeaveDialog = remember { mutableStateOf(false) }
    // GetContent returns a null Uri when the user cancels the picker; only a real pick reaches
    // onPhotoPicked.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) onPhotoPicked(uri)
    }
    // The ID set is rebuilt only when the member list changes, which also keeps the candidates
    // filter below from recomputing on every recomposition.
    val memberIds = remember(group.members) { group.members.map { it.userId }.toSet() }
    // Directory entries that are not yet in the group and are not the current user
    val candidates = remember(members, memberIds) {
        // For example, with directory entries A, B and C, where A is already a member and C is the
        // current user, only B is offered.
        members.filter { !memberIds.contains(it.id) && !it.id.equals(currentUserId, ignoreCase = true) }
    }

    // The leave confirmation is composed next to the main dialog rather than inside it, and is
    // driven by a flag that the content can set.
    if (showLeaveDialog.value) {
        // Confirming clears the flag before calling onLeave, so the confirmation is gone even if
        // onLeave also closes the group dialog.
        AlertDialog(
            onDismissRequest = { showLeaveDialog.value = false },
            confirmButton = {
                TextButton(onClick = { showLeaveDialog.value = false; onLeave() }) { Text("Leave Group") }
            },
            dismissButton = {
                TextButton(onClick = { showLeaveDialog.value = false }) { Text("Cancel") }
            },
            title = { Text("Leave Group") },
            text = { Text(group.title) },
            containerColor = DialogSurface,
            titleContentColor = TextPrimary,
            textContentColor = TextSecondary
        )
    }

    // Turning off the platform default width lets GroupDetailContent size itself instead of using
    // the standard dialog width.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // Arguments are positional, so their order must match GroupDetailContent's parameter list
        // exactly.
        GroupDetail().GroupDetailContent(
            canManage, editedTitle, editedDescription, candidates, isBusy, onAddMembers, group, currentUserId, api,
            onChangeRole, onRemoveMember, onClose, conversationId, photoPicker, isEditing, onUpdateInfo, showAddMembers,
            selectedIds, showLeaveDialog
        )
    }
}

@Composable
fun GroupMemberItem(
    member: GroupMemberDto,
    isSelf: Boolean,
    canRemoveMember: Boolean,
    apiService: ChatApiService,
    onChangeRole: (String) -> Unit,
    onRemove: () -> Unit
) {
    // Each row keeps its own menu flag, so opening one member's menu never opens another's.
    val menuExpandedState = remember { mutableStateOf(false) }
    var menuExpanded by menuExpandedState
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(CardSurface)
            .border(1.dp, BorderColor, RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 38 dp avatar receives the online flag, so presence is also shown on the picture.
        UserAvatar(
            member.userId, member.displayName, member.avatarUrl, member.avatarKey, apiService, 38.dp,
            member.isOnline
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The self marker is added to the text, so with maxLines 1 a long name is cut with
                // an ellipsis before the marker.
                Text(
                    if (isSelf) member.displayName + " (Anda)" else member.displayName,
                    color = TextPrimary,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
                // Only owners and admins get a badge; members with any other role show just the
                // name.
                if (member.role == "OWNER" || member.role == "ADMIN") {
                    Spacer(modifier = Modifier.width(6.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(AccentColor.copy(alpha = 0.16f))
                            .padding(horizontal = 6.dp, vertical = 1.dp)
                    ) {
                        Text(
                            if (member.role == "OWNER") "Pemilik" else "Admin",
                            color = AccentColor,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp)
                        )
                    }
                }
            }
            // Online members get a bullet and status after the username, and the whole line
            // switches to OnlineColor.
            Text(
                if (member.isOnline) "@" + member.username + " \u2022 Online" else "@" + member.username,
                color = if (member.isOnline) OnlineColor else TextSecondary,
                style = MaterialTheme.typography.labelSmall
            )
        }
        // The overflow menu appears only for managers; other viewers get a row with no actions.
        if (canRemoveMember) {
            Box {
                IconButton(onClick = { menuExpanded = true }, modifier = Modifier.size(30.dp)) {
                    Icon(Icons.Default.MoreVert, contentDescription = null)
                }
                // Each menu action closes the menu before it runs its callback, so the menu does
                // not stay open over any dialog the callback opens.
                DropdownMenu(
                    expanded = menuExpanded,
                    onDismissRequest = { menuExpanded = false },
                    containerColor = MenuSurface,
                    content = GroupMemberItemLambda(onChangeRole, member, onRemove, menuExpandedState) as @Composable ColumnScope.() -> Unit
                )
            }
        }
    }
}

@Composable
fun ReadStatusSection(
    message: MessageDto,
    myUserId: String,
    members: List<GroupMemberDto>,
    api: ChatApiService,
    onDismiss: () -> Unit
) {
    // The sender is dropped with a case-insensitive match, so IDs that differ only in letter case
    // still count as the same user.
    val others = remember(members, myUserId) {
        members.filter { !it.userId.equals(myUserId, ignoreCase = true) }
    }
    // With sequence 100, a member whose lastReadSequence is 120 counts as read; the comparison uses >=,
    // so a read sequence of exactly 100 also counts.
    val readBy = remember(others, message.sequence) {
        others.filter { it.lastReadSequence >= message.sequence }
    }
    // With sequence 100, lastReadSequence 90 and lastDeliveredSequence 105 puts a member here: received but
    // not yet read.
    val deliveredTo = remember(others, message.sequence) {
        others.filter { it.lastReadSequence < message.sequence && it.lastDeliveredSequence >= message.sequence }
    }
    // With sequence 100, lastDeliveredSequence 95 puts a member here; this list checks only the
    // delivered sequence.
    val notDelivered = remember(others, message.sequence) {
        others.filter { it.lastDeliveredSequence < message.sequence }
    }
    // The plain Dialog keeps the platform default width, unlike the group detail dialog.
    Dialog(onDismissRequest = onDismiss) {
        ReadStatusContent(readBy, api, deliveredTo, notDelivered, onDismiss)
    }
}

@Composable
@JvmName("MemberSummaryRow")
fun MemberSummaryRow(
    member: GroupMemberDto,
    api: ChatApiService,
    statusColor: Color
) {
    // A lighter row than GroupMemberItem, with a smaller avatar and no role badge or menu; the
    // caller's statusColor tints the username line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(CardSurface)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        UserAvatar(
            member.userId, member.displayName, member.avatarUrl, member.avatarKey, api, 32.dp,
            member.isOnline
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                member.displayName,
                color = TextPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodySmall
            )
            Text("@" + member.username, color = statusColor, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/**
 * The read report of one message: who has read it, who has it on their phone, and, when anyone
 * is left, who is still waiting for it; each list under its heading with its count.
 */
@Composable
fun ReadStatusContent(
    readBy: List<GroupMemberDto>,
    api: ChatApiService,
    deliveredTo: List<GroupMemberDto>,
    notDelivered: List<GroupMemberDto>,
    onDismiss: () -> Unit
) {
    Surface(shape = RoundedCornerShape(18.dp), color = DialogSurface) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Info pesan", color = TextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            LazyColumn(
                modifier = Modifier.heightIn(max = 360.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                content = MemberListSection(readBy, deliveredTo, notDelivered, api) as LazyListScope.() -> Unit
            )
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text("Tutup") }
        }
    }
}

/** The member menu's fixed label slots, as the compiler keeps a composable constant. */
object GroupMemberUi {
    /** "Keluarkan dari Grup" in the danger colour. */
    @JvmField
    val removeMemberLabel: ComposableLambda = composableLambdaInstance(-1_509_381_550, false, GroupInfoContent(4))
    /** "Hapus Sekarang", the delete confirmation of a message. */
    @JvmField
    val deleteNowLabel: ComposableLambda = composableLambdaInstance(-1_509_381_507, false, GroupDialogContent(8))
    /** "Tutup", a dialog's close button. */
    @JvmField
    val closeLabel: ComposableLambda = composableLambdaInstance(-1_509_381_501, false, GroupDialogContent(0))
    /** "Batal", the delete confirmation's dismiss button. */
    @JvmField
    val deleteCancelLabel: ComposableLambda = composableLambdaInstance(-1_509_381_508, false, GroupDialogContent(9))
    /** "Batal" of a yes/no dialog. */
    @JvmField
    val confirmCancelLabel: ComposableLambda = composableLambdaInstance(-1_509_381_542, false, GroupDialogContent(12))
    /** The message sheet's buttons: reply, copy, the group read report and delete for everyone. */
    @JvmField
    val replyRow: ComposableLambda = composableLambdaInstance(-1_509_381_402, false, GroupDialogContent(2))
    @JvmField
    val copyTextRow: ComposableLambda = composableLambdaInstance(-1_509_381_405, false, GroupDialogContent(5))
    @JvmField
    val readReportRow: ComposableLambda = composableLambdaInstance(-1_509_381_406, false, GroupDialogContent(6))
    @JvmField
    val deleteForEveryoneRow: ComposableLambda = composableLambdaInstance(-1_509_381_407, false, GroupDialogContent(7))
    /** "Belum ada anggota yang membaca.", the row of an empty read list. */
    @JvmField
    val emptyListItem: ComposableLambda = composableLambdaInstance(-1_509_381_599, false, GroupDialogContent(11))
}

// The chat room menus' fixed label slots, as the compiler keeps a composable constant.
/** "Sinkronkan Riwayat". */
@JvmField
val syncHistoryLabel: ComposableLambda = composableLambdaInstance(-1_509_381_616, false, app.coroutines.ComposableLambda(29))
/** "Info & Anggota Grup". */
@JvmField
val groupInfoLabel: ComposableLambda = composableLambdaInstance(-1_509_381_617, false, GroupInfoContent(0))
/** "Panggilan Suara". */
@JvmField
val voiceCallLabel: ComposableLambda = composableLambdaInstance(-1_509_381_618, false, GroupInfoContent(1))
/** "Panggilan Video". */
@JvmField
val videoCallLabel: ComposableLambda = composableLambdaInstance(-1_509_381_619, false, GroupInfoContent(2))
/** "Foto (Galeri)" and its icon. */
@JvmField
val galleryPhotoLabel: ComposableLambda = composableLambdaInstance(-1_509_381_623, false, app.coroutines.ComposableLambda(6))
@JvmField
val galleryPhotoIcon: ComposableLambda = composableLambdaInstance(-1_509_381_624, false, app.coroutines.ComposableLambda(7))
/** "Video (Maks 100 MB)" and its icon. */
@JvmField
val videoLabel: ComposableLambda = composableLambdaInstance(-1_509_381_625, false, app.coroutines.ComposableLambda(8))
@JvmField
val videoIcon: ComposableLambda = composableLambdaInstance(-1_509_381_626, false, app.coroutines.ComposableLambda(9))
/** "File & Dokumen (Maks 100 MB)" and its icon. */
@JvmField
val documentLabel: ComposableLambda = composableLambdaInstance(-1_509_381_627, false, app.coroutines.ComposableLambda(10))
@JvmField
val documentIcon: ComposableLambda = composableLambdaInstance(-1_509_381_628, false, app.coroutines.ComposableLambda(11))
/** "Rekam Pesan Suara" and its icon. */
@JvmField
val voiceNoteLabel: ComposableLambda = composableLambdaInstance(-1_509_381_629, false, app.coroutines.ComposableLambda(13))
@JvmField
val voiceNoteIcon: ComposableLambda = composableLambdaInstance(-1_509_381_630, false, app.coroutines.ComposableLambda(14))

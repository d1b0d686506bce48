/*
 * Draws a group info and membership card in Compose from data and state holders supplied by the
 * caller, and it changes nothing itself. Clicks only flip the shared MutableState flags (editing,
 * add panel, selection, leave dialog), or they pass trimmed values and member ids out through the
 * callbacks and the photo picker launcher. The caller is left to apply each change and recompose
 * with new groupInfo and isLoading. Admin-only controls appear only when isAdmin is true. While
 * isLoading is true, the photo, save, add and leave actions are disabled. Member rows and
 * candidate rows are drawn by groupMemberRows and SelectableMemberItem.
 */
package app.conversation.sync

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.ChatApiService
import app.icons.AppIcons
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import app.lorsarel.privatechat.core.model.GroupInfoDto
import app.theme.AppColors
import app.ui.components.AppTextField
import components.Avatar

/**
 * The class holds no fields, so everything the card shows or changes arrives through the
 * parameters of GroupDetailContent.
 */
class GroupDetail() {
    /**
     * The MutableState parameters are written directly by this composable, so their values live
     * wherever the caller holds them and survive recomposition. isAdmin is passed separately from
     * groupInfo, and groupInfo.myRole is used only to derive the owner flag for the member rows.
     */
    @Composable
    fun GroupDetailContent(
        isAdmin: Boolean,
        groupNameState: MutableState<String>,
        groupDescriptionState: MutableState<String>,
        addCandidates: List<DirectoryMemberDto>,
        isLoading: Boolean,
        onAddMember: (Set<String>) -> Unit,
        groupInfo: GroupInfoDto,
        currentUserId: String,
        chatApiService: ChatApiService,
        onUpdateMemberRole: (String, String) -> Unit,
        onRemoveMember: (String) -> Unit,
        onBackClick: () -> Unit,
        avatarSeed: String,
        photoPickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
        isEditingState: MutableState<Boolean>,
        onUpdateInfo: (String, String) -> Unit,
        showAddMembers: MutableState<Boolean>,
        selectedMembers: MutableState<Set<String>>,
        showLeaveDialog: MutableState<Boolean>
    ) {
        // The outer card is inset 16dp at the sides and 20dp vertically, and its content has a
        // further 18dp of padding.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            shape = RoundedCornerShape(22.dp),
            color = AppColors.CardBackground
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "Info & Anggota Grup",
                        color = AppColors.TextPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )

                    // Closing only calls onBackClick. Editing, the add panel and the current
                    // selection keep their values in the caller's state holders.
                    IconButton(onClick = onBackClick) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = "Back"
                        )
                    }
                }

                // Group header: avatar, name, counts and description
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The Box has no alignment set, so the admin photo badge is drawn after the
                    // avatar and overlays its top-start corner.
                    Box {
                        // The avatar seed comes from the caller rather than from groupInfo. Title,
                        // URL and key are passed positionally alongside the service used to load
                        // the image.
                        Avatar(
                            avatarSeed,
                            groupInfo.title,
                            groupInfo.avatarUrl,
                            groupInfo.avatarKey,
                            chatApiService,
                            64.dp,
                            isGroup = true
                        )

                        if (isAdmin) {
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(AppColors.Accent)
                                    .clickable(enabled = !isLoading) {
                                        // This only opens the system picker filtered to images.
                                        // The chosen Uri, or null if nothing is picked, goes to
                                        // whatever callback the caller registered with the
                                        // launcher. Because the clickable is disabled while
                                        // isLoading, no second pick can start during a pending
                                        // change.
                                        photoPickerLauncher.launch("image/*")
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    AppIcons.photoIcon(),
                                    "Ubah Foto Grup",
                                    modifier = Modifier.size(14.dp),
                                    tint = AppColors.OnAccent
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.width(14.dp))

                    // weight(1f) gives the text column all width left after the avatar, so the
                    // edit button is pushed to the far end of the row.
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(
                            groupInfo.title,
                            color = AppColors.TextPrimary,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium
                        )

                        // Both counts come straight from the DTO. The list heading further down
                        // counts groupInfo.members instead, so the two numbers come from different
                        // fields.
                        Text(
                            "${groupInfo.memberCount} anggota • ${groupInfo.onlineCount} online",
                            color = AppColors.TextSecondary,
                            style = MaterialTheme.typography.labelSmall
                        )

                        // Null, empty and whitespace-only descriptions all hide this block.
                        // orEmpty only satisfies the nullable type, since the text is known to be
                        // non-blank here.
                        if (!groupInfo.description.isNullOrBlank()) {
                            Spacer(modifier = Modifier.height(3.dp))
                            Text(
                                groupInfo.description.orEmpty(),
                                color = AppColors.TextMuted,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }

                    if (isAdmin) {
                        // Toggling never copies groupInfo into the name and description states.
                        // Reopening the editor therefore shows whatever those states already hold,
                        // including text left from an earlier cancelled edit.
                        IconButton(onClick = { isEditingState.value = !isEditingState.value }) {
                            Icon(
                                imageVector = Icons.Filled.Edit,
                                contentDescription = null
                            )
                        }
                    }
                }

                // Edit Group Section (if admin and editing)
                if (isEditingState.value && isAdmin) {
                    // Both conditions are needed, so the fields also disappear if isAdmin turns
                    // false while isEditingState is still true.
                    Spacer(modifier = Modifier.height(8.dp))

                    // Keystrokes are stored untrimmed, and trimming happens only when the changes
                    // are saved.
                    AppTextField(
                        value = groupNameState.value,
                        onValueChange = { groupNameState.value = it },
                        label = "Nama Grup",
                        placeholder = "Nama grup..."
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    AppTextField(
                        value = groupDescriptionState.value,
                        onValueChange = { groupDescriptionState.value = it },
                        label = "Deskripsi Grup",
                        placeholder = "Deskripsi grup (opsional)..."
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // Cancel only hides the editor and does not restore the fields, so typed
                        // text stays in groupNameState and groupDescriptionState.
                        TextButton(
                            onClick = { isEditingState.value = false }
                        ) {
                            Text("Batal")
                        }

                        // Both values are trimmed before they are sent, so a name of "  Tim A  "
                        // goes out as "Tim A". A name of only spaces trims to "" and keeps the
                        // button disabled, while the description may be empty. The editor closes
                        // right after the callback returns, without waiting for the caller's
                        // update to finish.
                        Button(
                            onClick = {
                                onUpdateInfo(
                                    groupNameState.value.trim(),
                                    groupDescriptionState.value.trim()
                                )
                                isEditingState.value = false
                            },
                            enabled = groupNameState.value.trim()
                                .isNotEmpty() && !isLoading,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = AppColors.Primary
                            )
                        ) {
                            Text("Simpan Perubahan")
                        }
                    }
                }

                Spacer(modifier = Modifier.height(10.dp))

                // Group Members List
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // This count is the size of the loaded members list, not
                    // groupInfo.memberCount.
                    Text(
                        "Daftar Anggota (${groupInfo.members.size})",
                        color = AppColors.TextPrimary,
                        style = MaterialTheme.typography.titleSmall
                    )

                    if (isAdmin) {
                        // The label follows the panel state. Pressing Batal hides the panel but
                        // leaves selectedMembers as it was, so an earlier selection reappears when
                        // the panel is reopened.
                        TextButton(
                            onClick = { showAddMembers.value = !showAddMembers.value }
                        ) {
                            Text(if (showAddMembers.value) "Batal" else "Tambah")
                        }
                    }
                }

                // Add Members Panel (Collapsible)
                if (showAddMembers.value && isAdmin) {
                    // addCandidates holds the users that can be added, not the current members,
                    // which come from groupInfo.members. An empty list means there is nobody left
                    // to add.
                    if (addCandidates.isEmpty()) {
                        Text(
                            "Seluruh anggota aktif di direktori sudah berada di grup ini.",
                            modifier = Modifier.padding(vertical = 8.dp),
                            color = AppColors.TextMuted,
                            style = MaterialTheme.typography.labelSmall
                        )
                    } else {
                        // Selectable list of users not yet in the group
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(max = 150.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // No key is given, so rows are identified by position. Every row
                            // receives the same selectedMembers holder, and the Add button below
                            // reads that holder.
                            items(addCandidates) { user ->
                                SelectableMemberItem(user, selectedMembers)
                            }
                        }

                        Spacer(modifier = Modifier.height(6.dp))

                        // The current set is handed to onAddMember before the state is replaced
                        // with a new empty set, so the caller keeps what was selected. For
                        // example, with two users selected the label reads "Tambahkan 2 Anggota",
                        // that set of two is sent, and then the panel closes and the selection is
                        // cleared. align(Alignment.End) works because this button sits directly in
                        // the Column scope.
                        Button(
                            onClick = {
                                onAddMember(selectedMembers.value)
                                selectedMembers.value = emptySet()
                                showAddMembers.value = false
                            },
                            modifier = Modifier.align(Alignment.End),
                            enabled = selectedMembers.value.isNotEmpty() && !isLoading,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = AppColors.Primary
                            )
                        ) {
                            Text("Tambahkan ${selectedMembers.value.size} Anggota")
                        }
                    }

                    Spacer(modifier = Modifier.height(8.dp))
                }

                // Capping the height at 240dp keeps a long member list scrolling inside the card
                // and leaves the leave row visible below it.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 240.dp),
                    contentPadding = PaddingValues(vertical = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Each row gets the current user id and the owner view so GroupMemberItem can
                    // decide which role and remove actions to offer. The change itself goes out
                    // through the two callbacks.
                    groupMemberRows(
                        groupInfo.members,
                        currentUserId,
                        groupInfo.myRole == "OWNER",
                        chatApiService,
                        { member, role -> onUpdateMemberRole(member.userId, role) },
                        { member -> onRemoveMember(member.userId) }
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Exit Group Button
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This only sets showLeaveDialog. The dialog and the leaving itself are not
                    // handled in this composable.
                    TextButton(
                        onClick = {
                            showLeaveDialog.value = true
                        },
                        enabled = !isLoading
                    ) {
                        Text("Tinggalkan Grup")
                    }

                    // The spinner reflects the single isLoading flag, so it shows for any pending
                    // change, not only for leaving.
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = AppColors.Accent,
                            strokeWidth = 2.dp
                        )
                    }
                }
            }
        }
    }
}

/*
 * Renders the form for creating a group, with name and description fields, a filterable checklist
 * of directory members, and back and create buttons. All form values live in MutableState holders
 * owned by the caller. The screen writes into them as the user types or taps, and reads them back
 * only when the create button is pressed. The checklist shows exactly the `members` it is given:
 * typing in the filter field only updates memberFilter, so any narrowing must happen wherever
 * `members` is produced. GroupMemberItem draws one row and reports taps through onToggle, which
 * the screen turns into adding or removing that member's id in selectedMemberIds.
 */
package home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import app.audio.Severity
import app.components.StatusBanner
import app.components.ChatTextField
import app.data.ChatApiService
import glyphs.FieldIcons
import icons.GroupIcons
import app.theme.AppColors
import app.ui.components.UserAvatar

/**
 * The screen checks none of the inputs itself. Whether the create button is enabled comes entirely
 * from canSubmit. onCreate receives the name, description and selected ids exactly as they sit in
 * the state holders, untrimmed.
 */
@Composable
fun CreateGroupScreen(
    errorMessage: String?,
    members: List<DirectoryMemberDto>,
    repository: ChatApiService,
    onBack: () -> Unit,
    isSubmitting: Boolean,
    groupName: MutableState<String>,
    description: MutableState<String>,
    selectedMemberIds: MutableState<Set<String>>,
    memberFilter: MutableState<String>,
    onCreate: (String, String, Set<String>) -> Unit,
    canSubmit: Boolean,
) {
    // The whole form sits in one rounded card, inset from the screen edges, so it can be shown
    // over other content.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 24.dp),
        shape = RoundedCornerShape(22.dp),
        color = AppColors.surface,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(18.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = GroupIcons.group(),
                        contentDescription = null,
                        tint = AppColors.accent,
                        modifier = Modifier.size(24.dp),
                    )
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = "Buat Grup Baru",
                        style = MaterialTheme.typography.titleLarge,
                        color = AppColors.textPrimary,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // Closing is disabled while a submission is running, so the user cannot leave the
                // form mid-request. The back button further down follows the same rule.
                IconButton(onClick = onBack, enabled = !isSubmitting) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null,
                    )
                }
            }
            Text(
                text = "Anda otomatis menjadi Admin Grup dan dapat mengelola anggota serta info grup.",
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.labelSmall,
            )
            // The banner and its spacer appear only when errorMessage is non-null. Keeping the
            // spacer inside `let` means no empty gap is left when there is no error.
            errorMessage?.let { message ->
                Spacer(Modifier.height(10.dp))
                StatusBanner(message, Severity.ERROR)
            }
            Spacer(Modifier.height(12.dp))
            // Every keystroke is written straight into the caller's state. No trimming or
            // validation happens here.
            ChatTextField(
                value = groupName.value,
                onValueChange = { value -> groupName.value = value },
                label = "Nama Grup *",
                placeholder = "Contoh: Keluarga Inti / Tim Proyek",
            )
            Spacer(Modifier.height(10.dp))
            ChatTextField(
                value = description.value,
                onValueChange = { value -> description.value = value },
                label = "Deskripsi Grup (Opsional)",
                placeholder = "Topik atau aturan singkat grup...",
            )
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "Pilih Anggota Grup",
                    color = AppColors.textPrimary,
                    style = MaterialTheme.typography.titleSmall,
                )
                // The count is the size of the whole selection set, not of the visible rows.
                // Selection is keyed by id and survives filter changes. For example, after
                // selecting 3 members and then filtering down to 1 row, the label still reports 3.
                Text(
                    text = "${selectedMemberIds.value.size} dipilih",
                    color = AppColors.accent,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Spacer(Modifier.height(8.dp))
            ChatTextField(
                value = memberFilter.value,
                onValueChange = { value -> memberFilter.value = value },
                label = "Filter anggota",
                placeholder = "Cari nama atau @username...",
                leadingIcon = FieldIcons.search(),
            )
            Spacer(Modifier.height(8.dp))
            // An empty `members` list shows a centred placeholder message instead of the list.
            if (members.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "Tidak ada anggota aktif yang cocok.",
                        color = AppColors.textSecondary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            } else {
                // The list is capped at 240dp so that a long directory scrolls inside the card
                // instead of pushing the action buttons out of reach.
                LazyColumn(
                    modifier =
                        Modifier.fillMaxWidth().heightIn(max = 240.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    contentPadding = PaddingValues(vertical = 4.dp),
                ) {
                    // Each row works out whether it is selected by looking its id up in the
                    // current set.
                    items(members) { user ->
                        val selected = user.id in selectedMemberIds.value
                        // The onToggle lambda captures `selected` from this composition. A toggle
                        // replaces the set, which recomposes the row with a fresh value, so the
                        // next tap again flips the right way. Set arithmetic keeps ids unique. For
                        // example, with {a, b}, tapping b gives {a}, and then tapping c gives {a,
                        // c}.
                        GroupMemberItem(
                            user = user,
                            repository = repository,
                            selected = selected,
                            onToggle = {
                                selectedMemberIds.value =
                                    if (selected) {
                                        selectedMemberIds.value - user.id
                                    } else {
                                        selectedMemberIds.value + user.id
                                    }
                            },
                        )
                    }
                }
            }
            Spacer(Modifier.height(14.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TextButton(onClick = onBack, enabled = !isSubmitting) {
                    Text(text = "Kembali")
                }
                Spacer(Modifier.width(8.dp))
                // Only canSubmit gates this button. Whether it stays enabled while isSubmitting is
                // true depends on how the caller computes canSubmit.
                Button(
                    onClick = { onCreate(groupName.value, description.value, selectedMemberIds.value) },
                    enabled = canSubmit,
                    shape = RoundedCornerShape(12.dp),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = AppColors.primary,
                            contentColor = AppColors.textPrimary,
                        ),
                ) {
                    // While submitting, a small spinner and a spacer are placed before the label,
                    // and the label switches to its in-progress text.
                    if (isSubmitting) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            strokeWidth = 2.dp,
                            color = AppColors.textPrimary,
                        )
                        Spacer(Modifier.width(8.dp))
                    }
                    Text(
                        text =
                            if (isSubmitting) {
                                "Membuat Grup..."
                            } else {
                                "Buat Grup"
                            },
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

/**
 * Draws one selectable member row. Selection is shown three ways: a background tinted with the
 * accent colour at 10% alpha, a border at 30% alpha, and the checkbox. Unselected rows use
 * transparent colours, so the layout does not shift when a row is toggled.
 */
@Composable
private fun GroupMemberItem(
    user: DirectoryMemberDto,
    repository: ChatApiService,
    selected: Boolean,
    onToggle: () -> Unit,
) {
    // Modifier order matters here. clip comes before background, so the tint follows the rounded
    // corners. clickable comes before padding, so the padded area is also tappable.
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(
                    if (selected) AppColors.accent.copy(alpha = 0.1f) else Color.Transparent,
                )
                .border(
                    1.dp,
                    if (selected) AppColors.accent.copy(alpha = 0.3f) else Color.Transparent,
                    RoundedCornerShape(12.dp),
                )
                .clickable(onClick = onToggle)
                .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The repository is passed through only so the avatar can load the user's picture, drawn
        // at 36 in whatever unit UserAvatar uses.
        UserAvatar(
            user = user,
            repository = repository,
            size = 36,
        )
        // Weight 1f lets the name column take the free width, which pushes the checkbox to the
        // row's end edge. maxLines 1 keeps long names from growing the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = user.displayName,
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
            Text(
                text = "@${user.username}",
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
            )
        }
        // The checkbox ignores the new checked value it is given and simply calls onToggle. A tap
        // on the box therefore has the same effect as a tap on the row.
        Checkbox(
            checked = selected,
            onCheckedChange = { onToggle() },
            colors =
                CheckboxDefaults.colors(
                    checkedColor = AppColors.accent,
                    uncheckedColor = AppColors.textSecondary,
                ),
        )
    }
}

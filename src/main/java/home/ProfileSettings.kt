package home

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.RowScope
import app.conversation.sync.GroupDialogContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.components.ChatTextField
import app.components.LoadingActionButton
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.SelfUserDto
import app.theme.AppColors
import app.ui.components.UserAvatar

/**
 * The profile tab: the avatar (a tap picks a new picture), display name, username and bio, the two
 * privacy switches, the notification state and this device's name. The form starts from [profile]
 * and is sent as a whole by the save button.
 */
@Composable
@Suppress("UNCHECKED_CAST")
fun ProfileSettings(
    profile: SelfUserDto,
    deviceName: String,
    repository: ChatApiService,
    showOnlineStatus: Boolean,
    showReadReceipts: Boolean,
    notificationsEnabled: Boolean,
    onPickAvatar: (Uri) -> Unit,
    onSave: (String, String, String, Boolean, Boolean) -> Unit,
    onLogout: () -> Unit,
) {
    val displayName = remember(profile) { ProfileFieldValue(0, profile).invoke() as MutableState<String> }
    val readReceipts = remember(profile, showReadReceipts) { ProfileFieldValue(1, profile.copy(privacyReadReceipts = showReadReceipts)).invoke() as MutableState<Boolean> }
    val username = remember(profile) { ProfileFieldValue(2, profile).invoke() as MutableState<String> }
    val bio = remember(profile) { ProfileFieldValue(3, profile).invoke() as MutableState<String> }
    val showOnline = remember(profile, showOnlineStatus) { ProfileFieldValue(4, profile.copy(privacyShowOnline = showOnlineStatus)).invoke() as MutableState<Boolean> }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) onPickAvatar(uri) }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            UserAvatar(profile, repository, 72)
            TextButton(onClick = { picker.launch("image/*") }) { Text("Ganti Foto Profil") }
        }
        Text("@" + profile.username, color = AppColors.SecondaryText)
        ChatTextField(value = displayName.value, onValueChange = { displayName.value = it }, label = "Nama Tampilan")
        ChatTextField(value = username.value, onValueChange = { username.value = it }, label = "Username")
        ChatTextField(value = bio.value, onValueChange = { bio.value = it }, label = "Bio")
        SwitchRow("Tampilkan status online", showOnline)
        SwitchRow("Kirim tanda dibaca", readReceipts)
        Text(
            if (notificationsEnabled) "Notifikasi: aktif" else "Notifikasi: nonaktif",
            color = AppColors.SecondaryText,
            style = MaterialTheme.typography.bodySmall,
        )
        Text("Perangkat: $deviceName", color = AppColors.SecondaryText, style = MaterialTheme.typography.bodySmall)
        LoadingActionButton(
            text = "Simpan Profil",
            onClick = { onSave(username.value, displayName.value, bio.value, showOnline.value, readReceipts.value) },
        )
        // Label 23 of the dialog buttons: "Ganti Akun / Keluar".
        @Suppress("UNCHECKED_CAST")
        TextButton(onClick = onLogout, content = GroupDialogContent(23) as @Composable RowScope.() -> Unit)
    }
}

@Composable
private fun SwitchRow(label: String, state: MutableState<Boolean>) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = AppColors.PrimaryText, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
        Switch(checked = state.value, onCheckedChange = { state.value = it })
    }
}

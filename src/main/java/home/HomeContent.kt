/*
 * Draws the home screen's header and its floating action button from a HomeUiState held in a
 * Compose State, and sends taps back to ChatListViewModel. Both composables read state.value while
 * composing, so a change to isSyncing, isOffline, feedbackMessage or currentTab recomposes them
 * with no extra wiring. The header stacks three parts: a logo and refresh row, then an offline
 * notice that shows only while offline, then a feedback banner that shows only when there is a
 * message. The action button appears only on the chats tab and switches the screen to the
 * directory tab.
 */
package home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.lorsarel.privatechat.R
import app.theme.AppColors
import app.components.StatusBanner
import app.audio.Severity

// Top bar: logo with refresh button, then the offline banner and the feedback message.
@Composable
internal fun HomeContent(
    viewModel: ChatListViewModel,
    state: State<HomeUiState>,
) {
    // statusBarsPadding comes before the inner padding, so the content first clears the system
    // status bar and then gets 16dp on the sides and 10dp above and below.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.background)
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.lorsarel_logo),
                contentDescription = "LORSAREL",
                modifier = Modifier.height(28.dp),
                contentScale = ContentScale.Fit,
            )
            // While isSyncing is true the button is disabled, so taps do nothing until that flag
            // clears.
            IconButton(
                onClick = viewModel::refreshAll,
                enabled = !state.value.isSyncing,
            ) {
                // The same isSyncing flag that disables the button also swaps the refresh icon for
                // a small spinner, so the user sees why the button does not respond.
                if (state.value.isSyncing) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Filled.Refresh, contentDescription = null)
                }
            }
        }
        // The spacer sits inside this condition, so no gap is left above the next element when the
        // device is online.
        if (state.value.isOffline) {
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.warningContainer)
                    .border(1.dp, AppColors.warning.copy(alpha = 0.5f), RoundedCornerShape(10.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Filled.CloudOff,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AppColors.warning,
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = "Menunggu jaringan... Menampilkan data lokal tersimpan.",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // Reading the value into a local val lets the null check smart-cast it to a non-null
        // String for StatusBanner, which a repeated state.value read would not allow.
        val feedbackMessage = state.value.feedbackMessage
        if (feedbackMessage != null) {
            Spacer(Modifier.height(8.dp))
            // feedbackIsError chooses only between two levels: true gives ERROR and false gives
            // SUCCESS, so any message that is not flagged as an error shows as a success.
            StatusBanner(
                feedbackMessage,
                if (state.value.feedbackIsError) Severity.ERROR else Severity.SUCCESS,
            )
        }
    }
}

// Shown only on the chats tab.
@Composable
internal fun HomeFloatingActionButton(
    viewModel: ChatListViewModel,
    state: State<HomeUiState>,
) {
    // On the DIRECTORY and PROFILE tabs this composable emits nothing, so no button appears.
    if (state.value.currentTab == HomeTab.CHATS) {
        FloatingActionButton(
            onClick = { viewModel.selectTab(HomeTab.DIRECTORY) },
            containerColor = AppColors.accent,
            contentColor = AppColors.background,
        ) {
            Icon(Icons.Filled.Add, contentDescription = null)
        }
    }
}

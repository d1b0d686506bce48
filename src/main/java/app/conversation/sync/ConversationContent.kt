/*
 * Renders a centered button that asks the view model for older history, taking both its enabled
 * flag and its label from the shared chat room UI state.
 */
package app.conversation.sync

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun ConversationContent(viewModel: ChatRoomViewModel, uiState: MutableState<ChatRoomUiState>) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Reading uiState.value during composition makes the button recompose when state changes,
        // so it disables itself once hasOlderHistory turns false.
        TextButton(
            onClick = viewModel::loadOlderHistory,
            enabled = uiState.value.hasOlderHistory,
        ) {
            LoadOlderHistoryLabel(uiState)
        }
    }
}

/** The load-older button's label: a spinner while a history page loads. */
@Composable
fun LoadOlderHistoryLabel(uiState: MutableState<ChatRoomUiState>) {
    // The label depends only on isLoadingHistory, while enabled depends only on hasOlderHistory,
    // so the button can stay clickable while the spinner shows.
    if (uiState.value.isLoadingHistory) {
        CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
    } else {
        Text("Muat pesan sebelumnya")
    }
}

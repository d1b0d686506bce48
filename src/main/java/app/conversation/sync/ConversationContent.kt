package app.conversation.sync

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun ConversationContent(viewModel: ChatRoomViewModel, uiState: MutableState<ChatRoomUiState>) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Reading uiState.value here recomposes this button whenever the state changes; a tap
        // calls loadOlderHistory.
        TextButton(
            onClick = viewModel::loadOlderHistory,
            enabled = !uiState.value.hasOlderHistory,
        ) {
            LoadOlderHistoryLabel(uiState)
        }
    }
}

/*
 * Shows one chat room. It gets or creates the room's ChatRoomViewModel, follows its UI state, and
 * passes it to ChatScreen with the current user, the directory members and two callbacks. The user
 * id and directory members are read from homeState on each composition, so changes there recompose
 * the screen.
 */
package home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.call.ui.CallEventLambda
import app.conversation.sync.ChatScreen
import app.conversation.sync.ChatRoomViewModel
import app.data.ChatApiService
import app.call.CallManager
import socket.SocketManager
import storage.CacheDatabase

public class ConversationRoomContent(
    private val conversation: ConversationItemDto,
    private val repository: ChatApiService,
    private val messageStore: CacheDatabase,
    private val socketManager: SocketManager,
    private val callManager: CallManager,
    private val chatListViewModel: ChatListViewModel,
    private val homeState: State<HomeUiState>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // One chat view model per user and conversation.
        val swipeRef = "room_${homeState.value.profile.id}_${conversation.id}"
        // The factory runs only when no view model exists yet for the key. For example, profile id
        // u1 and conversation c9 give the key room_u1_c9, and later compositions with that key
        // reuse the same instance.
        val vm = viewModel<ChatRoomViewModel>(
            key = swipeRef,
            factory = app.conversation.sync.ChatRoomViewModelFactory(
                conversation,
                homeState.value.profile.id,
                repository,
                messageStore,
                socketManager,
            ),
        )
        val chatUiState = vm.uiState.collectAsState()
        val userId = homeState.value.profile.id
        val directMembers = homeState.value.directoryMembers
        val isDirect = chatUiState.value.type == "DIRECT"

        // Only rooms whose state type equals DIRECT get a call action: a CallEventLambda of kind
        // 2, remembered per call manager and state.
        val onDirectAction: Function1<*, *>? =
            if (isDirect) {
                remember(callManager, chatUiState) {
                    CallEventLambda(2, callManager, chatUiState, false)
                }
            } else {
                null
            }
        val onClose = remember(chatListViewModel) { chatListViewModel::closeConversationRoom }
        @Suppress("UNCHECKED_CAST")
        ChatScreen(vm, userId, repository, directMembers, onDirectAction as ((String) -> Unit)?, onClose)
    }
}

/*
 * Leaves the current conversation through the remote API and updates the chat room state. The busy
 * flag is set before the call and cleared on every outcome; only success deletes the local
 * conversation and blocks further messaging.
 */
package app.conversation.sync

import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class LeaveConversationAction(private val viewModel: ChatRoomViewModel) {
    suspend operator fun invoke() {
        val conversationId = viewModel.conversationId
        viewModel.state.update { it.copy(isGroupBusy = true, errorBanner = null) }
        val path = "/conversations/$conversationId/leave"
        // The leave request runs on the IO dispatcher; the path embeds the conversation id.
        when (val result = withContext(Dispatchers.IO) { viewModel.remote.leaveGroup(path) }) {
            is Success -> withContext(Dispatchers.IO) {
                viewModel.localStore.deleteConversation(conversationId)
            }
            is HttpError -> {
                // On failure the method returns early, so the conversation stays in the store and
                // messaging is not blocked.
                viewModel.state.update { it.copy(isGroupBusy = false, errorBanner = result.message) }
                return
            }

            is NetworkError -> {
                viewModel.state.update { it.copy(isGroupBusy = false, errorBanner = result.message) }
                return
            }
        }
        // Reached only after Success, once the local delete has finished.
        viewModel.state.update { it.copy(isGroupBusy = false, isMessagingBlocked = true) }
    }
}

/*
 * Fetches a page of older messages for the current conversation and merges it into the store. The
 * state list is then reloaded from the store, with isSyncing set for the duration of the request.
 */
package app.conversation.sync

import app.chat.event.Success
import kotlinx.coroutines.flow.update

internal class LoadHistoryAction(private val viewModel: ChatRoomViewModel) {
    suspend operator fun invoke(chatId: Long) {
        viewModel.state.update { it.copy(isSyncing = true) }
        // chatId is passed through unchanged as the history request's second argument.
        when (val response = viewModel.remote.fetchMessageHistory(viewModel.conversationId, chatId)) {
            is Success -> {
                val envelope = response.value
                viewModel.localStore.saveMessages(envelope.messages)
                val messages = viewModel.localStore.loadMessages(viewModel.conversationId)
                viewModel.state.update {
                    it.copy(
                        messages = messages,
                        hasOlderHistory = envelope.hasMore,
                        isSyncing = false
                    )
                }
            }

            else -> viewModel.state.update { it.copy(isSyncing = false) }
        }
    }
}

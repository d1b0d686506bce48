/*
 * Toggles the conversation's read mark on the server and mirrors the result in state, sending the
 * last loaded message's sequence when marking read and null when marking unread.
 */
package app.conversation.sync

import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import kotlinx.coroutines.flow.update

suspend fun ChatRoomViewModel.runPageAction() {
    val markRead = !state.value.isMarkedRead
    when (val result = remote.updateReceipts(conversationId, null, if (markRead) state.value.messages.lastOrNull()?.sequence else null)) {
        is Success -> {
            // Both flags change only on success, and errors set just the banner.
            state.update { it.copy(isMarkedRead = markRead, isMarkedReadSaved = markRead) }
        }
        is HttpError -> state.update { it.copy(errorBanner = result.message) }
        is NetworkError -> state.update { it.copy(errorBanner = result.message) }
    }
}

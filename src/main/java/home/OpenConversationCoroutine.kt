/*
 * Runs one of two suspending jobs for the chat list view model: kind 0 opens the conversation
 * whose id is the input, and any other kind searches the member directory for the input text. Both
 * jobs write to the view model's uiState only through updateUi. Opening first marks the id as
 * active and cancels its notification. It then shows the conversation from the loaded list or,
 * when the conversation is missing there, reloads the list from the API and caches it.
 */
package home

import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import androidx.core.app.NotificationManagerCompat
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import kotlinx.coroutines.CoroutineScope
import notification.ActiveConversationTracker
import kotlin.coroutines.Continuation

class OpenConversationCoroutine(
    private val kind: Int,
    val viewModel: ChatListViewModel,
    val input: String
) : suspend (CoroutineScope) -> Unit {
    /** Kind 0: opens the conversation [conversationId], as a notification asks. */
    constructor(conversationId: String, viewModel: ChatListViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        this(0, viewModel, conversationId)

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) runCached() else runSearch()
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun runCached() {
        ActiveConversationTracker.activeConversationId = input
        // Dismisses any notification posted for this conversation
        try {
            // The notification id is the conversation id's hashCode, and any failure to cancel is
            // swallowed so opening goes on.
            NotificationManagerCompat.from(viewModel.context).cancel(input.hashCode())
        } catch (e: Throwable) {
        }
        val cached = viewModel.uiState.value.conversations.firstOrNull { it.id == input }
        if (cached != null) {
            updateUi { it.copy(activeRoomConversation = cached) }
            return
        }
        val result = viewModel.api.listConversations()
        // On a failed reload the state is left unchanged and the tracker still holds input.
        if (result !is Success) {
            return
        }
        val list = result.value as List<ConversationItemDto>
        viewModel.cache.saveConversations(list)
        val found = list.firstOrNull { it.id == input }
        // The fresh list is still shown, with no room open, when the id is not in it.
        if (found == null) {
            ActiveConversationTracker.activeConversationId = null
        }
        updateUi {
            it.copy(
                conversations = list,
                activeRoomConversation = found
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun runSearch() {
        when (val result = viewModel.api.searchDirectory(input)) {
            is Success -> {
                val members = result.value as List<DirectoryMemberDto>
                // Only the unfiltered directory is cached
                if (input.isBlank()) {
                    viewModel.cache.saveDirectoryMembers(members)
                }
                updateUi { it.copy(directoryMembers = members) }
            }
            is NetworkError -> updateUi { it.copy(isOffline = true) }
            is HttpError -> {}
        }
    }

    private fun updateUi(transform: (HomeUiState) -> HomeUiState) {
        // transform may run several times when another update races this one, so it must depend
        // only on the value it receives.
        while (true) {
            val state = viewModel.uiState
            val value = state.value
            if (state.compareAndSet(value, transform(value)))
                break
        }
    }
}

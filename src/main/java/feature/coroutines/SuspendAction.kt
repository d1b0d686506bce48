package feature.coroutines

import app.chat.event.ApiResult
import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import app.lorsarel.privatechat.core.model.ConversationItemDto
import home.ChatListViewModel
import home.ChatViewModelCompanion
import home.HomeTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import notification.ActiveConversationTracker
import storage.CachedListLoader
import java.time.Instant
import kotlin.coroutines.Continuation

/**
 * The home view model's actions on one conversation, member or new group, picked by [kind]:
 * 0 pins or unpins [first] (a conversation), 1 mutes it for an hour or lifts its mute, 3 mutes it for
 * an hour, 4 deletes it from this device only, and 2 creates a group named [first] with the
 * description [second] and the member ids [third].
 */
class SuspendAction(
    private val viewModel: ChatListViewModel,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vm = viewModel
        when (kind) {
            0 -> {
                val conversation = first as ConversationItemDto
                val pinned = !conversation.isPinned
                val result = vm.api.updateConversationPreferences(conversation.id, isPinned = pinned, clearMuted = false)
                if (report(result)) replace(conversation.id) { it.copy(isPinned = pinned) }
            }
            1, 3 -> {
                val conversation = first as ConversationItemDto
                // A mute lasts while mutedUntil lies in the future; toggling an active mute lifts it.
                val lift = kind == 1 && ChatViewModelCompanion.isFutureTime(conversation.mutedUntil)
                val until = if (lift) null else muteUntilOneHourFrom(Instant.now())
                val result = vm.api.updateConversationPreferences(conversation.id, mutedUntil = until, clearMuted = lift)
                if (report(result)) replace(conversation.id) { it.copy(mutedUntil = until) }
            }
            4 -> {
                val conversation = first as ConversationItemDto
                vm.cache.deleteConversation(conversation.id)
                vm.uiState.update { state -> state.copy(conversations = state.conversations.filter { it.id != conversation.id }) }
            }
            else -> {
                val title = first as String
                val description = second as String?
                @Suppress("UNCHECKED_CAST")
                val memberIds = (third as Collection<String>).toList()
                vm.uiState.update { it.copy(isCreatingGroup = true, createGroupError = null) }
                when (val result = vm.api.createGroup(title, description, memberIds)) {
                    is Success -> {
                        vm.uiState.update { it.copy(isCreatingGroup = false, isCreateGroupOpen = false) }
                        openCreated(result.value)
                    }
                    is HttpError -> vm.uiState.update { it.copy(isCreatingGroup = false, createGroupError = result.message) }
                    is NetworkError -> vm.uiState.update {
                        it.copy(isCreatingGroup = false, isOffline = true, createGroupError = result.message)
                    }
                }
            }
        }
    }

    /**
     * Ends the sync and shows a failure's message as an error; a network failure also marks the
     * screen offline. True when the call succeeded.
     */
    private fun report(result: ApiResult<*>): Boolean {
        when (result) {
            is Success -> {
                viewModel.uiState.update { it.copy(isSyncing = false, isOffline = false) }
                return true
            }
            is HttpError -> viewModel.uiState.update {
                it.copy(isSyncing = false, feedbackMessage = result.message, feedbackIsError = true)
            }
            is NetworkError -> viewModel.uiState.update {
                it.copy(isSyncing = false, isOffline = true, feedbackMessage = result.message, feedbackIsError = true)
            }
        }
        return false
    }

    /** Changes one conversation of the list, keeps the cache's order and stores the list. */
    private suspend fun replace(id: String, change: (ConversationItemDto) -> ConversationItemDto) {
        val list = sortConversations(viewModel.uiState.value.conversations.map { if (it.id == id) change(it) else it })
        viewModel.cache.saveConversations(list)
        viewModel.uiState.update { it.copy(conversations = list) }
    }

    /** Stores the new conversation, re-reads the cached list and opens the conversation's room. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun openCreated(conversation: ConversationItemDto) {
        val vm = viewModel
        ActiveConversationTracker.activeConversationId = conversation.id
        vm.cache.saveConversations(listOf(conversation) + vm.uiState.value.conversations.filter { it.id != conversation.id })
        val list = withContext(
            Dispatchers.IO,
            CachedListLoader(vm.cache, null, 0) as suspend CoroutineScope.() -> List<ConversationItemDto>,
        )
        vm.uiState.update {
            it.copy(currentTab = HomeTab.CHATS, conversations = list, activeRoomConversation = conversation)
        }
    }

    companion object {
        /** The end of a one-hour mute, as the ISO-8601 instant the server stores. */
        @JvmStatic
        fun muteUntilOneHourFrom(now: Instant): String = now.plusSeconds(3600).toString()

        /** Pinned conversations first, then the newest activity first, as the cache orders them. */
        @JvmStatic
        fun sortConversations(list: List<ConversationItemDto>): List<ConversationItemDto> =
            list.sortedWith(compareByDescending<ConversationItemDto> { it.isPinned }.thenByDescending { it.lastActivityAt })
    }
}

package home

import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import storage.CachedListLoader
import kotlin.coroutines.Continuation

/**
 * Home view model coroutines picked by [kind]. Kind 20 runs once at start: the cached conversations
 * and directory show at once (so the last data is there offline), then the server is asked. Kind 21
 * reloads the signed-in user's profile.
 */
class ChatSuspendLambda(
    private val viewModel: ChatListViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = viewModel
        when (kind) {
            20 -> {
                val cachedConversations = withContext(
                    Dispatchers.IO,
                    CachedListLoader(vm.cache, null, 0) as suspend CoroutineScope.() -> List<ConversationItemDto>,
                )
                val cachedMembers = withContext(
                    Dispatchers.IO,
                    CachedListLoader(vm.cache, null, 1) as suspend CoroutineScope.() -> List<DirectoryMemberDto>,
                )
                vm.uiState.update { it.copy(conversations = cachedConversations, directoryMembers = cachedMembers) }
                vm.refreshChats()
            }
            else -> when (val result = vm.api.fetchSelfProfile()) {
                is Success -> {
                    vm.onSelfUserUpdated.invoke(result.value)
                    vm.uiState.update { it.copy(profile = result.value) }
                }
                is NetworkError -> vm.uiState.update { it.copy(isOffline = true) }
                is HttpError -> {}
            }
        }
    }
}

/*
 * Runs one of four suspending jobs for the chat list view model, chosen by kind. Kind 0 feeds
 * socket events into an EffectCollector, kind 1 lists conversations, kind 2 searches the
 * directory, and any other kind fetches the own profile; each API result is returned as is.
 */
package home

import feature.coroutines.EffectCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlin.coroutines.Continuation

class HomeSyncCoroutine(
    private val kind: Int,
    val viewModel: ChatListViewModel
) : suspend (CoroutineScope) -> Any? {
    constructor(viewModel: ChatListViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) :
        this(kind, viewModel)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        var result: Any? = null
        when (kind) {
            0 -> {
                // Collects socket events for the lifetime of the scope; this never returns
                val events = viewModel.socketManager.events.flow as SharedFlow<Any?>
                val collector = EffectCollector(4, viewModel)
                events.collect(collector)
            }

            1 -> result = viewModel.api.listConversations()
            // The query is read from uiState when the job runs, not when it is built.
            2 -> result = viewModel.api.searchDirectory(viewModel.uiState.value.directorySearchQuery)
            else -> result =
                viewModel.api.fetchSelfProfile()
        }
        return result
    }
}

/*
 * Flips the block state of one user through the api by asking for the opposite of isBlocked. On
 * success it shows a confirmation naming displayName and then refreshes the chat list. On an HTTP
 * or network error it shows the response message as error feedback.
 */
package home

import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import kotlinx.coroutines.CoroutineScope

class ToggleBlockLambda(
    private val isBlocked: Boolean,
    private val viewModel: ChatListViewModel,
    private val userId: String,
    private val displayName: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // For example, isBlocked = false gives block = true, so the user gets blocked.
        val block = !isBlocked
        when (val response = viewModel.api.setUserBlocked(userId, block)) {
            is Success -> {
                val message = if (block) "$displayName telah diblokir." else "Blokir $displayName telah dibuka."
                viewModel.showFeedback(message, false)
                viewModel.refreshChats()
            }
            is HttpError -> viewModel.showFeedback(response.message, true)
            is NetworkError -> viewModel.showFeedback(response.message, true)
        }
    }
}

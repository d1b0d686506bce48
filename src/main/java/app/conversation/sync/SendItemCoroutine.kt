/*
 * Runs as a suspend block that sets isStagingMedia, clears errorBanner, sends text to targetId in
 * the view model's conversation through viewModel.remote, and then handles the outcome. A
 * resumeMode of 0 passes an extra trailing null argument. Any other value uses the three-argument
 * call.
 */
package app.conversation.sync

import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import app.lorsarel.privatechat.core.model.ConversationItemDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

// Marks the screen busy, runs the remote call chosen by resumeMode and applies its result to the state.
class SendItemCoroutine(
    val viewModel: ChatRoomViewModel,
    val targetId: String,
    val text: String,
    val resumeMode: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.state.update { it.copy(isStagingMedia = true, errorBanner = null) }
        val result = when (resumeMode) {
            0 -> viewModel.remote.sendMessage(viewModel.conversationId, targetId, text, null)
            else -> viewModel.remote.sendMessage(viewModel.conversationId, targetId, text)
        }
        when (result) {
            is Success -> {
                // The success value is cast to ConversationItemDto, so a Success carrying another
                // type throws ClassCastException. This branch leaves isStagingMedia as it is and
                // calls finishSend with true.
                viewModel.onConversationUpdated(result.value as ConversationItemDto)
                viewModel.finishSend(true)
            }

            is HttpError ->
                viewModel.state.update { it.copy(isStagingMedia = false, errorBanner = result.message) }

            is NetworkError ->
                viewModel.state.update { it.copy(isStagingMedia = false, errorBanner = result.message) }
        }
    }
}

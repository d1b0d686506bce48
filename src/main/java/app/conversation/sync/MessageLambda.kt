package app.conversation.sync

import androidx.compose.runtime.MutableState
import app.lorsarel.privatechat.core.model.MessageDto

/** Click action on a message; kind 1 confirms deleting it and closes the dialog held by [target]. */
class MessageLambda(
    private val viewModel: ChatRoomViewModel,
    private val message: MessageDto,
    private val target: MutableState<Any?>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteMessage(message.id)
        target.value = null
    }
}

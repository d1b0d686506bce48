package app.conversation.sync

import androidx.compose.runtime.MutableState
import app.lorsarel.privatechat.core.model.MessageDto

/** Click action on a message: kind 0 replies to it, kind 1 confirms deleting it; either closes the dialog held by [target]. */
class MessageLambda(
    private val viewModel: ChatRoomViewModel,
    private val message: MessageDto,
    private val target: MutableState<Any?>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) viewModel.setReplyTo(message) else viewModel.deleteMessage(message.id)
        target.value = null
    }
}

package app.conversation.sync

import androidx.compose.runtime.MutableState
import app.lorsarel.privatechat.core.model.MessageDto

/**
 * Closes the message sheet held by [sheet] and opens the dialog held by [target] for [message]:
 * kind 0 the group read report, kind 1 the delete confirmation. Both kinds do the same writes.
 */
class MessageStateAction(
    private val message: MessageDto,
    private val sheet: MutableState<Any?>,
    private val target: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : () -> Unit {
    override fun invoke() {
        sheet.value = null
        target.value = message
    }
}

/*
 * Runs a click action chosen by kind. Each branch casts the target and the item to its own types
 * and writes stateHolder as part of the action. Kind 0 copies a message body to the clipboard,
 * shows a short toast and clears the state. Kind 1 sets the state to false and passes the toggled
 * role to a callback. Other kinds pass a directory member to a callback and then clear the state.
 */
package app.conversation.sync

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import app.lorsarel.privatechat.core.model.GroupMemberDto
import app.lorsarel.privatechat.core.model.MessageDto

class ClickAction(
    private val target: Any,
    private val item: Any,
    private val stateHolder: MutableState<Any?>,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val ctx = target as Context
                val message = item as MessageDto
                val clip = (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                clip.setPrimaryClip(ClipData.newPlainText("Pesan NIMBUS", message.body))
                Toast.makeText(ctx, "Pesan disalin", Toast.LENGTH_SHORT).show()
                stateHolder.value = null
            }

            1 -> {
                val onAssignRole = target as (Any?) -> Any?
                val member = item as GroupMemberDto
                stateHolder.value = false
                // Only a role of exactly ADMIN is offered MEMBER; any other value, including an
                // unknown one, is offered ADMIN.
                onAssignRole(if (member.role == "ADMIN") "MEMBER" else "ADMIN")
            }

            else -> {
                (target as (Any?) -> Any?)(item as DirectoryMemberDto)
                // The state is cleared only after the callback returns, so an exception from the
                // callback leaves it unchanged.
                stateHolder.value = null
            }
        }

        return Unit
    }
}

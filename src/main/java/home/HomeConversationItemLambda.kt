/*
 * Renders one row of a lazy conversation list, acting as the item content function that the list
 * calls with its scope, the row index, a composer and a change mask. It folds whether the scope
 * and the index changed into that mask, and it skips the row when the mask and the composer allow
 * it. Otherwise it reads the conversation at the index and, inside one replace group, remembers
 * four callback objects. These are built from the open, archive, leave and delete handlers with
 * codes 0 to 3, and each is rebuilt only when its handler or the conversation changed or its slot
 * is empty. ConversationItemRow then receives these callbacks along with the search query and the
 * repository.
 */
package home

import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.data.ChatApiService
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

class HomeConversationItemLambda(
    private val conversations: List<ConversationItemDto>,
    private val searchQuery: String,
    private val repository: ChatApiService,
    private val onOpenChat: (ConversationItemDto) -> Unit,
    private val onArchive: (ConversationItemDto) -> Unit,
    private val onLeave: (ConversationItemDto) -> Unit,
    private val onDelete: (ConversationItemDto) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // When bits 0x6 of changed are zero, they are filled with 4 or 2 from composer.changed(item).
        // Otherwise changed is kept as given.
        val arg4 = if ((changed and 0x6) == 0) changed or (if (composer.changed(item)) 4 else 2) else changed
        // Example: changed = 0x80 with neither value changed gives 0x80 | 2 | 16 = 0x92, which
        // allows the skip below. If only the index changed, dirty is 0x80 | 2 | 32 = 0xA2, whose
        // masked value 0x82 forces the row to compose.
        val dirty = if ((changed and 0x30) == 0) arg4 or (if (composer.changed(index)) 32 else 16) else arg4
        // The row is skipped only when neither the scope nor the index changed and the composer allows skipping
        if ((dirty and 0x93) != 0x92 || !composer.skipping) {
            // Throws if index lies outside conversations, so the list must match the item count
            // the lazy list was given.
            val conversation = conversations[index]
            composer.startReplaceGroup(-1806233997)
            val onOpenChat = this.onOpenChat
            // The non-short-circuit or runs both checks on every pass, which keeps the composer's
            // slot reads in a fixed order.
            val openChanged = composer.changedInstance(onOpenChat) or composer.changed(conversation)
            // Each rememberedValue call reads the next slot, so the four remember blocks must keep
            // this order from one composition to the next.
            var rememberedValue = composer.rememberedValue()
            // A slot value identical to Composer.Empty forces a new callback to be built.
            val emptyComposerValue: Any? = Composer.Empty
            if (openChanged || rememberedValue === emptyComposerValue) {
                rememberedValue = ItemCallbackAction(onOpenChat, conversation, 0)
                composer.updateRememberedValue(rememberedValue)
            }
            val onArchive = this.onArchive
            val archiveChanged = composer.changedInstance(onArchive) or composer.changed(conversation)
            var rememberedValue2 = composer.rememberedValue()
            if (archiveChanged || rememberedValue2 === emptyComposerValue) {
                rememberedValue2 = ItemCallbackAction(onArchive, conversation, 1)
                composer.updateRememberedValue(rememberedValue2)
            }
            val onLeave = this.onLeave
            val leaveChanged = composer.changedInstance(onLeave) or composer.changed(conversation)
            var rememberedValue3 = composer.rememberedValue()
            if (leaveChanged || rememberedValue3 === emptyComposerValue) {
                rememberedValue3 = ItemCallbackAction(onLeave, conversation, 2)
                composer.updateRememberedValue(rememberedValue3)
            }
            val onDelete = this.onDelete
            val deleteChanged = composer.changedInstance(onDelete) or composer.changed(conversation)
            var rememberedValue4 = composer.rememberedValue()
            if (deleteChanged || rememberedValue4 === emptyComposerValue) {
                rememberedValue4 = ItemCallbackAction(onDelete, conversation, 3)
                composer.updateRememberedValue(rememberedValue4)
            }
            val row: @Composable () -> Unit = {
                ConversationItemRow(
                    searchQuery,
                    conversation,
                    repository,
                    rememberedValue as () -> Unit,
                    rememberedValue2 as () -> Unit,
                    rememberedValue3 as () -> Unit,
                    rememberedValue4 as () -> Unit,
                )
            }
            (row as (Composer, Int) -> Unit)(composer, 0)
            composer.endReplaceGroup()
        } else {
            // The row keeps what it showed on the previous pass.
            composer.skipToGroupEnd()
        }
    }
}

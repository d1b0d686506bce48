package home

import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.data.ChatApiService
import k0.l_2
import k0.p_2
import k0.s0_2
import t.c_2

class HomeConversationItemLambda(
    private val conversations: List<ConversationItemDto>,
    private val searchQuery: String,
    private val repository: ChatApiService,
    private val onOpenChat: (ConversationItemDto) -> Unit,
    private val onArchive: (ConversationItemDto) -> Unit,
    private val onLeave: (ConversationItemDto) -> Unit,
    private val onDelete: (ConversationItemDto) -> Unit
) : (c_2, Int, p_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: c_2, index: Int, composer: p_2, changed: Int) {
        // When bits 0x6 of changed are zero, they are filled with 4 or 2 from composer.f(item).
        // Otherwise changed is kept as given.
        val arg4 = if ((changed and 0x6) == 0) changed or (if (composer.f(item)) 4 else 2) else changed
        // Index gets the same treatment in bits 0x30, with 32 or 16.
        val dirty = if ((changed and 0x30) == 0) arg4 or (if (composer.d(index)) 32 else 16) else arg4
        // The row is skipped only when neither the scope nor the index changed and the composer allows skipping
        if ((dirty and 0x93) != 0x92 || !composer.D()) {
            // Index must lie within conversations, or this throws.
            val conversation = conversations[index]
            composer.W(-1806233997)
            val onOpenChat = this.onOpenChat
            val openChanged = composer.f(onOpenChat) or composer.h(conversation)
            var rememberedValue = composer.M()
            // A slot value identical to l_2.a forces a new callback to be built.
            val emptyComposerValue: s0_2 = l_2.a
            // Each callback is rebuilt only when it or the conversation changed, or when its slot
            // is unset. The four slots are read in this fixed order on every pass.
            if (openChanged || rememberedValue === emptyComposerValue) {
                // The trailing number (0 to 3) tells the four callback kinds apart.
                rememberedValue = ItemCallbackAction(onOpenChat, conversation, 0)
                composer.g0(rememberedValue)
            }
            val onArchive = this.onArchive
            val archiveChanged = composer.f(onArchive) or composer.h(conversation)
            var rememberedValue2 = composer.M()
            if (archiveChanged || rememberedValue2 === emptyComposerValue) {
                rememberedValue2 = ItemCallbackAction(onArchive, conversation, 1)
                composer.g0(rememberedValue2)
            }
            val onLeave = this.onLeave
            val leaveChanged = composer.f(onLeave) or composer.h(conversation)
            var rememberedValue3 = composer.M()
            if (leaveChanged || rememberedValue3 === emptyComposerValue) {
                rememberedValue3 = ItemCallbackAction(onLeave, conversation, 2)
                composer.g0(rememberedValue3)
            }
            val onDelete = this.onDelete
            val deleteChanged = composer.f(onDelete) or composer.h(conversation)
            var rememberedValue4 = composer.M()
            if (deleteChanged || rememberedValue4 === emptyComposerValue) {
                rememberedValue4 = ItemCallbackAction(onDelete, conversation, 3)
                composer.g0(rememberedValue4)
            }
            ConversationListScreens.ConversationItemRow(
                searchQuery,
                conversation,
                repository,
                rememberedValue as () -> Unit,
                rememberedValue2 as () -> Unit,
                rememberedValue3 as () -> Unit,
                rememberedValue4 as () -> Unit,
                composer,
                0
            )
            composer.q(false)
        } else {
            composer.R()
        }
    }
}

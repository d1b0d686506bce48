package app.conversation.sync

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.PendingOutboxItem

/**
 * LazyColumn `items` body: renders a single [PendingMessageBubble], wiring its resend and
 * delete actions.
 */
@Composable
internal fun OutboxItemContent(
    outboxItems: List<PendingOutboxItem>,
    conversationId: String,
    apiService: ChatApiService,
    outboxActions: ChatRoomViewModel,
    openUndo: MutableState<Any?>
): @Composable (LazyItemScope.(Int) -> Unit) {
    // The returned lambda indexes `outboxItems` directly, so indices must stay within its bounds.
    return { index ->
        val outbox = outboxItems[index]
                    // Resend only records the item in openUndo; deleting removes it from the
                    // outbox.
                    PendingMessageBubble(
                        item = outbox,
                        currentUserId = outboxActions.currentUserId,
                        apiService = apiService,
                        onOpenImage = { },
                        onRetry = { openUndo.value = outbox },
                        onDelete = { outboxActions.removeOutboxItem(outbox) }
                    )
    }
}

/*
 * Builds the per-index row lambda for a lazy list of messages. Each row shows either a system
 * notice or a bubble. For bubbles it derives delivered and read flags and a read label, using
 * member sequences in groups and the room state's peer sequences otherwise. The bubble's callbacks
 * store the tapped message into the given MutableState holders, start a reply through the view
 * model, or scroll to the replied-to message. Both rendering and callbacks read readState.value
 * when they run, so they see the state current at that moment.
 */
package app.conversation.sync

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.GroupMemberDto
import app.lorsarel.privatechat.core.model.MessageDto
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * LazyColumn `items` body: renders a single message row — a [SystemNotice] for SYSTEM messages
 * or a [MessageBubble] otherwise. Also computes the per-message read-progress label & delivery
 * flags and builds the action callbacks used by the bubble.
 */
@Composable
internal fun MessageItemContent(
    messages: List<MessageDto>,
    mentionQuery: String,
    isGroup: Boolean,
    groupMembers: List<GroupMemberDto>,
    myUserId: String,
    membersByName: Map<String, GroupMemberDto>,
    apiService: ChatApiService,
    readState: MutableState<ChatRoomUiState>,
    typingState: CoroutineScope,
    mediaState: LazyListState,
    replyState: ChatRoomViewModel,
    reactionState: MutableState<Any?>,
    deliveryState: MutableState<Any?>,
    retryState: MutableState<Any?>
): @Composable (LazyItemScope.(Int) -> Unit) {
    // The index must be within messages, or the lookup throws IndexOutOfBoundsException.
    return { index ->
    val it = messages[index]
                if (it.type == "SYSTEM") {
                    SystemNotice(text = it.body.orEmpty())
                } else {
                // True when the sender name matches the current user's name (case-insensitive)
                val isMention = it.senderDisplayName.orEmpty().trim().equals(mentionQuery, ignoreCase = true)
                // Counts members whose read mark has reached this message, for example member
                // marks 7, 5 and 9 against sequence 7 give 2; outside groups, or for non-matching
                // senders, it stays 0.
                val readersAhead = if (isGroup && isMention) groupMembers.count { m ->
                    m.lastReadSequence >= it.sequence
                } else 0
                val deliveredAhead = if (isGroup && isMention) {
                    groupMembers.count { m -> m.lastDeliveredSequence >= it.sequence }
                } else 0
                // Only messages whose sender matches mentionQuery can be read: in groups one
                // reader is enough, otherwise the peer's read mark decides.
                val peerRead = if (isGroup) isMention && readersAhead > 0 else isMention && readState.value.peerLastReadSequence >= it.sequence
                // A read message is always also delivered, so delivery is true when it is read or,
                // in groups, when any member's delivered mark has reached it.
                val peerDelivered = if (isGroup) isMention && (peerRead || deliveredAhead > 0) else if (!isMention) false else peerRead || readState.value.peerLastDeliveredSequence >= it.sequence
                // Groups show "Dibaca n/total" until every member has read; the plain label is only shown for the user's own messages
                val progressText = if (peerRead) {
                    if (isGroup) {
                        val total = groupMembers.size
                        // For example, 2 of 3 members having read gives "Dibaca 2/3", while 3 of 3
                        // gives plain "Dibaca" only when the current user sent it.
                        if (total <= 0 || readersAhead < total) "Dibaca $readersAhead/$total"
                        else if (it.senderId == myUserId) "Dibaca" else null
                    } else if (it.senderId == myUserId) "Dibaca" else null
                } else null
                // Keys in membersByName must be lowercased with Locale.ROOT as well, otherwise the
                // lookup yields null.
                val senderProfile = if (isGroup && !isMention) membersByName[it.senderDisplayName.orEmpty().lowercase(Locale.ROOT)] else null
                // Arguments are positional, so their order must match MessageBubble's parameter
                // list.
                MessageBubble(
                    it,
                    mentionQuery,
                    isMention,
                    isGroup,
                    senderProfile,
                    peerDelivered,
                    peerRead,
                    progressText,
                    apiService,
                    { _ -> reactionState.value = it },
                    { targetId ->
                        val targetIndex = readState.value.messages.indexOfFirst { m -> m.id == targetId.replyTo?.id }
                        // indexOfFirst returns -1 when the replied-to message is not loaded, and
                        // then no scroll happens; the index comes from readState.value.messages,
                        // so it lands on the right row only when the list shows items in that same
                        // order.
                        if (targetIndex >= 0) {
                            // animateScrollToItem suspends, so it is launched in the given
                            // coroutine scope rather than called from the click handler.
                            typingState.launch { mediaState.animateScrollToItem(targetIndex) }
                        }
                    },
                    if (!it.isDeleted) { { replyState.startReply(it) } } else null,
                    if (isGroup && isMention && !it.isDeleted) { { deliveryState.value = it } } else null,
                    { retryState.value = it }
                )
            }
    }
}

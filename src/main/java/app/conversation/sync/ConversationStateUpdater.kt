/*
 * Runs one of three conversation jobs when invoked as a suspend function, chosen by variant.
 * Variant 0 clears a typing entry after a pause. Variant 1 deletes the stored copy on the IO
 * dispatcher after a short delay. Any other value reloads the conversation from the remote source.
 * Every job reads its inputs from the owner, and variant 0 and the reload write their results into
 * owner.state.
 */
package app.conversation.sync

import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class ConversationStateUpdater(
    private val owner: ChatRoomViewModel,
    private val conversationId: String,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                // After a pause, drops this id from the typing map.
                delay(5_200)
                val stateFlow = owner.state
                // compareAndSet fails if another writer replaced the state after it was read, so
                // the loop rebuilds from the fresh value instead of overwriting that change.
                while (true) {
                    val current = stateFlow.value
                    val names = LinkedHashMap(current.typingUserNames).apply {
                        remove(conversationId)
                    }.toMap()
                    // isPeerTyping follows what is left in the map: with keys {conversationId,
                    // other}, removing conversationId leaves {other} and true; with conversationId
                    // alone it leaves an empty map and false.
                    val updated = current.copy(
                        isPeerTyping = names.isNotEmpty(),
                        typingUserNames = names,
                    )
                    if (stateFlow.compareAndSet(current, updated)) break
                }
            }
            1 -> {
                delay(250)
                val cache = owner.localStore
                val id = owner.currentUserId
                withContext(Dispatchers.IO) {
                    cache.deleteConversation(conversationId, id)
                }
            }
            else -> {
                // Marks the state busy, then loads the conversation and reports the outcome.
                val stateFlow = owner.state
                while (true) {
                    val current = stateFlow.value
                    if (stateFlow.compareAndSet(current, current.copy(isGroupBusy = true, errorBanner = null))) break
                }
                // Both error results clear isGroupBusy and put their message in errorBanner
                // through update, which retries like the loop above; a success passes the item to
                // onConversationUpdated and then its isMessagingBlocked flag to setBlocked.
                when (val result = owner.remote.fetchConversation(owner.currentUserId, conversationId)) {
                    is Success -> {
                        owner.onConversationUpdated(result.value as ConversationItemDto)
                        owner.setBlocked((result.value as ConversationItemDto).isMessagingBlocked)
                    }
                    is HttpError -> stateFlow.update { it.copy(isGroupBusy = false, errorBanner = result.message) }
                    is NetworkError -> stateFlow.update { it.copy(isGroupBusy = false, errorBanner = result.message) }
                }
            }
        }
    }
}

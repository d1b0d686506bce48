/*
 * Brings the stored messages of one conversation up to date with the server, then pushes the
 * stored list into view model state and sends a read receipt when needed. With nothing stored, it
 * downloads the full history once. Otherwise it pages through deltas after the highest stored
 * sequence until the server reports no more. Each successful page is saved first and then reread
 * from the store, so the snapshot holds both new and existing messages. The isSyncing flag is
 * raised only on non-refresh runs but cleared on each normal exit.
 */
package app.conversation.sync

import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.audio.AttachmentImageCache

internal suspend fun ChatRoomViewModel.runMessageSync(isRefresh: Boolean) {
    val conversationId = this.conversationId
    if (!isRefresh) {
        state.update { it.copy(isSyncing = true, errorBanner = null) }
    }
    val localMessages = localStore.getMessages(conversationId)
    // Gives the highest stored sequence, or 0 when the store is empty; stored sequences 5, 9 and
    // 12 give 12, which becomes the first delta cursor.
    val latestLocal = localMessages.maxOfOrNull { it.sequence } ?: 0L

    if (latestLocal == 0L) {
        // Nothing stored locally yet: load the full history instead of a delta
        when (val result = remote.fetchMessageHistory(conversationId, null)) {
            is Success -> {
                val history = result.value
                if (history.messages.isNotEmpty()) {
                    localStore.saveMessages(history.messages)
                }
                val stored = localStore.getMessages(conversationId)
                applyConversationSnapshot(
                    history.type,
                    history.peer,
                    history.group,
                    history.conversationState,
                    stored,
                    history.hasMore,
                )
                state.update { it.copy(isSyncing = false) }
                // Highest sequence among messages sent by other participants
                val latestIncoming = stored
                    .filter { !it.senderId.equals(currentUserId, ignoreCase = true) }
                    .maxOfOrNull { it.sequence } ?: 0L
                // A full history response may carry no conversation state, and then any incoming
                // message above sequence 0 triggers a read receipt.
                if (latestIncoming > (history.conversationState?.myLastReadSequence ?: 0L)) {
                    markReadUpTo(latestIncoming)
                }
            }
            is HttpError -> {
                // 403 and 404 set roomRemovedSignal even on refresh runs, while other HTTP errors
                // show a banner only on non-refresh runs.
                if (result.statusCode == 403 || result.statusCode == 404) {
                    state.update { it.copy(isSyncing = false, roomRemovedSignal = true) }
                } else if (!isRefresh) {
                    state.update { it.copy(isSyncing = false, errorBanner = result.message) }
                } else {
                    state.update { it.copy(isSyncing = false) }
                }
            }
            is NetworkError -> {
                state.update { it.copy(isSyncing = false) }
            }
        }
        return
    }

    // The loop advances the cursor only when the server reports more pages and supplies a next
    // cursor; otherwise it stops after the current page.
    var after = latestLocal
    var keepSyncing = true

    while (keepSyncing) {
        val path = "/conversations/$conversationId/sync?afterSequence=$after&limit=100"
        // The request runs on the IO dispatcher; with after = 12, the first path asks for up to
        // 100 messages after sequence 12.
        when (val result = withContext(Dispatchers.IO) { remote.getConversationDelta(path) }) {
            is Success -> {
                val page = result.value
                if (page.messages.isNotEmpty()) {
                    localStore.saveMessages(page.messages)
                }
                // Messages deleted since the cursor drop their cached media entry before their
                // stored copy is marked deleted.
                page.retroactiveDeletedMessages.forEach { id ->
                    localMessages.firstOrNull { it.id == id }?.attachmentId?.let { key ->
                        AttachmentImageCache.evict(key)
                    }
                    localStore.markDeleted(conversationId, id, null)
                }
                // Rereading the store after saves and deletions hands applyConversationSnapshot
                // the merged list; null takes the place of the hasMore value the full-history
                // branch passes.
                val stored = localStore.getMessages(conversationId)
                applyConversationSnapshot(
                    page.type,
                    page.peer,
                    page.group,
                    page.conversationState,
                    stored,
                    null,
                )
                // Highest sequence among messages sent by other participants
                val latestIncoming = stored
                    .filter { !it.senderId.equals(currentUserId, ignoreCase = true) }
                    .maxOfOrNull { it.sequence } ?: 0L
                if (latestIncoming > page.conversationState.myLastReadSequence) {
                    markReadUpTo(latestIncoming)
                }
                val next = page.nextAfterSequence
                if (page.hasMore && next != null) {
                    after = next
                } else {
                    keepSyncing = false
                }
            }
            is HttpError -> {
                // A failure ends the loop without a banner, pages already saved stay stored, and
                // isSyncing is cleared after the loop.
                if (result.statusCode == 403 || result.statusCode == 404) {
                    state.update { it.copy(roomRemovedSignal = true) }
                }
                break
            }
            else -> break
        }
    }

    state.update { it.copy(isSyncing = false) }
}

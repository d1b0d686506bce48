/*
 * Turns chat session events into changes to the chat room view model's state and local store, and
 * adds two actions that start collecting the session's flows. ObserveChatEventsAction feeds
 * chatSession.events into ChatEventReducer. The reducer persists message changes through
 * localStore, reloads the full list and writes it into the state flow with update.
 * ObserveConnectionAction mirrors the connected flow into isSocketConnected. Typing indicators
 * share the view model's typingTimeouts map of per-user jobs, keyed by lowercased user id.
 */
package app.conversation.sync

import androidx.lifecycle.viewModelScope
import app.audio.AttachmentImageCache
import app.chat.event.ChatEvent
import app.chat.event.ConversationLeftEvent
import app.chat.event.MemberUpdatedEvent
import app.chat.event.MessageDeleted
import app.chat.event.MessageReceivedEvent
import app.chat.event.PresenceUpdated
import app.chat.event.RefreshEvent
import app.chat.event.TypingUpdated
import app.lorsarel.privatechat.core.model.MessageDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Applies one event at a time to the view model. Message, deletion, typing, member and leave
 * events are ignored unless their conversation id matches; presence and refresh events have no
 * such check, and unlisted event types fall through to the else branch and change nothing.
 */
internal class ChatEventReducer(private val viewModel: ChatRoomViewModel) : FlowCollector<ChatEvent> {
    override suspend fun emit(event: ChatEvent) {
        // Filters received messages by the conversation id the message itself carries.
        fun MessageDto.isForCurrentThread(): Boolean = conversationId == viewModel.conversationId
        val conversationId = viewModel.conversationId
        when (event) {
            is MessageReceivedEvent -> {
                if (!event.message.isForCurrentThread()) return
                val incoming = event.message
                // The new message is saved first and the whole list is then reloaded, so state
                // mirrors the store's contents and its outbox of pending messages rather than
                // appending in memory.
                viewModel.localStore.saveMessages(listOf(incoming))
                val messages = viewModel.localStore.loadMessages(conversationId)
                val pending = viewModel.localStore.loadPendingMessages(conversationId)
                // A message from the sender ends their typing indicator
                val key = incoming.senderId.lowercase()
                viewModel.typingTimeouts.remove(key)?.cancel()
                viewModel.state.update { current ->
                    val remaining = current.typingUserNames - key
                    current.copy(
                        messages = messages,
                        outboxItems = pending,
                        typingUserNames = remaining,
                        isPeerTyping = remaining.isNotEmpty()
                    )
                }
                // Only messages from other users are reported, compared case-insensitively with
                // the current user id.
                if (!incoming.senderId.equals(viewModel.currentUserId, ignoreCase = true)) viewModel.onIncomingMessage(incoming.sequence)
                if (incoming.type == "SYSTEM") viewModel.setBlocked(true)
            }
            is MessageDeleted -> if (event.conversationId == conversationId) {
                // The attachment id comes from the in-memory list; if the message is not there, no
                // cached image is evicted.
                val row = viewModel.state.value.messages.firstOrNull { it.id == event.messageId }
                row?.attachmentId?.let { AttachmentImageCache.evict(it) }
                viewModel.localStore.markDeleted(conversationId, event.messageId, event.deletedAt)
                val messages = viewModel.localStore.loadMessages(conversationId)
                viewModel.state.update { it.copy(messages = messages) }
            }
            is TypingUpdated -> if (event.conversationId == conversationId && !event.userId.equals(viewModel.currentUserId, ignoreCase = true)) {
                // Lowercasing makes ids that differ only in case share one typing entry and one
                // timer.
                val key = event.userId.lowercase()
                // Any running timer for this user is cancelled whether the update starts or stops
                // typing, so a stale timer cannot remove a fresh entry.
                viewModel.typingTimeouts.remove(key)?.cancel()
                if (event.isTyping) {
                    // The name is taken from the event, else from the matching group member, else
                    // from the direct peer.
                    val displayName = event.displayName
                        ?: viewModel.state.value.group?.members?.firstOrNull { member -> member.userId.equals(event.userId, ignoreCase = true) }?.displayName
                        ?: viewModel.state.value.peer.displayName
                    viewModel.state.update { current ->
                        val names = buildMap {
                            putAll(current.typingUserNames)
                            put(key, displayName)
                        }
                        // isPeerTyping stays true while any user remains in the map.
                        current.copy(typingUserNames = names, isPeerTyping = names.isNotEmpty())
                    }
                    // Each typing update re-arms the timer; with no further update, the user is
                    // removed after it runs out.
                    viewModel.typingTimeouts[key] = viewModel.viewModelScope.launch(block = ConversationStateUpdater(viewModel, key, 0))
                } else {
                    viewModel.state.update { current ->
                        val names = current.typingUserNames - key
                        current.copy(typingUserNames = names, isPeerTyping = names.isNotEmpty())
                    }
                }
            }
            is PresenceUpdated -> {
                viewModel.state.update { current ->
                    current.run {
                        copy(
                            peer = if (type == "DIRECT" && event.userId.equals(peer.id, ignoreCase = true)) {
                                peer.copy(
                                    isOnline = event.isOnline,
                                    lastSeenAt = event.lastSeenAt ?: peer.lastSeenAt
                                )
                            } else peer,
                            group = group?.let {
                                // A null lastSeenAt keeps the previous value instead of clearing
                                // it.
                                val members = it.members.map { member -> if (member.userId.equals(event.userId, ignoreCase = true)) member.copy(isOnline = event.isOnline, lastSeenAt = event.lastSeenAt ?: member.lastSeenAt) else member }
                                // onlineCount is recounted from the updated list, so it always
                                // equals the number of members marked online.
                                it.copy(onlineCount = members.count { member -> member.isOnline }, members = members)
                            }
                        )
                    }
                }
            }
            is MemberUpdatedEvent -> if (event.conversationId == conversationId && !event.userId.equals(viewModel.currentUserId, ignoreCase = true)) {
                viewModel.state.update { current ->
                    current.run {
                        copy(
                            group = group?.let {
                                it.copy(members = it.members.map { member ->
                                    if (member.userId.equals(event.userId, ignoreCase = true)) member.copy(
                                        lastDeliveredSequence = maxOf(member.lastDeliveredSequence, event.deliveredSequence),
                                        lastReadSequence = maxOf(member.lastReadSequence, event.readSequence)
                                    ) else member
                                })
                            },
                            peerLastDeliveredSequence = maxOf(peerLastDeliveredSequence, event.deliveredSequence),
                            peerLastReadSequence = maxOf(peerLastReadSequence, event.readSequence)
                        )
                    }
                }
            }
            is ConversationLeftEvent -> if (event.conversationId == conversationId) viewModel.state.update { it.copy(isMessagingBlocked = true) }
            is RefreshEvent -> {
                viewModel.setBlocked(true)
                viewModel.viewModelScope.launch { viewModel.loadGroupInfo() }
            }
            else -> Unit
        }
    }
}

internal class ConnectionStateCollector(private val viewModel: ChatRoomViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Each emitted value replaces isSocketConnected directly.
        viewModel.state.update { it.copy(isSocketConnected = value) }
    }
}

internal class ObserveConnectionAction(private val viewModel: ChatRoomViewModel) {
    suspend operator fun invoke() {
        // Suspends for as long as the connected flow keeps emitting.
        viewModel.chatSession.connected.collect(ConnectionStateCollector(viewModel))
    }
}

internal class ObserveChatEventsAction(private val viewModel: ChatRoomViewModel) {
    suspend operator fun invoke() {
        // A new reducer is created per collection and holds no state of its own; all state lives
        // in the view model.
        viewModel.chatSession.events.collect(ChatEventReducer(viewModel))
    }
}

/*
 * Supplies the lifecycle library's view model provider with a new ChatRoomViewModel for one
 * conversation, built from the ids and services held by the factory.
 */
package app.conversation.sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.ConversationItemDto
import socket.SocketManager
import storage.CacheDatabase

/** Builds the room's view model for one conversation from the app's shared services. */
class ChatRoomViewModelFactory(
    private val conversation: ConversationItemDto,
    private val currentUserId: String,
    private val remote: ChatApiService,
    private val localStore: CacheDatabase,
    private val chatSession: SocketManager,
) : ViewModelProvider.Factory {
    /**
     * T is erased at runtime, so the cast is unchecked, and create returns a ChatRoomViewModel
     * whatever modelClass is asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ChatRoomViewModel(conversation, currentUserId, remote, localStore, chatSession) as T
}

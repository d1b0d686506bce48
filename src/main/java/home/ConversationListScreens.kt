@file:JvmName("ConversationListScreens")

package home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.components.ChatTextField
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.theme.AppColors
import app.ui.components.ConversationAvatar
import glyphs.FieldIcons

/** The conversation's title: the group's, or the peer's display name. */
fun conversationTitle(conversation: ConversationItemDto): String =
    conversation.group?.title ?: conversation.peer.displayName

/**
 * The conversations matching [query] (case-insensitive, on the title and the peer's username); a
 * blank query keeps them all.
 */
fun filterConversations(conversations: List<ConversationItemDto>, query: String): List<ConversationItemDto> {
    val needle = query.trim().removePrefix("@")
    if (needle.isEmpty()) return conversations
    return conversations.filter {
        conversationTitle(it).contains(needle, ignoreCase = true) ||
            (it.group == null && it.peer.username.contains(needle, ignoreCase = true))
    }
}

/**
 * The chats tab: a search field, then the conversations matching it, or a hint to start a chat or
 * a group when there are none.
 */
@Composable
fun ConversationListBody(
    currentUserId: String,
    conversations: List<ConversationItemDto>,
    query: String,
    repository: ChatApiService,
    onQueryChange: (String) -> Unit,
    onOpen: (ConversationItemDto) -> Unit,
    onTogglePin: (ConversationItemDto) -> Unit,
    onToggleMute: (ConversationItemDto) -> Unit,
    onDelete: (ConversationItemDto) -> Unit,
    onStartChat: () -> Unit,
    onCreateGroup: () -> Unit,
    onToggleBlock: (ConversationItemDto) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        ChatTextField(
            value = query,
            onValueChange = onQueryChange,
            label = "Cari percakapan",
            placeholder = "Nama atau @username...",
            leadingIcon = FieldIcons.search(),
        )
        val shown = filterConversations(conversations, query)
        if (shown.isEmpty()) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("Belum ada percakapan.", color = AppColors.SecondaryText)
                Row {
                    TextButton(onClick = onStartChat) { Text("Mulai Chat") }
                    TextButton(onClick = onCreateGroup) { Text("Buat Grup") }
                }
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                items(shown, key = { it.id }) { conversation ->
                    ConversationItemRow(
                        query,
                        conversation,
                        repository,
                        { onOpen(conversation) },
                        { onTogglePin(conversation) },
                        { onToggleMute(conversation) },
                        { onDelete(conversation) },
                        { onToggleBlock(conversation) },
                    )
                }
            }
        }
    }
}

/**
 * One conversation: avatar, title with pin and mute marks, the last message and the unread count;
 * a tap opens it and its menu pins, mutes, blocks (direct chats, given [onToggleBlock]) or deletes it
 * from this device.
 */
@Composable
fun ConversationItemRow(
    searchQuery: String,
    conversation: ConversationItemDto,
    repository: ChatApiService,
    onOpen: () -> Unit,
    onTogglePin: () -> Unit,
    onToggleMute: () -> Unit,
    onDelete: () -> Unit,
    onToggleBlock: (() -> Unit)? = null,
) {
    val menuState = remember { mutableStateOf(false) }
    var menuOpen by menuState
    val muted = ChatViewModelCompanion.isFutureTime(conversation.mutedUntil)
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ConversationAvatar(conversation, repository, 44)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    conversationTitle(conversation),
                    color = AppColors.PrimaryText,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                if (conversation.isPinned) {
                    Icon(Icons.Filled.PushPin, contentDescription = "Disematkan", tint = AppColors.Accent, modifier = Modifier.padding(start = 4.dp).size(14.dp))
                }
                if (muted) {
                    Icon(Icons.Filled.NotificationsOff, contentDescription = "Dibisukan", tint = AppColors.SecondaryText, modifier = Modifier.padding(start = 4.dp).size(14.dp))
                }
            }
            val last = conversation.lastMessage
            Text(
                last?.body ?: "",
                color = AppColors.SecondaryText,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (conversation.unreadCount > 0) {
            Box(
                modifier = Modifier.padding(horizontal = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    conversation.unreadCount.toString(),
                    color = AppColors.Accent,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        Box {
            IconButton(onClick = { menuOpen = true }) {
                Icon(Icons.Filled.MoreVert, contentDescription = "Menu ${conversationTitle(conversation)}")
            }
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }, shape = RoundedCornerShape(12.dp)) {
                // Pin, mute and, in a direct chat given [onToggleBlock], block; each closes the menu.
                ConversationItemContent(onTogglePin, onToggleMute, conversation.group != null || onToggleBlock == null,
                    onToggleBlock ?: {}, conversation, menuState, muted).invoke(this, currentComposer, 0)
                DropdownMenuItem(
                    text = { Text("Hapus dari Perangkat", color = AppColors.Danger) },
                    onClick = { menuOpen = false; onDelete() },
                )
            }
        }
    }
}

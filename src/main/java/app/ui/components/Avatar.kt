/*
 * Draws round avatars. Avatar starts from the bitmap already in imageCache under avatarKey, hands
 * that same state to loadPhoto in an effect, and shows the name's first letter while no bitmap is
 * set. The other functions only map a user, self user or conversation onto Avatar's arguments.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audio.imageCache
import app.audio.loadPhoto
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import app.lorsarel.privatechat.core.model.SelfUserDto
import app.theme.AppColors

/**
 * A round avatar: the picture behind [avatarKey] once it is loaded (from [avatarUrl], or else from
 * the URL the server hands out for the user or group [ownerId]), the name's initial until then or
 * when there is none.
 */
@Composable
fun Avatar(
    name: String,
    avatarKey: String?,
    avatarUrl: String?,
    ownerId: String,
    isGroup: Boolean,
    repository: ChatApiService,
    size: Int,
    modifier: Modifier = Modifier,
) {
    // Keyed on avatarKey, so a new key starts a fresh state seeded from the cache; a null key
    // starts with no bitmap.
    val photo = remember(avatarKey) {
        // The cache is read under imageCache's monitor, so a cached picture shows on the first
        // frame instead of after the effect runs.
        mutableStateOf<ImageBitmap?>(avatarKey?.let { key -> synchronized(imageCache) { imageCache.get(key) } })
    }
    // Restarts when the key or the URL changes; runCatching drops any exception from loadPhoto,
    // leaving the state as it was, such as showing the initial.
    LaunchedEffect(avatarKey, avatarUrl) {
        runCatching { loadPhoto(avatarKey, avatarUrl, isGroup, repository, ownerId, photo) }
    }
    Box(
        modifier = modifier.size(size.dp).clip(CircleShape).background(AppColors.SurfaceVariant),
        contentAlignment = Alignment.Center,
    ) {
        val bitmap = photo.value
        if (bitmap != null) {
            Image(bitmap, contentDescription = name, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            // A blank name gives an empty label; the font is 0.4 of size, so size 40 draws a 16 sp
            // letter in a 40 dp circle.
            Text(
                text = name.trim().take(1).uppercase(),
                color = AppColors.PrimaryText,
                fontWeight = FontWeight.Bold,
                fontSize = (size * 0.4f).sp,
            )
        }
    }
}

@Composable
fun UserAvatar(user: DirectoryMemberDto, repository: ChatApiService, size: Int, modifier: Modifier = Modifier) =
    Avatar(user.displayName, user.avatarKey, user.avatarUrl, user.id, false, repository, size, modifier)

@Composable
fun UserAvatar(user: SelfUserDto, repository: ChatApiService, size: Int, modifier: Modifier = Modifier) =
    Avatar(user.displayName, user.avatarKey, user.avatarUrl, user.id, false, repository, size, modifier)

/** A group shows its own picture; a direct conversation shows the peer's. */
@Composable
fun ConversationAvatar(conversation: ConversationItemDto, repository: ChatApiService, size: Int, modifier: Modifier = Modifier) {
    val group = conversation.group
    // A group passes the conversation id as owner with isGroup true; a direct conversation passes
    // the peer's id with isGroup false.
    if (group != null) {
        Avatar(group.title, group.avatarKey, group.avatarUrl, conversation.id, true, repository, size, modifier)
    } else {
        val peer = conversation.peer
        Avatar(peer.displayName, peer.avatarKey, peer.avatarUrl, peer.id, false, repository, size, modifier)
    }
}

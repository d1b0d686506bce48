package app.audio

import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.data.ChatApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads a photo, decodes it, stores it in [imageCache] under [cacheKey]
 * and writes it into [loadState].
 * Does nothing if [cacheKey] is blank or a photo is already loaded.
 */
suspend fun loadPhoto(
    cacheKey: String?,
    avatarUrl: String?,
    isGroup: Boolean,
    source: ChatApiService,
    ownerId: String,
    loadState: MutableState<ImageBitmap?>,
) {
    // Guarding on loadState lets repeated calls, such as recompositions, skip a second download
    // once a photo is shown.
    if (cacheKey.isNullOrBlank() || loadState.value != null) return

    // A non-blank direct URL wins; otherwise the URL is looked up by the group or user id
    val url = avatarUrl?.takeIf { it.isNotBlank() }
        ?: (if (isGroup) source.fetchGroupAvatarUrl(ownerId)
            else source.fetchPeerAvatarUrl(ownerId))
        ?: return
    val bytes = withContext(Dispatchers.IO) { source.downloadAvatar(url) } ?: return
    // Decoding runs off the caller's thread; bytes that are not a decodable image give null and
    // end the load.
    val bitmap = withContext(Dispatchers.Default) {
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
    } ?: return
    // imageCache is locked because other loads may write it concurrently.
    synchronized(imageCache) {
        imageCache.put(cacheKey, bitmap)
    }
    loadState.value = bitmap
}

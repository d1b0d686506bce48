package app.audio

import android.util.LruCache
import androidx.compose.ui.graphics.ImageBitmap

/** Decoded avatars of this process, keyed by avatar key, so a shown picture is fetched once. */
@Suppress("UNCHECKED_CAST")
val imageCache: LruCache<String, ImageBitmap> = AvatarImageCache.entries as LruCache<String, ImageBitmap>

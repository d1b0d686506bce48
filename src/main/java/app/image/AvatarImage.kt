package app.image

import android.content.Context
import android.net.Uri
import app.composer.MediaFileUtilsKt
import app.composer.ProcessedImagePayload

/**
 * A profile or group picture ready for upload: a square JPEG whose side is at most [maxSide]
 * pixels and whose size is at most [maxBytes], re-encoded so no EXIF data is carried over. Null
 * when the image cannot be read or does not fit even at the lowest quality.
 */
fun processAvatarImage(context: Context, uri: Uri, maxSide: Int, maxBytes: Int): ProcessedImagePayload? =
    MediaFileUtilsKt.processImage(context, uri, maxSide, true, maxBytes)

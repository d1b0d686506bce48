package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream

/** A profile picture ready for upload: JPEG bytes, re-encoded, so no EXIF data is carried over. */
class ProcessedAvatar(val jpegBytes: ByteArray)

/**
 * Reads the picked image, scales it so its longer side is at most [maxSide] pixels and encodes it
 * as JPEG, lowering the quality until it fits in [maxBytes]. Null when the image cannot be read or
 * does not fit even at the lowest quality.
 */
fun processAvatarImage(context: Context, uri: Uri, maxSide: Int, maxBytes: Int): ProcessedAvatar? {
    val resolver = context.contentResolver
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    runCatching { resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) } }
    var sample = 1
    while (bounds.outWidth / (sample * 2) >= maxSide && bounds.outHeight / (sample * 2) >= maxSide) sample *= 2
    val decoded = runCatching {
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
    }.getOrNull() ?: return null
    val scale = minOf(1f, maxSide.toFloat() / maxOf(decoded.width, decoded.height))
    val bitmap = if (scale < 1f) {
        Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt().coerceAtLeast(1), (decoded.height * scale).toInt().coerceAtLeast(1), true)
    } else {
        decoded
    }
    var quality = 90
    while (quality >= 40) {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        if (out.size() <= maxBytes) return ProcessedAvatar(out.toByteArray())
        quality -= 10
    }
    return null
}

package app.composer

import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import java.io.File

// A picked attachment staged under cacheDir/composer_staging, waiting to be sent.
// type is "FILE", "IMAGE", "VIDEO" or "AUDIO".
data class OutboxSource(
    val type: String,
    val file: File,
    val mimeType: String,
    val fileName: String,
    val sizeBytes: Long,
    val width: Int? = null,
    val height: Int? = null,
    val durationMs: Int? = null,
    val thumbnail: ImageBitmap? = null
) {
    val uri: Uri get() = Uri.fromFile(file)
}

/*
 * Shows a single photo full screen over a dark, nearly opaque backdrop, with a circular close
 * button in the top-right corner that calls onDismiss. A caption strip appears at the bottom only
 * when the caption has visible text. Children of the Box draw in the order they are declared, so
 * the button and the caption sit above the image.
 */
package app.audio

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** Full-screen content for the single-photo viewer: photo, close button and optional caption. */
@Composable
fun PhotoViewContent(
    bitmap: ImageBitmap,
    caption: String?,
    onDismiss: () -> Unit,
) {
    // The colour is ARGB, so the leading 0xF2 (242 of 255) gives about 95% opacity and leaves the
    // screen behind faintly visible.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xF2020916)),
        contentAlignment = Alignment.Center,
    ) {
        // The fallback applies only to a null caption and is used only as the image's
        // accessibility description; a blank caption passes through unchanged.
        val captionText = caption ?: "Foto ukuran penuh"

        // Fit keeps the aspect ratio and shows the whole photo inside the 12dp inset, letterboxing
        // rather than cropping.
        Image(
            bitmap = bitmap,
            contentDescription = captionText,
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            contentScale = ContentScale.Fit,
        )
        // It is declared after the Image, so it is drawn on top and gets the touch where the two
        // overlap.
        IconButton(
            onClick = onDismiss,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(18.dp)
                .clip(CircleShape)
                .background(AppColors.CloseButtonBackground.copy(alpha = 0.85f)),
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Tutup",
                tint = Color.White,
            )
        }
        // A whitespace-only caption such as "  " hides the strip, even though it is still used as
        // the image description.
        if (caption != null && caption.isNotBlank()) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(AppColors.CaptionBackground.copy(alpha = 0.85f))
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = caption,
                    color = AppColors.CaptionText,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

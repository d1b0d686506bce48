/*
 * Renders a full-screen send preview for one pending attachment. It has a top bar with the
 * recipient, size and duration, a middle area chosen by message.type, and a bottom bar with an
 * optional reply preview, a caption field and a send button. The middle area shows an image, a
 * tap-to-play video or a file card. The caller owns both pieces of mutable state: this code only
 * sets isVideoReady to true on a tap and writes captionState on each edit. Closing and sending go
 * back to the caller through onOpenClick and onSendClick, and onSendClick receives the caption
 * text as it stands when the button is tapped.
 */
package app.audio

import android.widget.VideoView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.composer.OutboxSource
import app.composer.MediaFileUtilsKt.formatDuration
import app.composer.MediaFileUtilsKt.formatFileSize
import app.lorsarel.privatechat.core.model.ReplyPreviewDto
import app.theme.AppColors
import java.util.Locale

/**
 * Stateless apart from the two MutableState parameters, so the video-playing flag and the caption
 * survive recomposition only as long as the caller keeps the same state objects.
 */
@Composable
fun MediaMessageContent(
        onOpenClick: () -> Unit,
        message: OutboxSource,
        senderName: String,
        isVideoReady: MutableState<Boolean>,
        replyPreview: ReplyPreviewDto?,
        chatId: String?,
        captionState: MutableState<String>,
        onSendClick: (String) -> Unit
) {
    // The thumbnail may be null. In that case the image branch draws nothing, and the video
    // placeholder shows only its play icon and hint over the surface colour.
    val result = message.thumbnail
    // Only the exact strings "IMAGE" and "VIDEO" select the photo and video branches. Any other
    // value, including a different casing, falls through to the generic file card.
    val type = message.type
    // The background comes before the system-bar and IME paddings, so the dark colour fills behind
    // the status bar, navigation bar and keyboard while the content is inset. imePadding lifts the
    // caption bar above the keyboard when it opens.
    Column(
            modifier =
                    Modifier.fillMaxSize()
                            .background(Color(0xFF020B18))
                            .statusBarsPadding()
                            .navigationBarsPadding()
                            .imePadding()
    ) {
        // Top bar: close button, title and send summary
        Row(
                modifier =
                        Modifier.fillMaxWidth()
                                .background(Color(0xCC04142D))
                                .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // The close icon calls onOpenClick, so the caller decides what closing the preview
            // means.
            IconButton(onClick = onOpenClick) { Icon(Icons.Filled.Close, contentDescription = null) }
            Column(modifier = Modifier.weight(1f)) {
                // Computed here and reused only for the meta line. The file card below formats the
                // size again on its own.
                val sizeStr =
                        formatFileSize(
                                message.sizeBytes
                        )
                val durStr =
                        formatDuration(
                                message.durationMs
                        )
                // Joined with " • ", giving "Ke <sender> • <size>" plus " • <duration>" only when
                // formatDuration returns a non-empty string. For example, a file with no duration
                // yields just two segments.
                val meta =
                        buildList {
                                    add("Ke $senderName")
                                    add(sizeStr)
                                    if (durStr.isNotEmpty()) add(durStr)
                                }
                                .joinToString(" • ")

                // The title follows the same type check as the preview area, so an unrecognised
                // type reads as a file or document send.
                Text(
                        text =
                                if (type == "IMAGE") "Kirim Foto"
                                else if (type == "VIDEO") "Kirim Video" else "Kirim File / Dokumen",
                        color = AppColors.TextPrimary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium
                )
                // Limited to one line with an ellipsis, so a long sender name cuts off the end of
                // the summary rather than growing the top bar.
                Text(
                        text = meta,
                        color = AppColors.Primary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall
                )
            }
        }

        // Media preview area
        Box(
                modifier = Modifier.weight(1f).fillMaxWidth().padding(12.dp),
                contentAlignment = Alignment.Center
        ) {
            // Drawn with ContentScale.Fit inside the rounded clip, so the whole image stays
            // visible and letterboxed instead of cropped.
            if (type == "IMAGE") {
                if (result != null) {
                    Image(
                            bitmap = result,
                            contentDescription = message.fileName,
                            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(14.dp)),
                            contentScale = ContentScale.Fit
                    )
                }
            } else if (type == "VIDEO") {
                // The video is not loaded until the user taps the placeholder. Nothing in this
                // code sets isVideoReady back to false, so once the caller's state is true the
                // player stays shown.
                if (isVideoReady.value) {
                    // The factory runs when the AndroidView first enters composition. The URI and
                    // the prepared listener are therefore set once per view instance, not on each
                    // recomposition.
                    AndroidView(
                            factory = { context ->
                                VideoView(context).apply {
                                    setVideoURI(message.uri)
                                    // Playback starts automatically as soon as the VideoView
                                    // reports it is prepared. No playback controls are attached.
                                    setOnPreparedListener { it.start() }
                                }
                            },
                            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(14.dp))
                    )
                } else {
                    // The whole placeholder area is clickable, not just the play circle. Tapping
                    // anywhere flips isVideoReady and swaps this box for the VideoView.
                    Box(
                            modifier =
                                    Modifier.fillMaxSize()
                                            .clip(RoundedCornerShape(16.dp))
                                            .background(AppColors.Surface)
                                            .clickable { isVideoReady.value = true },
                            contentAlignment = Alignment.Center
                    ) {
                        // Drawn first, so the play button and hint column below are layered on top
                        // of the thumbnail.
                        if (result != null) {
                            Image(
                                    bitmap = result,
                                    contentDescription = message.fileName,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Fit
                            )
                        }
                        // Centred by the enclosing Box, so the overlay sits in the middle of the
                        // preview whether or not a thumbnail is present.
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Box(
                                    modifier =
                                            Modifier.size(68.dp)
                                                    .clip(CircleShape)
                                                    .background(Color(0xCC04142D))
                                                    .border(2.dp, AppColors.Primary, CircleShape),
                                    contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                        Icons.Filled.PlayArrow,
                                        contentDescription = "Putar Pratinjau Video",
                                        modifier = Modifier.size(38.dp),
                                        tint = AppColors.Primary
                                )
                            }
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                    text = "Ketuk untuk putar pratinjau video",
                                    modifier =
                                            Modifier.clip(RoundedCornerShape(10.dp))
                                                    .background(Color(0xAA04142D))
                                                    .padding(horizontal = 10.dp, vertical = 4.dp),
                                    color = Color.White,
                                    style = MaterialTheme.typography.labelMedium
                            )
                        }
                    }
                }
            } else {
                // Short upper-case extension badge, "FILE" when there is none
                val extension =
                        message.fileName.substringAfterLast('.', "").uppercase(Locale.ROOT).take(5)
                // Examples: "report.final.pdf" gives "PDF", "data.jsonlines" is cut to "JSONL" by
                // take(5), and "README" or "name." give an empty extension and show "FILE".
                // substringAfterLast returns the "" default when there is no dot.
                val badge = if (extension.isEmpty()) "FILE" else extension
                // The outer padding is applied before the clip and the inner padding after the
                // border. This leaves space around the rounded card and between its border and the
                // icon, name and details.
                Column(
                        modifier =
                                Modifier.fillMaxWidth()
                                        .padding(horizontal = 20.dp)
                                        .clip(RoundedCornerShape(22.dp))
                                        .background(AppColors.Surface)
                                        .border(1.dp, AppColors.Outline, RoundedCornerShape(22.dp))
                                        .padding(28.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A fixed 84 dp tile, which keeps the icon and badge the same size whatever
                    // the file name length.
                    Box(
                            modifier =
                                    Modifier.size(84.dp)
                                            .clip(RoundedCornerShape(20.dp))
                                            .background(AppColors.Secondary.copy(alpha = 0.22f))
                                            .border(1.5.dp, AppColors.Primary, RoundedCornerShape(20.dp)),
                            contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(
                                    Icons.Filled.Description,
                                    contentDescription = null,
                                    modifier = Modifier.size(34.dp),
                                    tint = AppColors.Primary
                            )
                            // At most five characters at 11 sp, which keeps the badge inside the
                            // 84 dp tile.
                            Text(
                                    text = badge,
                                    color = AppColors.Primary,
                                    style =
                                            MaterialTheme.typography.labelSmall.copy(
                                                    fontSize = 11.sp,
                                                    fontWeight = FontWeight.Bold
                                            )
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // Wraps to at most three centred lines before it is cut with an ellipsis, so
                    // long file names stay mostly readable.
                    Text(
                            text = message.fileName,
                            color = AppColors.TextPrimary,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                            style = MaterialTheme.typography.titleMedium
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // Shows the formatted size next to the raw MIME type string as stored on the
                    // message, with no mapping to a friendlier label.
                    Text(
                            text = formatFileSize(message.sizeBytes) + " • " + message.mimeType,
                            color = AppColors.TextSecondary,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }

        // Bottom bar: reply preview, caption field and send button
        Column(
                modifier =
                        Modifier.fillMaxWidth()
                                .background(Color(0xEE04142D))
                                .padding(horizontal = 12.dp, vertical = 10.dp)
        ) {
            // Shown only when there is a message being replied to. chatId is passed through
            // unchanged and may be null.
            if (replyPreview != null) {
                ChatComposables.ReplyPreviewBar(replyPreview, chatId)
                Spacer(modifier = Modifier.height(8.dp))
            }
            // Bottom alignment keeps the send button level with the last line as the caption field
            // grows up to four lines.
            Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Bottom
            ) {
                // A controlled field: every edit writes the new text into captionState. The
                // caller's value is therefore the only copy of the caption and can be pre-filled
                // or cleared from outside.
                TextField(
                        value = captionState.value,
                        onValueChange = { captionState.value = it },
                        modifier = Modifier.weight(1f),
                        placeholder = { Text("Tambahkan keterangan…") },
                        maxLines = 4,
                        shape = RoundedCornerShape(24.dp),
                        colors =
                                TextFieldDefaults.colors(
                                        focusedTextColor = AppColors.TextPrimary,
                                        unfocusedTextColor = AppColors.TextPrimary,
                                        focusedContainerColor = AppColors.Surface,
                                        unfocusedContainerColor = AppColors.Surface,
                                        cursorColor = AppColors.Primary,
                                        focusedIndicatorColor = AppColors.Primary,
                                        unfocusedIndicatorColor = AppColors.Outline
                                )
                )
                Spacer(modifier = Modifier.width(10.dp))
                // Sends whatever captionState holds, including an empty string. This code does no
                // trimming or empty check, so any such rule belongs to onSendClick.
                IconButton(
                        onClick = { onSendClick(captionState.value) },
                        modifier =
                                Modifier.size(52.dp)
                                        .clip(CircleShape)
                                        .background(AppColors.Primary)
                ) { Icon(Icons.Filled.Send, contentDescription = null) }
            }
        }
    }
}

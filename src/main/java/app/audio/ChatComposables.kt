/*
 * Builds the chat room's top bar, preview dialog, reply quote, avatar and attachment bubbles, plus
 * jobs that fetch and save attachments. The video and document bubbles each keep their own
 * remembered loading flag and a Pair of local file and MIME type, and hand both to a job created
 * on tap with a main-dispatcher scope. When the Pair is filled, the bubble recomposes into its
 * player or save view. The voice bubble instead follows VoicePlayer's shared playback flow and
 * treats as its own only the session whose key equals its name.
 */
package app.audio

import android.widget.Toast
import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.composer.MediaFileUtilsKt.formatDuration
import app.composer.MediaFileUtilsKt.formatFileSize
import app.call.ui.CallLambdaDispatcher
import app.conversation.sync.ChatRoomContentLambda
import app.conversation.sync.GroupDialogContent
import app.conversation.sync.VoicePlaybackLambda
import app.coroutines.ComposableLambda
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.InlineAttachmentDto
import app.lorsarel.privatechat.core.model.ReplyPreviewDto
import app.theme.AppColors
import kotlinx.coroutines.Dispatchers
import components.ReplyQuoteBlock
import java.io.File

/** The attachment bubbles of the chat room and the small pieces around them. */
@Suppress("UNCHECKED_CAST")
object ChatComposables {
    /**
     * Held once on the object, so every caller receives the same lambda instance.
     */
    val closeButtonContent: @Composable () -> Unit = { Icon(Icons.Filled.Close, contentDescription = "Tutup") }
    val exportButtonContent: @Composable () -> Unit = { Icon(Icons.Filled.Download, contentDescription = "Simpan") }

    /** "Simpan", the label of the server endpoint's submit button (ContentLambda kind 2). */
    @JvmField
    val saveLabel = composableLambdaInstance(-1_509_381_424, false, GroupDialogContent(24))

    /** The top bar of a chat: back, [title], and the voice and video call buttons, which hand "AUDIO" or "VIDEO" to [onStartCall]. */
    @JvmStatic
    @Composable
    fun ChatAppBar(title: String, onBack: () -> Unit, onStartCall: (String) -> Unit) {
        // The title's weight(1f) takes the width left after the three icon buttons, and a long
        // title is cut to one line with an ellipsis.
        Row(Modifier.fillMaxWidth().background(AppColors.surface).padding(horizontal = 6.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // Icon contents come from ComposableLambda instances chosen by kind and invoked
            // directly with the current composer.
            IconButton(onClick = onBack) { ComposableLambda(25).invoke(currentComposer, 0) }
            Text(title, Modifier.weight(1f), color = AppColors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleMedium)
            IconButton(onClick = { onStartCall("AUDIO") }) { ComposableLambda(22).invoke(currentComposer, 0) }
            IconButton(onClick = { onStartCall("VIDEO") }) { ComposableLambda(26).invoke(currentComposer, 0) }
        }
    }

    /** A local video full screen (ChatRoomContentLambda mode 3): close, [name], and saving [file] to Downloads as [mimeType]. */
    @JvmStatic
    @Composable
    fun LocalFilePreview(file: File, name: String, mimeType: String, onDismiss: () -> Unit) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // With usePlatformDefaultWidth false the content sizes itself instead of taking the
        // platform's default dialog width. The scope and context come from this composition, so
        // work launched inside the dialog is cancelled when LocalFilePreview leaves composition.
        Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            ChatRoomContentLambda(onDismiss, name, scope, context, file, mimeType).invoke(currentComposer, 0)
        }
    }

    /** The quoted message above the caption of a staged attachment. */
    @JvmStatic
    @Composable
    fun ReplyPreviewBar(preview: ReplyPreviewDto, chatId: String?) {
        // A null chatId is passed on as an empty string, and the third argument is always null
        // here.
        ReplyQuoteBlock(preview, chatId.orEmpty(), null)
    }

    /**
     * The video and document bubbles use this for their save actions; the defaults keep it enabled
     * with no extra modifier.
     */
    @JvmStatic
    @Composable
    fun TextActionButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
        TextButton(onClick = onClick, modifier = modifier, enabled = enabled) { Text(text, color = AppColors.Accent) }
    }

    /** The round avatar of [name]: the picture behind [avatarUrl] or [avatarKey], else initials. */
    @JvmStatic
    @Composable
    fun AvatarWithInitials(
        name: String,
        avatarKey: String?,
        avatarUrl: String?,
        seed: String,
        service: ChatApiService,
        size: Float,
        isGroup: Boolean,
        online: Boolean,
        modifier: Modifier = Modifier,
    ) {
        // size arrives as a plain float and becomes dp here. Avatar takes the URL before the key
        // and online before isGroup, unlike this function's own parameter order.
        Box(modifier) { components.Avatar(seed, name, avatarUrl, avatarKey, service, size.dp, online, isGroup) }
    }

    /**
     * A voice message: play (from [path] when the file is here, else downloaded first) or stop,
     * the progress bar (tap or drag to seek) and the speed 1.0 → 1.5 → 2.0. [name] is the key of
     * the message in [VoicePlayer].
     */
    @JvmStatic
    @Composable
    fun AudioAttachment(name: String, attachment: InlineAttachmentDto?, path: String?, durationMs: Int?, sizeBytes: Long, service: ChatApiService) {
        val context = LocalContext.current
        // Taps launch work on the main dispatcher through this scope, which is cancelled when the
        // bubble leaves composition.
        val scope = rememberCoroutineScope { Dispatchers.Main }
        val fetching = remember { mutableStateOf(false) }
        // Every voice bubble collects the same shared flow. One playing message makes session
        // non-null only in the bubble whose name matches its key.
        val playback by VoicePlayer.activePlayback.collectAsState()
        val session = playback?.takeIf { it.key == name }
        // Length falls back from the live session to the attachment, then to the parameter, then
        // to 0. For example, with no session, no attachment and durationMs 4200 it is 4200.
        val length = session?.durationMs ?: attachment?.durationMs ?: durationMs ?: 0
        // Starts at 1 and is never set below 1, so the seek handlers always receive a non-zero bar
        // width.
        val width = remember { mutableIntStateOf(1) }
        val speed = remember { mutableStateOf(VoicePlayer.speed) }
        // Rebuilt only when name, path, length or attachment change; until then it keeps the
        // scope, fetching flag and context captured when it was built.
        val play = remember(name, path, length, attachment) {
            AudioTogglePlayAction(path, name, length, attachment?.id, scope, fetching, context.applicationContext, service, attachment)
        }
        Row(
            Modifier.clip(RoundedCornerShape(10.dp)).background(Color(0x33000000)).padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The same button stops this message while it plays and starts it otherwise, and it
            // stays disabled while a fetch is running.
            IconButton(onClick = if (session != null) VoicePlayer::stop else play, enabled = !fetching.value) {
                if (session != null) {
                    Icon(Icons.Filled.Stop, contentDescription = "Hentikan pesan suara", tint = AppColors.PrimaryText)
                } else {
                    Icon(Icons.Filled.PlayArrow, contentDescription = "Putar pesan suara", tint = AppColors.PrimaryText)
                }
            }
            Column(Modifier.width(140.dp)) {
                // With position 1500 and length 6000 the bar shows 0.25. With length 0 or no
                // session it shows 0, and coerceIn holds a position past the end at 1.
                val fraction = if (session != null && length > 0) session.positionMs.toFloat() / length else 0f
                // The pointer handlers restart only when playback of this message starts or stops
                // or the name changes, so each keeps the session it captured when it started.
                LinearProgressIndicator(
                    progress = { fraction.coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth().height(6.dp)
                        .onSizeChanged { width.intValue = if (it.width >= 1) it.width else 1 }
                        // Tap or drag on the bar seeks the playing message (VoiceSeekGestures).
                        .pointerInput(session != null, name) { detectVoiceSeekTap(this, session, name, width) }
                        .pointerInput(session != null, name) { detectVoiceSeekDrag(this, session, name, width) },
                    color = AppColors.Accent,
                )
                Text(
                    formatDuration(if (session != null) session.positionMs else length),
                    color = AppColors.SecondaryText,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // Remembered per message name, so the speed action keeps the same state object across
            // recompositions; that state read VoicePlayer.speed only on first composition.
            val cycleSpeed = remember(name) { VoicePlaybackLambda(name, speed) }
            TextButton(onClick = { cycleSpeed.invoke() }) {
                Text("${speed.value}x", color = AppColors.Accent)
            }
        }
    }

    /**
     * A video: shown from [path] when the file is here, else downloaded to downloaded_media on a
     * tap; then it plays in place and can be saved to Downloads.
     */
    @JvmStatic
    @Composable
    fun VideoAttachmentBubble(name: String, attachment: InlineAttachmentDto?, path: String?, durationMs: Int?, sizeBytes: Long, service: ChatApiService) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope { Dispatchers.Main }
        val loading = remember { mutableStateOf(false) }
        // Null until a job stores Pair(file, MIME type). The bubble reads first as a File and
        // second as an optional MIME string.
        val local = remember { mutableStateOf<Pair<*, *>?>(null) }
        val ready = local.value
        Column(Modifier.clip(RoundedCornerShape(10.dp)).background(Color(0x33000000)).padding(8.dp)) {
            if (ready == null) {
                // The row ignores taps while loading, so a second tap cannot start another job
                // meanwhile. The states are cast to MutableState<Any?> so the job can write them.
                Row(
                    Modifier.clickable(enabled = !loading.value) { AttachmentJob(path, attachment, attachment?.id, scope, local as MutableState<Any?>, loading as MutableState<Any?>, service, context).invoke() },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Filled.PlayArrow, contentDescription = "Putar video", tint = AppColors.PrimaryText)
                    // Name, size and duration are joined with bullets, as in clip.mp4 • size •
                    // duration; when the formatted duration is empty, its bullet is dropped too.
                    Text(
                        (attachment?.fileName ?: name) + " • " + formatFileSize(attachment?.byteSize ?: sizeBytes) +
                            formatDuration(attachment?.durationMs ?: durationMs).let { if (it.isEmpty()) "" else " • $it" },
                        color = AppColors.PrimaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The progress note appears only in the not-ready branch; once local is set, the
                // player replaces it.
                if (loading.value) Text("Mengunduh video…", color = AppColors.SecondaryText, style = MaterialTheme.typography.labelSmall)
            } else {
                val file = ready.first as File
                // CallLambdaDispatcher builds the view from file, inside a fixed 220 by 160 dp
                // box.
                AndroidView(factory = CallLambdaDispatcher(7, file) as (Context) -> View, modifier = Modifier.width(220.dp).height(160.dp))
                TextActionButton("Simpan ke Download", {
                    // Saving reuses the loading flag and falls back to the file's own name. A
                    // second value that is not a String becomes a null MIME type.
                    AttachmentJob(scope, loading as MutableState<Any?>, context, attachment?.fileName ?: file.name, file.path, attachment?.id, service, ready.second as? String).invoke()
                })
            }
        }
    }

    /**
     * A file: its name, size and type; a tap downloads it to downloaded_media (or uses [path]
     * when the file is here), after which it can be saved to Downloads.
     */
    @JvmStatic
    @Composable
    fun DocumentAttachmentBubble(
        name: String,
        attachment: InlineAttachmentDto?,
        path: String?,
        mimeType: String,
        sizeBytes: Long,
        service: ChatApiService,
        source: String? = null,
    ) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope { Dispatchers.Main }
        val loading = remember { mutableStateOf(false) }
        // Holds Pair(file, MIME type) once a job has stored it; until then the row offers the
        // download tap.
        val local = remember { mutableStateOf<Pair<*, *>?>(null) }
        val ready = local.value
        // Taps are disabled while loading and again once the file is ready, so a finished document
        // stops reacting. Here source goes to the job, where the video bubble passes the
        // attachment id.
        Row(
            Modifier.clip(RoundedCornerShape(10.dp)).background(Color(0x33000000))
                .clickable(enabled = !loading.value && ready == null) { AttachmentJob(path, attachment, source, scope, local as MutableState<Any?>, loading as MutableState<Any?>, service, context).invoke() }
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Filled.Description, contentDescription = null, tint = AppColors.Accent, modifier = Modifier.size(28.dp))
            Column(Modifier.padding(start = 8.dp).width(170.dp)) {
                Text(name, color = AppColors.PrimaryText, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(
                    formatFileSize(attachment?.byteSize ?: sizeBytes) + " • " + (attachment?.mimeType ?: mimeType),
                    color = AppColors.SecondaryText,
                    style = MaterialTheme.typography.labelSmall,
                )
                if (loading.value) Text("Mengunduh…", color = AppColors.SecondaryText, style = MaterialTheme.typography.labelSmall)
            }
            if (ready != null) {
                val file = ready.first as File
                // The saved MIME type is the job's second value when that is a String, else the
                // mimeType parameter.
                TextActionButton("Simpan", { SaveToDownloadsAction(scope, context, file, name, ready.second as? String ?: mimeType).invoke() })
            }
        }
    }
}

/** Downloads the attachment [mediaId] into downloaded_media and publishes Pair(file, mime). */
class AttachmentCopyJob(
    private val service: ChatApiService,
    private val context: android.content.Context,
    private val mediaId: String,
    private val attachment: InlineAttachmentDto?,
    private val loading: androidx.compose.runtime.MutableState<Boolean>,
    private val target: androidx.compose.runtime.MutableState<Pair<*, *>?>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // The file goes to the cache directory under the attachment's name, or lampiran when there
        // is none.
        val downloaded = app.data.downloadChatMedia(service, mediaId, attachment?.fileName ?: "lampiran", context.cacheDir)
        // Loading is cleared before the result is checked, so it ends false on success and on
        // failure.
        loading.value = false
        if (downloaded != null) {
            // The MIME type falls back from the download's own to the attachment's, then to
            // application/octet-stream. For example, a download with no type for an attachment
            // typed image/png stores image/png.
            target.value = downloaded.first to (downloaded.second ?: attachment?.mimeType ?: "application/octet-stream")
        } else {
            // On failure only a toast appears, and target keeps its old value.
            Toast.makeText(context, "Gagal mengunduh file.", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Saves a video to Downloads: the local file at [path] when it is there, else the attachment
 * [mediaId] downloaded first. [saving] is true while it runs.
 */
class VideoSaveJob(
    private val context: android.content.Context,
    private val name: String,
    private val path: String?,
    private val mediaId: String?,
    private val service: ChatApiService,
    private val mimeType: String?,
    private val saving: androidx.compose.runtime.MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * Takes mimeType before service and forwards both to the primary constructor, so callers can
     * pass either order.
     */
    constructor(
        context: android.content.Context,
        name: String,
        path: String?,
        mediaId: String?,
        mimeType: String?,
        service: ChatApiService,
        saving: androidx.compose.runtime.MutableState<Boolean>,
        completion: kotlin.coroutines.Continuation<*>?,
    ) : this(context, name, path, mediaId, service, mimeType, saving, completion)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // A path is used only when a file exists there; otherwise mediaId is downloaded, and with
        // neither the file is null. For example, a stale path with a mediaId downloads, while a
        // stale path without one shows the toast.
        val file = path?.let(::File)?.takeIf(File::exists)
            ?: mediaId?.let { app.data.downloadChatMedia(service, it, name, context.cacheDir)?.first }
        if (file != null) {
            app.data.saveVideoToDownloads(context, file, name, mimeType ?: "video/mp4")
        } else {
            Toast.makeText(context, "Gagal mengunduh video.", Toast.LENGTH_SHORT).show()
        }
        // Cleared after either outcome, once the save or the toast has run.
        saving.value = false
    }
}

package app.conversation.sync

import android.content.Context
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import app.lorsarel.privatechat.core.model.MessageDto
import app.lorsarel.privatechat.core.model.PendingOutboxItem
import app.lorsarel.privatechat.core.model.ReplyPreviewDto
import app.composer.OutboxSource
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies [media] into the outbox cache, stores it as a pending outbox item,
 * refreshes the outbox and tries to send the item right away.
 */
internal suspend fun sendMediaMessage(
    media: OutboxSource,
    context: Context,
    viewModel: ChatRoomViewModel,
    caption: String?,
    replyTo: MessageDto?,
    replyPreview: ReplyPreviewDto?
) {
    // A fresh random id per call names both the outbox item and its cached copy, so two sends of
    // the same file never share a path.
    val messageId = UUID.randomUUID().toString()
    // "clip.mp4" gives "mp4"; a name with no dot or nothing after it gets "bin".
    val extension = media.file.name.substringAfterLast('.', "").ifBlank { "bin" }
    val outboxDir = File(context.cacheDir, "outbox_media")
    outboxDir.mkdirs()
    val tempFile = File(outboxDir, "$messageId.$extension")
    withContext(Dispatchers.IO) {
        // The outbox item points at this copy, not at media.file, so later reads never go back to
        // the source path.
        media.file.copyTo(tempFile, overwrite = true)
    }

    // A caption that is empty or only whitespace is stored as null.
    val payload = caption?.trim()?.takeIf(String::isNotEmpty)
    val item = PendingOutboxItem(
        messageId,
        viewModel.conversationId,
        media.type,
        payload,
        tempFile.absolutePath,
        media.mimeType,
        media.fileName,
        media.sizeBytes,
        media.width,
        media.height,
        media.durationMs,
        replyTo?.id,
        replyPreview,
        createdAtMs = System.currentTimeMillis()
    )
    // Persisted before the send attempt, so the item already exists in the outbox whatever the
    // send does.
    viewModel.localStore.insert(item)
    viewModel.refreshOutbox()
    viewModel.sendOutboxItem(item)
}

/**
 * Runs [block] on [receiver] under [mutatorMutex] with [priority]. An active
 * lower-priority mutation is cancelled; starting while a higher-priority one
 * is active throws.
 */
internal suspend fun runMutation(
    priority: MutatePriority,
    mutatorMutex: MutatorMutex,
    block: suspend (Any?) -> Any?,
    receiver: Any?
): Any? = mutatorMutex.mutate(priority) {
    // MutatorMutex cancels an active lower-priority mutation and throws when a higher-priority one
    // is active; equal priority replaces the running one.
    block(receiver)
}

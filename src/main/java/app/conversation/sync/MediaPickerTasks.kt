package app.conversation.sync

import android.content.Context
import app.composer.OutboxSource
import app.lorsarel.privatechat.core.model.MessageDto
import app.lorsarel.privatechat.core.model.ReplyPreviewDto
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Sends a staged draft with its caption through the outbox ([sendMediaMessage]). */
class OutboxCoroutine(
    private val media: OutboxSource,
    private val context: Context,
    private val viewModel: ChatRoomViewModel,
    private val caption: String?,
    private val replyTo: MessageDto?,
    private val replyPreview: ReplyPreviewDto?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        sendMediaMessage(media, context, viewModel, caption, replyTo, replyPreview)
}

/** The room state copies the Java callbacks make (MediaPickerCallback). */
object RoomStateCopies {
    @JvmStatic
    fun withErrorBanner(state: ChatRoomUiState, message: String?) = state.copy(errorBanner = message)

    /** The staged draft has gone to the outbox: it, the reply target and the error banner are cleared. */
    @JvmStatic
    fun withoutStagedDraft(state: ChatRoomUiState) = state.copy(stagedMediaDraft = null, replyingToMessage = null, errorBanner = null)
}

/*
 * Holds several coroutine bodies, with `kind` choosing one and each constructor filling the shared
 * untyped fields for its kind. Kind 0 stops voice recording, copies the audio into an outbox file
 * in the cache, then enqueues, refreshes and sends it. Kind 1 fetches chats, groups and the
 * current user concurrently, merges each successful result into the list state and sets the
 * offline flag when any request fails. Other kinds run drag detection with the stored callbacks
 * and notify the drag node's channel on cancellation. Because the fields are reused, their meaning
 * depends on which constructor ran.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.conversation.sync

import android.content.Context
import app.composer.RecordSuccess
import app.composer.ErrorReport
import app.composer.RecordResult
import app.composer.RecordTooShort
import home.HomeSyncCoroutine
import home.ChatListViewModel
import app.data.CopyRecordingTask
import app.lorsarel.privatechat.core.model.MessageDto
import app.lorsarel.privatechat.core.model.PendingOutboxItem
import app.lorsarel.privatechat.core.model.ReplyPreviewDto
import app.lorsarel.privatechat.core.model.SelfUserDto
import app.chat.event.ApiResult
import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import storage.CacheWriter
import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.DragGestureNode
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Several coroutine bodies in one class; `kind` selects which one runs.
class ChatSendCoroutine private constructor(
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * The fields are untyped and shared. For example, `repository` holds a ChatRoomViewModel for
     * kind 0, a ChatListViewModel for kind 1 and a (PointerInputChange) -> Unit callback for kind
     * 2.
     */
    private var controller: Any? = null

    private var repository: Any? = null

    private var context: Any? = null

    private var message: Any? = null

    private var preview: Any? = null

    private var pending: Any? = null

    private var outboxItem: Any? = null

    /**
     * This constructor builds kind 0; `message` is the message being replied to and `preview` its
     * reply preview, and both may be null.
     */
    constructor(
        repository: ChatRoomViewModel,
        context: Context,
        message: MessageDto?,
        preview: ReplyPreviewDto?
    ) : this(0) {
        this.repository = repository
        this.context = context
        this.message = message
        this.preview = preview
    }

    constructor(
        viewModel: ChatListViewModel
    ) : this(1) {
        this.repository = viewModel
    }

    /**
     * This constructor builds kind 2. Each argument goes into a field that invoke casts back and
     * passes to detectDragGestures in a fixed position, so the mapping here and the argument order
     * there must stay in step.
     */
    internal constructor(
        session: DragGestureNode,
        uploader: PointerInputScope,
        draft: (PointerInputChange, PointerInputChange, Offset) -> Unit,
        attachment: (PointerInputChange) -> Unit,
        outer: () -> Unit,
        inner: () -> Boolean,
        composeLambda: (PointerInputChange, Offset) -> Unit
    ) : this(2) {
        this.controller = session
        this.pending = uploader
        this.outboxItem = draft
        this.repository = attachment
        this.context = outer
        this.message = inner
        this.preview = composeLambda
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
                    0 -> {
                        val vm = repository as ChatRoomViewModel
                        val state = vm.state
                        val appContext = context as Context
                        val repliedTo = message as MessageDto?
                        val replyPreview = preview as ReplyPreviewDto?
                        val result = withContext(Dispatchers.IO, RecordingStopSuspend(vm, null, 0) as suspend CoroutineScope.() -> Any?) as RecordResult
                        val audio = when (result) {
                            is RecordTooShort -> {
                                // For a too-short recording or an error, the banner is set and the
                                // body returns before any file is written, leaving
                                // isRecordingVoice unchanged.
                                state.update { it.copy(errorBanner = "Rekaman suara terlalu singkat (minimal 1 detik).") }
                                return
                            }
                            is ErrorReport -> {
                                state.update { it.copy(errorBanner = result.message) }
                                return
                            }
                            else -> result as RecordSuccess
                        }
                        // The random client id also names the file, giving
                        // cacheDir/outbox_media/<id>.m4a.
                        val clientId = UUID.randomUUID().toString()
                        val dir = File(appContext.cacheDir, "outbox_media")
                        // The result of mkdirs is ignored, so a directory that already exists is
                        // fine.
                        dir.mkdirs()
                        val file = File(dir, clientId + ".m4a")
                        // The copy finishes on IO before the recording flag and the banner are
                        // cleared.
                        withContext(Dispatchers.IO, CopyRecordingTask(audio, file, null, 1) as suspend CoroutineScope.() -> Any?)
                        state.update { it.copy(isRecordingVoice = false, errorBanner = null) }
                        // replyToMessageId is null when no message is being replied to.
                        val outbox = PendingOutboxItem(
                            clientId,
                            vm.conversationId,
                            "AUDIO",
                            null,
                            file.absolutePath,
                            "audio/mp4",
                            audio.fileName,
                            audio.sizeBytes,
                            durationMs = audio.durationMs,
                            replyToMessageId = repliedTo?.id,
                            replyTo = replyPreview,
                            createdAtMs = System.currentTimeMillis()
                        )
                        // The item is stored, then the outbox is refreshed, then the item is sent,
                        // in that order.
                        vm.localStore.enqueueOutbox(outbox)
                        vm.refreshOutbox()
                        vm.sendOutboxItem(outbox)
                    }
                    1 -> {
                        val vm = repository as ChatListViewModel
                        val chatRepository = vm.cache
                        val state = vm.uiState
                        // isSyncing stays true until the single final update below.
                        state.update { it.copy(isSyncing = true) }
                        // All three requests start in `scope` before any is awaited, so they run
                        // concurrently even though the awaits happen one after another.
                        val chatsDeferred = scope.async(block = HomeSyncCoroutine(vm, null, 1))
                        val groupsDeferred = scope.async(block = HomeSyncCoroutine(vm, null, 2))
                        val selfDeferred = scope.async(block = HomeSyncCoroutine(vm, null, 3))
                        val chats = chatsDeferred.await() as ApiResult<*>
                        val groups = groupsDeferred.await() as ApiResult<*>
                        val self = selfDeferred.await() as ApiResult<*>
                        // This becomes true if any result is an HttpError or a NetworkError; other
                        // non-success results leave it unchanged. For example, chats Success,
                        // groups NetworkError and self Success give isOffline = true.
                        var failed = false
                        if (chats is Success<*>) {
                            @Suppress("UNCHECKED_CAST")
                            val list = chats.value as List<Nothing>
                            // Chats are written to the cache before the list state shows them.
                            chatRepository.cacheChats(list)
                            state.update { it.copy(conversations = list) }
                        } else if (chats is HttpError || chats is NetworkError) {
                            failed = true
                        }
                        if (groups is Success<*>) {
                            @Suppress("UNCHECKED_CAST")
                            val list = groups.value as List<Nothing>
                            // Groups are cached only while no search is active
                            if (state.value.directorySearchQuery.isBlank()) {
                                withContext(Dispatchers.IO, CacheWriter(chatRepository, list, null, 1) as suspend CoroutineScope.() -> Unit)
                            }
                            // directoryMembers is updated even when an active search skipped the
                            // cache write.
                            state.update { it.copy(directoryMembers = list) }
                        } else if (groups is HttpError || groups is NetworkError) {
                            failed = true
                        }
                        if (self is Success<*>) {
                            val user = self.value as SelfUserDto
                            // The self-user callback runs before the profile appears in state.
                            vm.onSelfUserUpdated.invoke(user)
                            state.update { it.copy(profile = user) }
                        } else if (self is HttpError || self is NetworkError) {
                            failed = true
                        }
                        // isSyncing is cleared and isOffline is set in one atomic update.
                        state.update { it.copy(isSyncing = false, isOffline = failed) }
                    }
                    else -> {
                        // orientationLock is read from the node once, when detection starts.
                        val dragNode = controller as DragGestureNode
                        try {
                            (pending as PointerInputScope).detectDragGestures(
                                    outboxItem as (PointerInputChange, PointerInputChange, Offset) -> Unit,
                                    repository as (PointerInputChange) -> Unit,
                                    context as () -> Unit,
                                    message as () -> Boolean,
                                    dragNode.orientationLock,
                                    preview as (PointerInputChange, Offset) -> Unit
                            )
                        } catch (e: CancellationException) {
                            // `dragNode.channel` is notified on every cancellation. The exception is
                            // rethrown only when this scope itself is no longer active; otherwise it
                            // is swallowed and the coroutine returns normally.
                            dragNode.channel?.trySend(DragEvent.DragCancelled)
                            if (!scope.isActive) {
                                throw e
                            }
                        }
                    }
                }
    }
}

/*
 * Holds one chat room's screen state in a single MutableStateFlow of ChatRoomUiState, seeded from
 * the conversation item, which methods change with copy inside update. Remote calls return
 * Success, HttpError or NetworkError. A success writes to localStore and reloads lists from it,
 * and a failure sets errorBanner or marks the outbox item FAILED. The socket session supplies
 * connection state and carries typing and read marks. Voice recording shares recorderState and
 * recordingJob across start, stop, cancel and onCleared, and several actions are handed to helper
 * objects built from this view model and a number. The companion functions let callers that hold a
 * Continuation start the suspend sendOutboxItem and onConversationUpdated.
 */
package app.conversation.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.media.MediaRecorder
import android.os.Build
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.event.ApiResult
import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import app.audio.AttachmentImageCache
import app.composer.OutboxSource
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.ConversationSyncStateDto
import app.lorsarel.privatechat.core.model.GroupInfoDto
import app.lorsarel.privatechat.core.model.MessageDto
import app.lorsarel.privatechat.core.model.PeerProfileDto
import app.lorsarel.privatechat.core.model.PendingOutboxItem
import app.lorsarel.privatechat.core.model.ReplyPreviewDto
import socket.SocketManager
import storage.CacheDatabase
import app.recorder.RecordingState
import app.tasks.SuspendTaskCoroutine
import focus.FocusActionDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID

/**
 * Takes its starting state from seedConversation, and uses remote for server calls, localStore for
 * cached rows and chatSession for socket traffic.
 */
class ChatRoomViewModel(
    seedConversation: app.lorsarel.privatechat.core.model.ConversationItemDto,
    currentUserId: String,
    val remote: ChatApiService,
    val localStore: CacheDatabase,
    val chatSession: SocketManager,
) : ViewModel() {
    /**
     * Read once from the seed, and every store, remote and socket call in this class is keyed by
     * it.
     */
    val conversationId = seedConversation.id
    /**
     * Trimmed once, so the state and the case-insensitive self check in toReplyPreview use the
     * same value; for example, " u1 " becomes "u1".
     */
    private val selfUserId = currentUserId.trim()
    val currentUserId: String get() = selfUserId
    /**
     * The screen shows the seed's values before any fetch; isSocketConnected is only a snapshot
     * here and is kept current by the collector in init.
     */
    private val _state = MutableStateFlow(
        ChatRoomUiState(
            conversationId = conversationId,
            type = seedConversation.type,
            currentUserId = selfUserId,
            peer = seedConversation.peer,
            group = seedConversation.group,
            isBlockedByMe = seedConversation.isBlockedByMe,
            isMessagingBlocked = seedConversation.isMessagingBlocked,
            peerLastDeliveredSequence = seedConversation.peerLastDeliveredSequence,
            peerLastReadSequence = seedConversation.peerLastReadSequence,
            isSocketConnected = chatSession.connection.isConnected.value,
        ),
    )
    /**
     * Both state and uiState return this same mutable flow, so a caller can write to it directly
     * as well as through the methods below.
     */
    val state: MutableStateFlow<ChatRoomUiState> = _state
    val uiState: MutableStateFlow<ChatRoomUiState> get() = _state
    /**
     * The running refresh; refresh starts no second one while this is active.
     */
    private var syncJob: Job? = null
    /**
     * The ticker that updates voiceRecordingElapsedMs; it is internal so outside helpers can
     * cancel it too.
     */
    internal var recordingJob: Job? = null
    private val typingJobs = LinkedHashMap<String, Job>()
    /**
     * Returns the same LinkedHashMap, not a copy, so changes made through either name are shared.
     */
    val typingTimeouts: MutableMap<String, Job> get() = typingJobs
    /**
     * Holds the recorder, its output file and startedAt; startVoiceRecording locks on this object
     * while it changes them.
     */
    @JvmField val recorderState = RecordingState()

    init {
        // Called before the collector below, so the connection flow it observes is already being
        // driven.
        chatSession.ensureConnected()
        viewModelScope.launch {
            // Collecting a StateFlow never completes, so this coroutine runs until viewModelScope
            // is cancelled.
            chatSession.connection.isConnected.collect { connected ->
                _state.update { it.copy(isSocketConnected = connected) }
            }
        }
        // The stored messages, outbox and draft, then a refresh; and every FAILED outbox item sent again.
        viewModelScope.launch(block = SuspendTaskCoroutine(this, null, 5) as suspend CoroutineScope.() -> Unit)
        viewModelScope.launch(block = SuspendTaskCoroutine(this, null, 7) as suspend CoroutineScope.() -> Unit)
        // Event observation gets its own coroutine so that it runs alongside the two tasks above.
        viewModelScope.launch { ObserveChatEventsAction(this@ChatRoomViewModel)() }
    }

    /**
     * Zero and negative sequences are dropped; the socket mark runs in its own coroutine so the
     * caller does not wait for it.
     */
    private fun acknowledgeRead(sequence: Long) {
        if (sequence <= 0L) return
        viewModelScope.launch {
            chatSession.markRead(conversationId, sequence)
        }
    }

    /**
     * A null peer or group keeps the current one, and a null hasOlderHistory keeps the current
     * flag, while messages are always replaced as a whole.
     */
    private fun applySyncState(
        type: String,
        peer: PeerProfileDto?,
        group: GroupInfoDto?,
        syncState: ConversationSyncStateDto?,
        messages: List<MessageDto>,
        hasOlderHistory: Boolean? = null,
    ) {
        _state.update {
            it.copy(
                type = type,
                peer = peer ?: it.peer,
                group = group ?: it.group,
                peerLastDeliveredSequence = syncState
                    ?.let { sync -> maxOf(it.peerLastDeliveredSequence, sync.peerLastDeliveredSequence) }
                    ?: it.peerLastDeliveredSequence,
                peerLastReadSequence = syncState
                    ?.let { sync -> maxOf(it.peerLastReadSequence, sync.peerLastReadSequence) }
                    ?: it.peerLastReadSequence,
                messages = messages,
                hasOlderHistory = hasOlderHistory ?: it.hasOlderHistory,
            )
        }
    }

    /**
     * Reloads the whole outbox from the store; callers run it after each outbox write so the list
     * matches the store.
     */
    suspend fun refreshOutbox() {
        val outbox = localStore.loadOutbox(conversationId)
        _state.update { it.copy(outboxItems = outbox) }
    }

    private suspend fun handleConversationUpdated(item: ConversationItemDto) {
        // The conversation is saved on the IO dispatcher before the state changes, so the cache
        // already holds what the screen shows.
        withContext(Dispatchers.IO) { localStore.saveConversations(listOf(item)) }
        _state.update {
            // Unlike applySyncState, peer and group are replaced outright rather than merged, and
            // roomRemovedSignal is cleared.
            it.copy(
                type = item.type,
                peer = item.peer,
                group = item.group,
                roomRemovedSignal = false,
            )
        }
    }

    internal suspend fun sendOutboxItem(item: PendingOutboxItem) {
        // TEXT items are sent with their body, an empty string when it is null; every other type
        // needs its local file.
        val response = if (item.type == "TEXT") {
            remote.sendMessage(
                conversationId = conversationId,
                clientMessageId = item.clientMessageId,
                body = item.body.orEmpty(),
                replyToMessageId = item.replyToMessageId,
            )
        } else {
            // A null path or a file that no longer exists gives null, and that case becomes an
            // HttpError built here.
            val localFile = item.localImagePath?.let(::File)?.takeIf(File::exists)
            if (localFile != null) {
                // A null MIME type is sent as application/octet-stream, and a null fileName is
                // replaced by the local file's name.
                remote.uploadChatMedia(
                    conversationId = conversationId,
                    clientMessageId = item.clientMessageId,
                    messageKind = item.type,
                    file = localFile,
                    mimeType = item.mimeType ?: "application/octet-stream",
                    fileName = item.fileName ?: localFile.name,
                    width = item.imageWidth,
                    height = item.imageHeight,
                    durationMs = item.durationMs,
                    body = item.body,
                    replyToMessageId = item.replyToMessageId,
                )
            } else {
                // Built locally so a lost file is marked FAILED the same way a server rejection
                // is.
                HttpError("File media sementara sudah tidak tersedia.")
            }
        }
        // The three ApiResult cases are matched exhaustively, so a new result type would have to
        // be handled here.
        when (response) {
            is Success -> {
                // The local file is deleted only after the server accepts it; a failing delete is
                // ignored by runCatching.
                item.localImagePath?.let { path -> runCatching { File(path).delete() } }
                // The returned message is saved first, and then both lists are reloaded, so the
                // state shows exactly what the store holds after the send.
                localStore.saveMessages(listOf(response.value))
                val messages = localStore.loadMessages(conversationId)
                val outbox = localStore.loadOutbox(conversationId)
                _state.update {
                    it.copy(
                        messages = messages,
                        outboxItems = outbox,
                    )
                }
            }
            is NetworkError -> {
                // A network failure and an HTTP failure are handled alike: the item stays in the
                // outbox with sendState FAILED and the message, and its file is kept.
                localStore.updateOutboxItem(item.copy(sendState = "FAILED", errorMessage = response.message))
                refreshOutbox()
            }
            is HttpError -> {
                localStore.updateOutboxItem(item.copy(sendState = "FAILED", errorMessage = response.message))
                refreshOutbox()
            }
        }
    }

    /**
     * The ticker is cancelled before the recorder is released, typing is cleared, and any staged
     * file is deleted; a failing delete is ignored.
     */
    override fun onCleared() {
        recordingJob?.cancel()
        recorderState.release()
        chatSession.setTyping(conversationId, false)
        _state.value.stagedMediaDraft?.file?.let {file -> runCatching { file.delete() }}
    }

    /**
     * Returns null for a null message; the sender's name is resolved before the preview is built.
     */
    fun toReplyPreview(message: MessageDto?): ReplyPreviewDto? {
        if (message == null) return null
        // Order: own messages get a fixed label; otherwise senderDisplayName is used, then a group
        // member whose userId matches ignoring case (so sender "U7" finds member "u7"), and then
        // the peer's name.
        val senderName = when {
            message.senderId.equals(selfUserId, ignoreCase = true) -> "Anda"
            else -> message.senderDisplayName
                ?: _state.value.group?.members?.firstOrNull { member -> member.userId.equals(message.senderId, ignoreCase = true) }?.displayName
                ?: _state.value.peer.displayName
        }
        return ReplyPreviewDto(
            id = message.id,
            senderId = message.senderId,
            senderDisplayName = senderName,
            type = message.type,
            body = message.body,
            fileName = message.attachment?.fileName,
            isDeleted = message.isDeleted,
        )
    }

    fun cancelVoiceRecording() {
        recordingJob?.cancel()
        recordingJob = null
        recorderState.release()
        chatSession.setTyping(conversationId, false)
        _state.update {
            it.copy(
                isRecordingVoice = false,
                voiceRecordingElapsedMs = 0L,
                voiceWaveformSamples = emptyList(),
            )
        }
    }

    fun setReplyTarget(message: MessageDto) {
        // Deleted and SYSTEM messages cannot become reply targets, and the call is ignored without
        // any banner.
        if (!message.isDeleted && message.type != "SYSTEM") {
            _state.update { it.copy(replyingToMessage = message) }
        }
    }

    fun sendDraft(onSent: () -> Unit) {
        // Does nothing while messaging is blocked or media is being staged; otherwise it reloads
        // the outbox before calling onSent.
        if (!_state.value.isMessagingBlocked && !_state.value.isStagingMedia) {
            viewModelScope.launch {
                refreshOutbox()
                onSent()
            }
        }
    }

    fun startVoiceRecording(context: Context) {
        // Returns without a banner when blocked, staging or already recording.
        if (_state.value.isMessagingBlocked || _state.value.isRecordingVoice || _state.value.isStagingMedia) return
        recordingJob?.cancel()
        // The lock keeps a second start from interleaving its release and assignments with this
        // one.
        val result = synchronized(recorderState) {
            recorderState.release()
            val attempt = runCatching {
                val directory = File(context.cacheDir, "voice_recordings")
                directory.mkdirs()
                val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                // A timestamp to the second plus six characters of a random UUID keeps two
                // recordings in the same second from sharing a name.
                val file = File(directory, "VN_" + stamp + "_" + UUID.randomUUID().toString().take(6) + ".m4a")
                // From API level 31 the recorder is built with the application context; older
                // levels use the deprecated no-argument constructor.
                val recorder = if (Build.VERSION.SDK_INT >= 31) {
                    MediaRecorder(context.applicationContext)
                } else {
                    @Suppress("DEPRECATION")
                    MediaRecorder()
                }
                // Stored at once, so a failed step below releases it as well.
                recorderState.recorder = recorder
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // 96000 bits per second at 44100 Hz; the limits below are 14680064 bytes (14 ×
                // 1048576) and 900000 ms, that is, 15 minutes.
                recorder.setAudioEncodingBitRate(96000)
                recorder.setAudioSamplingRate(44100)
                recorder.setMaxFileSize(14680064L)
                recorder.setMaxDuration(900000)
                recorder.setOutputFile(file.absolutePath)
                // MediaRecorder requires every setter before prepare and prepare before start; an
                // exception from any step lands in attempt.
                recorder.prepare()
                recorder.start()
                // The file and start time are stored only after start succeeded.
                recorderState.file = file
                recorderState.startedAt = SystemClock.elapsedRealtime()
                file
            }
            // The failure path releases again, so a recorder that was stored but never started is
            // freed and the state is left empty.
            if (attempt.exceptionOrNull() != null) {
                recorderState.release()
            }
            attempt
        }
        // Only a started recorder marks the user as typing and shows 22 flat waveform samples of
        // 0.16.
        if (result.isSuccess) {
            chatSession.setTyping(conversationId, true)
            _state.update {
                it.copy(
                    isRecordingVoice = true,
                    voiceRecordingElapsedMs = 0L,
                    voiceWaveformSamples = List(22) { 0.16f },
                )
            }
            // Ticks every 200 ms until cancelled; a start at 10000 ms and a reading at 13400 ms
            // give 3400.
            recordingJob = viewModelScope.launch {
                while (isActive) {
                    val elapsed = SystemClock.elapsedRealtime() - recorderState.startedAt
                    _state.update { it.copy(voiceRecordingElapsedMs = elapsed) }
                    delay(200L)
                }
            }
        }
        // The banner joins a fixed prefix with the error's message, or with a fallback text when
        // the message is null.
        result.exceptionOrNull()?.let { error ->
            _state.update {
                it.copy(
                    isRecordingVoice = false,
                    errorBanner = "Gagal memulai perekam mikrofon: " + (error.message ?: "Periksa izin mikrofon"),
                )
            }
        }
    }

    fun stopVoiceRecording(send: Boolean) {
        // When send is false the recorder is released here; in both cases the ticker stops, typing
        // is cleared and the recording fields are reset.
        viewModelScope.launch {
            recordingJob?.cancel()
            recordingJob = null
            if (!send) {
                recorderState.release()
            }
            chatSession.setTyping(conversationId, false)
            _state.update {
                it.copy(
                    isRecordingVoice = false,
                    voiceRecordingElapsedMs = 0L,
                    voiceWaveformSamples = emptyList(),
                )
            }
        }
    }

    fun toggleBlock() {
        // Blocking applies only to one-to-one rooms, so a GROUP room returns at once.
        if (_state.value.type == "GROUP") return
        viewModelScope.launch {
            // The server keeps the block; the room then takes both flags from the conversation.
            val block = !_state.value.isBlockedByMe
            when (val result = remote.setUserBlocked(_state.value.peer.id, block)) {
                is Success -> {
                    _state.update { it.copy(isBlockedByMe = block) }
                    // A failed reload is ignored, and the local isBlockedByMe set just before is
                    // kept.
                    val reloaded = remote.fetchConversation(currentUserId, conversationId)
                    if (reloaded is Success) onConversationUpdated(reloaded.value)
                }
                is HttpError -> _state.update { it.copy(errorBanner = result.message) }
                is NetworkError -> _state.update { it.copy(errorBanner = result.message) }
            }
        }
    }

    var draftJob: Job? = null
    private var screenJob: Job? = null

    /** The room is on screen: sync its messages (history or delta) and read up to the newest. */
    fun setScreenActive(active: Boolean) {
        // Any earlier screen sync is cancelled, so at most one runs; when inactive screenJob
        // becomes null, which onIncomingMessage checks.
        screenJob?.cancel()
        screenJob = if (active) viewModelScope.launch { runMessageSync(false) } else null
        if (!active) chatSession.setTyping(conversationId, false)
    }

    fun refresh() {
        // A request made while a sync is running is dropped, not queued.
        if (syncJob?.isActive == true) return
        syncJob = viewModelScope.launch { runMessageSync(true) }
    }

    fun refreshGroup() {
        viewModelScope.launch { ConversationStateUpdater(this@ChatRoomViewModel, conversationId, 2).invoke(this) }
    }

    internal suspend fun loadGroupInfo() = ConversationStateUpdater(this, conversationId, 2).invoke(viewModelScope)

    /** A new message at [sequence] arrived while the room is open: fetch what follows and read it. */
    fun onIncomingMessage(sequence: Long) {
        // Ignored while the room is not active, so no refresh or read mark is sent from the
        // background.
        if (screenJob == null) return
        refresh()
        acknowledgeRead(sequence)
    }

    /**
     * Non-positive sequences are skipped; otherwise the same value is passed for both receipt
     * arguments, so 42 becomes (42, 42).
     */
    internal suspend fun markReadUpTo(sequence: Long) {
        if (sequence <= 0L) return
        remote.updateReceipts(conversationId, sequence, sequence)
    }

    /**
     * Gives callers outside this class the merge rules of applySyncState.
     */
    internal fun applyConversationSnapshot(
        type: String,
        peer: PeerProfileDto?,
        group: GroupInfoDto?,
        syncState: ConversationSyncStateDto?,
        messages: List<MessageDto>,
        hasOlderHistory: Boolean?,
    ) = applySyncState(type, peer, group, syncState, messages, hasOlderHistory)

    fun loadOlderMessages() {
        FocusActionDispatcher(0, this, ChatRoomViewModel::class.java, "loadOlderMessages", "loadOlderMessages()V", 0, 0, 13)()
    }

    fun loadOlderHistory() = loadOlderMessages()

    /**
     * Drafts longer than 4000 characters are ignored. A non-blank draft marks the user as typing,
     * and the latest text is saved for the conversation (CallbackRouter kind 1).
     */
    fun onDraftChange(text: String) {
        CallbackRouter(this, 1)(text)
    }

    suspend fun saveDraft(text: String) {
        localStore.saveDraft(conversationId, text)
    }

    /** Sends the trimmed draft as a TEXT outbox item, replying to the current reply target. */
    fun sendMessage() {
        FocusActionDispatcher(this, 17)()
    }

    fun retryPending(item: PendingOutboxItem) {
        OutboxLaunchAction(this, item, 0)()
    }

    fun discardPending(item: PendingOutboxItem) {
        OutboxLaunchAction(this, item, 1)()
    }

    fun removeOutboxItem(item: PendingOutboxItem) = discardPending(item)

    /** A send through the conversation-item path finished: the composer is free again. */
    fun finishSend(sent: Boolean) {
        // The draft text is cleared only when sent is true; staging ends either way.
        _state.update { it.copy(isStagingMedia = false, draftText = if (sent) "" else it.draftText) }
    }

    fun setReplyTo(message: MessageDto) = setReplyTarget(message)

    fun setReplyingTo(message: MessageDto) = setReplyTarget(message)

    fun startReply(message: MessageDto) = setReplyTarget(message)

    fun cancelReply() {
        FocusActionDispatcher(this, 15)()
    }

    /** Deletes a message for everyone; the cached copy is marked deleted once the server agrees. */
    fun deleteMessage(messageId: String) {
        viewModelScope.launch {
            // The server decides the deletion; on failure the cached copy is left unchanged and
            // only the banner is set.
            when (val result = remote.deleteMessage(conversationId, messageId)) {
                is Success -> {
                    val deleted = result.value.message
                    // Any cached image for the attachment is evicted, and deletedAt may be null
                    // when the server omits it.
                    deleted?.attachmentId?.let { AttachmentImageCache.evict(it) }
                    localStore.markDeleted(conversationId, messageId, deleted?.deletedAt)
                    val messages = localStore.loadMessages(conversationId)
                    _state.update { it.copy(messages = messages) }
                }
                is HttpError -> _state.update { it.copy(errorBanner = result.message) }
                is NetworkError -> _state.update { it.copy(errorBanner = result.message) }
            }
        }
    }

    fun setBlocked(blocked: Boolean) {
        // Sets only the local flag; nothing is sent to the server.
        _state.update { it.copy(isMessagingBlocked = blocked) }
    }

    suspend fun onConversationUpdated(item: ConversationItemDto) {
        handleConversationUpdated(item)
        // Runs after handleConversationUpdated, clearing the busy flag and taking both block flags
        // from the item.
        _state.update { it.copy(isGroupBusy = false, isBlockedByMe = item.isBlockedByMe, isMessagingBlocked = item.isMessagingBlocked) }
    }

    private fun runGroupCall(call: suspend () -> ApiResult<ConversationItemDto>) {
        viewModelScope.launch { applyGroupCall(call) }
    }

    internal suspend fun applyGroupCall(call: suspend () -> ApiResult<ConversationItemDto>) {
        // Busy is set and any old banner cleared before the call; every outcome clears busy again,
        // a success through onConversationUpdated.
        _state.update { it.copy(isGroupBusy = true, errorBanner = null) }
        when (val result = call()) {
            is Success -> onConversationUpdated(result.value)
            is HttpError -> _state.update { it.copy(isGroupBusy = false, errorBanner = result.message) }
            is NetworkError -> _state.update { it.copy(isGroupBusy = false, errorBanner = result.message) }
        }
    }

    fun updateGroupInfo(title: String, description: String) {
        VoiceSendLambda(this, 0)(title, description)
    }

    fun changeRole(userId: String, role: String) {
        VoiceSendLambda(this, 1)(userId, role)
    }

    /** The picked picture goes up as a JPEG of at most 640 px and 1.8 MB, then the group reloads. */
    fun updateGroupAvatar(context: Context, uri: Uri) {
        MediaPickerCallback(this, context, 5).invoke(uri)
    }

    /**
     * Every membership change goes through runGroupCall, so busy and banner handling is the same
     * for each.
     */
    fun addMember(userId: String) = runGroupCall { remote.addGroupMembers(conversationId, listOf(userId)) }

    /**
     * Each element is turned into its toString form, so a list of non-String ids is sent as text.
     */
    fun addMembers(userIds: List<*>) = runGroupCall { remote.addGroupMembers(conversationId, userIds.map { it.toString() }) }

    fun removeMember(userId: String) = runGroupCall { remote.removeGroupMember(conversationId, userId) }

    fun leaveGroup() {
        viewModelScope.launch { LeaveConversationAction(this@ChatRoomViewModel)() }
    }

    fun unblock() {
        // Toggles only when currently blocked, so repeated calls never block again.
        if (_state.value.isBlockedByMe) toggleBlock()
    }

    fun toggleBlockPeer() = toggleBlock()

    fun discardStagedMedia() {
        FocusActionDispatcher(this, 18)()
    }

    fun startRecording(context: Context) = startVoiceRecording(context)

    fun cancelRecording() = cancelVoiceRecording()

    fun cancelVoiceNoteRecording() = cancelVoiceRecording()

    fun stopRecordingAndSend(context: Context) = VoicePlaybackLambda(this, 2, context).invoke()

    /**
     * Stages a picked file, image (a JPEG of at most 1920 px and 4.8 MB) or video under
     * composer_staging and shows it for confirmation.
     */
    fun stageAttachment(context: Context, uri: Uri, kind: String) {
        // IMAGE maps to kind 0, VIDEO to 1, and any other kind to 2.
        MediaPickerCallback(this, context, if (kind == "IMAGE") 0 else if (kind == "VIDEO") 1 else 2).invoke(uri)
    }

    /**
     * Runs a staging [loader]: the file staged before is dropped, a ReadyResult becomes the staged
     * draft and an ErrorResult the error banner.
     */
    fun runStagingLoader(loader: suspend () -> Any?) {
        viewModelScope.launch(block = SuspendTaskCoroutine(this, loader as Function1<*, *>, null) as suspend CoroutineScope.() -> Unit)
    }

    fun stageCameraPhoto(context: Context, bitmap: Bitmap) {
        viewModelScope.launch {
            // The file is written on the IO dispatcher at JPEG quality 90; its size is read after
            // the write, and the dimensions come from the bitmap.
            val staged = withContext(Dispatchers.IO) {
                val directory = File(context.cacheDir, "composer_staging").apply { mkdirs() }
                val file = File(directory, "IMG_" + UUID.randomUUID().toString().take(8) + ".jpg")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                OutboxSource("IMAGE", file, "image/jpeg", file.name, file.length(), bitmap.width, bitmap.height)
            }
            // The result replaces the staged draft in state.
            _state.update { it.copy(stagedMediaDraft = staged) }
        }
    }

    fun sendStagedMedia(context: Context, caption: String) {
        MediaPickerCallback(this, context, 4).invoke(caption)
    }

    companion object {
        /** The entries the Java frames (PendingOutboxContinuation, ConversationItemContinuation) resume. */
        @JvmStatic
        fun sendOutboxItem(viewModel: ChatRoomViewModel, item: PendingOutboxItem?, continuation: Continuation<Any?>): Any? =
            suspend { if (item != null) viewModel.sendOutboxItem(item) }.startCoroutineUninterceptedOrReturn(continuation)

        /**
         * As with sendOutboxItem, a null item finishes at once;
         * startCoroutineUninterceptedOrReturn returns COROUTINE_SUSPENDED when the block suspends,
         * and otherwise returns its result.
         */
        @JvmStatic
        fun onConversationUpdated(viewModel: ChatRoomViewModel, item: ConversationItemDto?, continuation: Continuation<Any?>): Any? =
            suspend { if (item != null) viewModel.onConversationUpdated(item) }.startCoroutineUninterceptedOrReturn(continuation)
    }
}

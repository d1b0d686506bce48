package app.conversation.sync

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.event.ApiErrorEvent
import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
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
import voice.RecorderState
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
 * Holds the UI state of one conversation. The state is seeded from the conversation passed in, and
 * the cache, outbox and socket connection then keep it current.
 */
class ChatRoomViewModel(
    seedConversation: app.lorsarel.privatechat.core.model.ConversationItemDto,
    currentUserId: String,
    val remote: ChatApiService,
    val localStore: CacheDatabase,
    val chatSession: SocketManager,
) : ViewModel() {
    val conversationId = seedConversation.id
    /**
     * Trimmed so that the ignoreCase sender comparisons below are not thrown off by surrounding
     * whitespace.
     */
    private val selfUserId = currentUserId.trim()
    val selfId: String get() = selfUserId
    val currentUserId: String get() = selfUserId
    val roomId: String get() = conversationId
    val socket: SocketManager get() = chatSession
    val repository: SocketManager get() = chatSession
    val outboxDao: CacheDatabase get() = localStore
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
    val state: MutableStateFlow<ChatRoomUiState> = _state
    val stateFlow: MutableStateFlow<ChatRoomUiState> get() = _state
    val uiState: MutableStateFlow<ChatRoomUiState> get() = _state
    private var syncJob: Job? = null
    private var recordingJob: Job? = null
    private val typingJobs = LinkedHashMap<String, Job>()
    val typingTimeouts: MutableMap<String, Job> get() = typingJobs
    private val recorderState = RecorderState()

    /**
     * These coroutines run concurrently, so there is no guaranteed order between loading the
     * cache, loading the outbox and resending.
     */
    init {
        chatSession.ensureConnected()
        viewModelScope.launch {
            chatSession.connection.isConnected.collect { connected ->
                _state.update { it.copy(isSocketConnected = connected) }
            }
        }
        viewModelScope.launch {
            refreshOutbox()
        }
        viewModelScope.launch {
            val cached = localStore.loadMessages(conversationId)
            _state.update { it.copy(messages = cached) }
        }
        viewModelScope.launch {
            // Every pending outbox item is retried on open, one after another within this
            // coroutine.
            localStore.loadOutbox(conversationId).forEach { pending -> sendOutboxItem(pending) }
        }
    }

    private fun acknowledgeRead(sequence: Long) {
        // A zero or negative sequence is never sent to the socket.
        if (sequence <= 0L) return
        viewModelScope.launch {
            chatSession.markRead(conversationId, sequence)
        }
    }

    private fun applySyncState(
        type: String,
        peer: PeerProfileDto?,
        group: GroupInfoDto?,
        syncState: ConversationSyncStateDto?,
        messages: List<MessageDto>,
        hasOlderHistory: Boolean? = null,
    ) {
        // Delivered and read sequences only move forward. With a current value of 12 and a sync
        // value of 9, the state keeps 12. A null peer, group or hasOlderHistory keeps the current
        // value, but messages are always replaced as a whole.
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

    suspend fun refreshOutbox() {
        val outbox = localStore.loadOutbox(conversationId)
        _state.update { it.copy(outboxItems = outbox) }
    }

    private suspend fun handleConversationUpdated(item: ConversationItemDto) {
        withContext(Dispatchers.IO) { localStore.saveConversations(listOf(item)) }
        _state.update {
            it.copy(
                type = item.type,
                peer = item.peer,
                group = item.group,
                roomRemovedSignal = false,
            )
        }
    }

    internal suspend fun sendOutboxItem(item: PendingOutboxItem) {
        // Only TEXT goes through sendMessage. Every other type is treated as a media upload that
        // needs its local file.
        val response = if (item.type == "TEXT") {
            remote.sendMessage(
                conversationId = conversationId,
                clientMessageId = item.clientMessageId,
                body = item.body.orEmpty(),
                replyToMessageId = item.replyToMessageId,
            )
        } else {
            // If the path is missing or the file no longer exists, this yields an error event, so
            // the item is marked FAILED instead of being uploaded.
            val localFile = item.localImagePath?.let(::File)?.takeIf(File::exists)
            if (localFile != null) {
                remote.uploadChatMedia(
                    conversationId = conversationId,
                    clientMessageId = item.clientMessageId,
                    messageType = item.type,
                    file = localFile,
                    mimeType = item.mimeType ?: "application/octet-stream",
                    fileName = item.fileName,
                    width = item.imageWidth,
                    height = item.imageHeight,
                    durationMs = item.durationMs,
                    body = item.body,
                    replyToMessageId = item.replyToMessageId,
                )
            } else {
                HttpError("File media sementara sudah tidak tersedia.")
            }
        }
        when (response) {
            is Success -> {
                // The temporary file is deleted only after the server accepted the message, so a
                // failed send keeps it for a retry. runCatching stops a failed delete from
                // skipping the save.
                item.localImagePath?.let { path -> runCatching { File(path).delete() } }
                localStore.saveMessages(listOf(response.data))
                // Messages and outbox are both reloaded from the store, so the UI shows what was
                // persisted rather than a local merge.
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
                // Both error kinds are handled the same way: the item stays in the outbox as
                // FAILED, along with the error text.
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
     * draft file is removed.
     */
    override fun onCleared() {
        recordingJob?.cancel()
        recorderState.release()
        chatSession.setTyping(conversationId, false)
        _state.value.stagedMediaDraft?.file?.let {file -> runCatching { file.delete() }}
    }

    fun toReplyPreview(message: MessageDto?): ReplyPreviewDto? {
        if (message == null) return null
        // Your own messages are labelled "Anda". For others the name comes from senderName, then a
        // case-insensitive match in the group members, then the peer's display name.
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
        // Messages deleted for everyone and SYSTEM messages cannot be reply targets. The call is
        // ignored for them.
        if (!message.isDeleted && message.type != "SYSTEM") {
            _state.update { it.copy(replyingToMessage = message) }
        }
    }

    fun sendDraft(onSent: () -> Unit) {
        if (!_state.value.isMessagingBlocked && !_state.value.isStagingMedia) {
            viewModelScope.launch {
                refreshOutbox()
                onSent()
            }
        }
    }

    fun startVoiceRecording(context: Context) {
        if (_state.value.isMessagingBlocked || _state.value.isRecordingVoice || _state.value.isStagingMedia) return
        recordingJob?.cancel()
        // Locking on recorderState keeps release and setup from interleaving with another call on
        // the same recorder state.
        val result = synchronized(recorderState) {
            recorderState.release()
            val attempt = runCatching {
                val directory = File(context.cacheDir, "voice_recordings")
                directory.mkdirs()
                // Locale.US keeps the digits in the file name ASCII. The six-character UUID prefix
                // keeps two recordings in the same second apart.
                val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                val file = File(directory, "VN_" + stamp + "_" + UUID.randomUUID().toString().take(6) + ".m4a")
                // API 31 and later take a Context. Older versions only have the deprecated
                // no-argument constructor.
                val recorder = if (Build.VERSION.SDK_INT >= 31) {
                    MediaRecorder(context.applicationContext)
                } else {
                    @Suppress("DEPRECATION")
                    MediaRecorder()
                }
                // MediaRecorder requires this order: source, then output format, then encoder, all
                // before prepare and start.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                recorder.setAudioEncodingBitRate(96000)
                recorder.setAudioSamplingRate(44100)
                recorder.setMaxFileSize(14680064L)
                // The value is in milliseconds, so 900000 is 15 minutes.
                recorder.setMaxDuration(900000)
                recorder.setOutputFile(file.absolutePath)
                recorder.prepare()
                recorder.start()
                // The recorder and file are stored only after start succeeded.
                recorderState.recorder = recorder
                recorderState.file = file
                recorderState.startedAt = SystemClock.elapsedRealtime()
                file
            }
            // A failure at any step releases whatever part of the setup had already been done.
            if (attempt.exceptionOrNull() != null) {
                recorderState.release()
            }
            attempt
        }
        if (result.isSuccess) {
            chatSession.setTyping(conversationId, true)
            _state.update {
                it.copy(
                    isRecordingVoice = true,
                    voiceRecordingElapsedMs = 0L,
                    voiceWaveformSamples = List(22) { 0.16f },
                )
            }
            // The duration is recomputed every 200 ms from elapsedRealtime, which is not affected
            // by wall-clock changes.
            recordingJob = viewModelScope.launch {
                while (isActive) {
                    val elapsed = SystemClock.elapsedRealtime() - recorderState.startedAt
                    _state.update { it.copy(voiceRecordingElapsedMs = elapsed) }
                    delay(200L)
                }
            }
        }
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
        // Blocking applies only to non-group conversations.
        if (_state.value.type == "GROUP") return
        viewModelScope.launch {
            _state.update { it.copy(isBlockedByMe = !it.isBlockedByMe) }
        }
    }
}

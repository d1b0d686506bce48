/*
 * Holds the immutable state of one chat room screen. It covers the conversation and user identity,
 * the peer or group, block flags, and the peer's delivered and read sequence marks. It also holds
 * the loaded messages and pending outbox items, the composer's draft, reply, media and
 * voice-recording state, and flags for loading, syncing, connection, room removal and errors. The
 * nine leading properties have no defaults, so every instance must supply them, and changes are
 * made by copying into a new instance.
 */
package app.conversation.sync

import app.composer.OutboxSource
import app.lorsarel.privatechat.core.model.GroupInfoDto
import app.lorsarel.privatechat.core.model.MessageDto
import app.lorsarel.privatechat.core.model.PeerProfileDto
import app.lorsarel.privatechat.core.model.PendingOutboxItem

/**
 * The two peer sequence marks are compared with each message's sequence, so a one-to-one message
 * counts as read once peerLastReadSequence is greater than or equal to that message's sequence.
 */
data class ChatRoomUiState(
    val conversationId: String,
    val type: String,
    val currentUserId: String,
    val peer: PeerProfileDto,
    val group: GroupInfoDto?,
    val isBlockedByMe: Boolean,
    val isMessagingBlocked: Boolean,
    val peerLastDeliveredSequence: Long,
    val peerLastReadSequence: Long,
    val messages: List<MessageDto> = emptyList(),
    val outboxItems: List<PendingOutboxItem> = emptyList(),
    val draftText: String = "",
    val replyingToMessage: MessageDto? = null,
    val stagedMediaDraft: OutboxSource? = null,
    val isStagingMedia: Boolean = false,
    val isRecordingVoice: Boolean = false,
    val voiceRecordingElapsedMs: Long = 0L,
    val voiceWaveformSamples: List<Float> = emptyList(),
    val isPeerTyping: Boolean = false,
    val typingUserNames: Map<String, String> = emptyMap(),
    val hasOlderHistory: Boolean = false,
    val isLoadingHistory: Boolean = false,
    val isSyncing: Boolean = false,
    val isGroupBusy: Boolean = false,
    val isSocketConnected: Boolean = false,
    val roomRemovedSignal: Boolean = false,
    val errorBanner: String? = null,
    val isMarkedRead: Boolean = false,
    val isMarkedReadSaved: Boolean = false
)

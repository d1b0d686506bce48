package app.conversation.sync

import app.composer.OutboxSource
import app.lorsarel.privatechat.core.model.GroupInfoDto
import app.lorsarel.privatechat.core.model.MessageDto
import app.lorsarel.privatechat.core.model.PeerProfileDto
import app.lorsarel.privatechat.core.model.PendingOutboxItem

/**
 * A message counts as delivered or read by the peer when the matching peer sequence is greater
 * than or equal to that message's sequence.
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
    val messages: List<MessageDto>,
    val outboxItems: List<PendingOutboxItem>,
    val draftText: String,
    val replyingToMessage: MessageDto?,
    val stagedMediaDraft: OutboxSource?,
    val isStagingMedia: Boolean,
    val isRecordingVoice: Boolean,
    val voiceRecordingElapsedMs: Long,
    val voiceWaveformSamples: List<Int>,
    val isPeerTyping: Boolean,
    val typingUserNames: Map<String, String>,
    val hasOlderHistory: Boolean,
    val isLoadingHistory: Boolean,
    val isSyncing: Boolean,
    val isGroupBusy: Boolean,
    val isSocketConnected: Boolean,
    val roomRemovedSignal: Boolean,
    val errorBanner: String?
)

/*
 * Describes one conversation in a list, with its latest sequence, unread count, pin and mute
 * settings, delivery and read sequences for both sides, block flags and last message.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

/**
 * Only id, lastActivityAt, createdAt and peer must be present when decoding; peer has no default
 * even though group is optional and type defaults to DIRECT.
 */
@Serializable
data class ConversationItemDto(
    val id: String,
    val type: String = "DIRECT",
    val lastSequence: Long = 0,
    val lastActivityAt: String,
    val createdAt: String,
    val isPinned: Boolean = false,
    val mutedUntil: String? = null,
    val unreadCount: Int = 0,
    val myLastDeliveredSequence: Long = 0,
    val myLastReadSequence: Long = 0,
    val peerLastDeliveredSequence: Long = 0,
    val peerLastReadSequence: Long = 0,
    val isBlockedByMe: Boolean = false,
    val isMessagingBlocked: Boolean = false,
    val peer: PeerProfileDto,
    val group: GroupInfoDto? = null,
    val lastMessage: MessageDto? = null
)

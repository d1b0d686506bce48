package socket

import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.MessageDto

/**
 * Every event SocketManager publishes on its event stream. The nested types come from its own
 * listeners; the listener kinds in SocketEventListener publish the app.chat.event types, which
 * share this parent under the name ChatEvent. It is left open for that reason.
 */
interface AppSocketEvent {
    data object ConnectionReady : AppSocketEvent

    data object Disconnected : AppSocketEvent

    data class AuthError(val code: String, val message: String) : AppSocketEvent

    data object SessionRevoked : AppSocketEvent

    data class MessageNew(val message: MessageDto) : AppSocketEvent

    data class ReceiptUpdated(val messageId: String?, val userId: String, val type: String, val at: String?) : AppSocketEvent

    data class MessageDeleted(val messageId: String, val conversationId: String) : AppSocketEvent

    data class TypingUpdated(val conversationId: String, val userId: String, val isTyping: Boolean) : AppSocketEvent

    data class ConversationUpdated(val conversation: ConversationItemDto) : AppSocketEvent

    data class ConversationRemoved(val conversationId: String) : AppSocketEvent

    data class PresenceUpdated(val userId: String, val status: String, val at: String?) : AppSocketEvent

    data class CallRinging(val callId: String, val userId: String, val conversationId: String, val at: String?) : AppSocketEvent

    data class CallIncoming(
        val callId: String,
        val fromUserId: String,
        val toUserId: String,
        val conversationId: String,
        val offer: String,
    ) : AppSocketEvent

    data class SocketCallAnswered(
        val callId: String,
        val fromUserId: String,
        val toUserId: String,
        val answer: String,
        val conversationId: String,
    ) : AppSocketEvent

    data class CallIce(
        val callId: String,
        val fromUserId: String,
        val toUserId: String,
        val candidate: String,
        val conversationId: String,
    ) : AppSocketEvent

    data class SocketCallEnded(
        val callId: String,
        val fromUserId: String,
        val toUserId: String,
        val conversationId: String,
    ) : AppSocketEvent

    data class CallBusy(val callId: String, val fromUserId: String, val toUserId: String, val at: String?) : AppSocketEvent

    data class CallMediaState(
        val callId: String,
        val fromUserId: String,
        val toUserId: String,
        val isMuted: Boolean,
        val isVideoEnabled: Boolean,
        val conversationId: String,
    ) : AppSocketEvent
}

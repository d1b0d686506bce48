package socket

import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.MessageDto
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject

/*
 * Socket payloads as SocketManager's own listeners read them. A field without a default is
 * required, so a payload that lacks it fails to decode and the event is dropped.
 */

/** The `auth.error` payload. */
@Serializable
data class RawSocketAuthErrorEvent(val code: String = "", val message: String = "")

/** The `message.new` payload; the message stays raw until toMessageDto. */
@Serializable
data class RawSocketMessageEvent(val message: JsonObject? = null)

@Serializable
data class RawSocketReceiptEvent(
    val messageId: String? = null,
    val userId: String,
    val type: String,
    val at: String? = null,
)

@Serializable
data class RawSocketMessageDeletedEvent(val messageId: String, val conversationId: String)

@Serializable
data class RawSocketTypingEvent(val conversationId: String, val userId: String, val isTyping: Boolean = false)

/** The `conversation.updated` payload, read only for its full conversation. */
@Serializable
data class RawSocketOnlyConversationPayload(val conversation: JsonObject? = null)

@Serializable
data class RawSocketConversationRemovedEvent(val conversationId: String)

@Serializable
data class RawSocketPresenceEvent(val userId: String, val status: String = "offline", val at: String? = null)

@Serializable
data class CallRingingMeta(val callId: String, val userId: String = "", val conversationId: String, val at: String? = null)

/** The `call.incoming` payload; offer is the caller's SDP. */
@Serializable
data class RawSocketCallIncomingEvent(
    val callId: String,
    val fromUserId: String = "",
    val toUserId: String = "",
    val conversationId: String,
    val offer: String,
)

@Serializable
data class CallAnsweredMeta(
    val callId: String,
    val fromUserId: String = "",
    val toUserId: String = "",
    val answer: String,
    val conversationId: String,
)

@Serializable
data class RawSocketCallIceEvent(
    val callId: String,
    val fromUserId: String = "",
    val toUserId: String = "",
    val candidate: String,
    val conversationId: String = "",
)

@Serializable
data class CallEndMeta(
    val callId: String,
    val fromUserId: String = "",
    val toUserId: String = "",
    val conversationId: String = "",
)

@Serializable
data class CallBusyMeta(val callId: String, val fromUserId: String = "", val toUserId: String = "", val at: String? = null)

@Serializable
data class RawSocketCallMediaStateEvent(
    val callId: String,
    val fromUserId: String = "",
    val toUserId: String = "",
    val isMuted: Boolean = false,
    val isVideoEnabled: Boolean = true,
    val conversationId: String = "",
)

/** Lenient reading for the raw message and conversation objects, as the API client reads them. */
private val rawJson = Json {
    ignoreUnknownKeys = true
    coerceInputValues = true
}

/**
 * Decodes a socket payload into T. A null payload, or one that does not fit T, gives null.
 */
inline fun <reified T> Json.decodeBestEffort(payload: JSONObject?): T? {
    if (payload == null) return null
    return runCatching { decodeFromString<T>(payload.toString()) }.getOrNull()
}

fun JsonObject.toMessageDto(): MessageDto? =
    runCatching { rawJson.decodeFromJsonElement(MessageDto.serializer(), this) }.getOrNull()

fun JsonObject.toConversationDto(): ConversationItemDto? =
    runCatching { rawJson.decodeFromJsonElement(ConversationItemDto.serializer(), this) }.getOrNull()

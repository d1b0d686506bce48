/*
 * Keeps one socket.io connection authorized by the current session's access token, turns server
 * events into AppSocketEvent values on a shared stream, and sends call, receipt and typing events.
 * Connections start from ensureConnected or from a refreshed token, which the init collector
 * checks with fetchMe before calling reconnectIfTokenChanged. Both paths go through connect, which
 * tears down the previous socket first. The connection methods synchronize on this instance and
 * share socket, token and connectInProgress with listener callbacks that run on the client's own
 * threads. connectedState follows connect, ready, disconnect and error events, and disconnect
 * resets it directly.
 */
package socket

import app.data.ApiClient
import app.call.ui.CallLambdaDispatcher
import app.session.ServerEndpointConfig
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URI
import java.net.URLEncoder
import kotlinx.serialization.json.Json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import mapper.SocketHandshakeHeaders
import org.json.JSONObject
import app.chat.event.Success

class SocketManager(
    @JvmField internal val sessionStore: ServerEndpointConfig,
    @JvmField internal val apiClient: ApiClient,
    @JvmField internal val onSessionEnded: CallLambdaDispatcher,
) {
    /**
     * The SupervisorJob keeps a failure in one launched coroutine, such as a throwing fetchMe,
     * from cancelling the token collector or the typing timers.
     */
    @JvmField internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @JvmField internal val json: Json = apiClient.json
    var socket: Socket? = null
        private set
    private var token: String? = null
    /**
     * Set by connect and cleared by any connect, ready, disconnect, error or auth error event, so
     * ensureConnected does not restart a handshake that is still pending.
     */
    @JvmField internal var connectInProgress: Boolean = false
    /**
     * Time of the last typing.start sent; 0 lets the next typing call send immediately. It is
     * shared across conversations.
     */
    private var lastTypingTimestamp: Long = 0L
    private var typingJob: Job? = null
    @JvmField internal val connectedState = MutableStateFlow(false)
    val connected: StateFlow<Boolean> = connectedState.asStateFlow()
    val connection = Connection(connected)
    /**
     * Built over a MutableSharedFlow with 64 extra buffer slots; every listener below publishes
     * through it with tryEmit.
     */
    @JvmField val events = SocketEventFlow(MutableSharedFlow<AppSocketEvent>(extraBufferCapacity = 64))
    val eventChannel: SharedFlow<AppSocketEvent> = events.asSharedFlow()
    /** The same stream, under the name the call code reads it by. */
    val callEvents: SocketEventFlow<AppSocketEvent> get() = events

    init {
        scope.launch {
            // Blank tokens are ignored. Each token gets its own child coroutine, so a slow fetchMe
            // never blocks collection of later tokens.
            apiClient.refreshedAccessTokenFlow.collect { accessToken ->
                if (accessToken.isBlank()) return@collect
                scope.launch {
                    val envelope = apiClient.fetchMe()
                    if (envelope is Success) {
                        // Reconnects with the token the session store holds after fetchMe
                        // succeeds, not with the collected value.
                        sessionStore.currentSession()?.accessToken?.let(::reconnectIfTokenChanged)
                    }
                }
            }
        }
    }

    @Synchronized
    private fun connect(accessToken: String) {
        // Removes the old socket's listeners and clears state before anything can fail, so an
        // early return below leaves the manager fully disconnected with token null.
        disconnect()
        val socketUri = toSocketUri(sessionStore.baseUrl()) ?: return
        // Only the query string needs URL encoding; the auth map and Authorization header carry
        // the raw token.
        val encodedToken = URLEncoder.encode(accessToken, "UTF-8")
        val options = IO.Options().apply {
            // forceNew with multiplex off gives each connect its own manager, so the old socket's
            // reconnect loop is never shared with the new one.
            forceNew = true
            multiplex = false
            transports = arrayOf("polling", "websocket")
            // Reconnects without limit, waiting from 1.5 s up to 8 s between attempts, with a 10 s
            // connect timeout.
            reconnection = true
            reconnectionAttempts = Int.MAX_VALUE
            reconnectionDelay = 1_500L
            reconnectionDelayMax = 8_000L
            timeout = 10_000L
            query = "token=$encodedToken"
            auth = mapOf("token" to accessToken)
            extraHeaders = mapOf(
                "Authorization" to SocketHandshakeHeaders.headerValue("Bearer $accessToken"),
            )
        }
        // If creating the client throws, connect returns with everything already cleared by
        // disconnect.
        val client = runCatching {
            IO.socket(socketUri, options)
        }.getOrNull() ?: return

        token = accessToken
        connectInProgress = true
        // Listeners are attached before client.connect() so the first connect event cannot be
        // missed.
        registerListeners(client)
        socket = client
        client.connect()
    }

    @Synchronized
    fun ensureConnected() {
        val session = sessionStore.currentSession() ?: return
        val current = socket
        // Skips only when the same token's socket is connected or still connecting. A refreshed
        // token or a dropped socket, even one mid-reconnect after a disconnect event, leads to a
        // fresh connect.
        if (current != null && token == session.accessToken && (current.connected() || connectInProgress)) return
        connect(session.accessToken)
    }

    @Synchronized
    internal fun reconnectIfTokenChanged(accessToken: String) {
        // Unlike ensureConnected, a pending handshake with the same token is not honoured here and
        // is restarted.
        if (token == accessToken && socket?.connected() == true) return
        connect(accessToken)
    }

    @Synchronized
    fun disconnect() {
        // Cancelling the timer drops any pending typing.stop. off() runs before disconnect(), so
        // this socket's disconnect listener no longer fires and no Disconnected event is
        // published; connectedState is set directly below instead.
        typingJob?.cancel()
        socket?.apply {
            off()
            disconnect()
        }
        socket = null
        token = null
        connectInProgress = false
        connectedState.value = false
    }

    fun emitCallHangup(callId: String, conversationId: String) {
        // Every emit method is a no-op while socket is null.
        socket?.emit(
            "call.hangup",
            JSONObject().put("callId", callId).put("conversationId", conversationId),
        )
    }

    fun emitCallMediaState(
        callId: String,
        conversationId: String,
        isMuted: Boolean,
        isVideoEnabled: Boolean,
    ) {
        socket?.emit(
            "call.media-state",
            JSONObject()
                .put("callId", callId)
                .put("conversationId", conversationId)
                .put("isMuted", isMuted)
                .put("isVideoEnabled", isVideoEnabled),
        )
    }

    fun emitCallReject(callId: String, conversationId: String, reason: String?) {
        socket?.emit(
            "call.reject",
            JSONObject()
                .put("callId", callId)
                .put("conversationId", conversationId)
                .put("reason", reason),
        )
    }

    fun emitCallAnswer(
        callId: String,
        conversationId: String,
        toUserId: String,
        sdp: String,
        isVideo: Boolean,
        isVideoEnabled: Boolean,
    ) {
        socket?.emit(
            "call.answer",
            JSONObject()
                .put("callId", callId)
                .put("conversationId", conversationId)
                .put("toUserId", toUserId)
                .put("sdp", sdp)
                .put("mediaType", if (isVideo) "VIDEO" else "AUDIO")
                .put("isVideoEnabled", isVideoEnabled),
        )
    }

    /**
     * candidateJson is the whole candidate (candidate, sdpMid, sdpMLineIndex) as JSON text; its
     * fields are sent one by one, or the text itself as the candidate when it is not JSON.
     */
    fun emitCallIceCandidate(callId: String, conversationId: String, candidateJson: String) {
        // For text such as {"candidate":"c","sdpMid":"0","sdpMLineIndex":1} the three fields are
        // sent apart. For non-JSON text the raw text becomes the candidate with sdpMLineIndex 0,
        // and org.json drops the sdpMid key because its value is null.
        val candidate = asJsonObject(candidateJson)
        socket?.emit(
            "call.ice",
            JSONObject()
                .put("callId", callId)
                .put("conversationId", conversationId)
                .put("candidate", candidate?.optString("candidate") ?: candidateJson)
                .put("sdpMid", candidate?.opt("sdpMid"))
                .put("sdpMLineIndex", candidate?.optInt("sdpMLineIndex", 0) ?: 0),
        )
    }

    /** The peer sees the camera turn on or off; the microphone state is not part of it. */
    fun sendCameraState(callId: String, conversationId: String?, toUserId: String?, isVideoEnabled: Boolean) {
        // org.json's put removes a key given null, so a null conversationId or toUserId is left
        // out of the payload rather than sent as null.
        socket?.emit(
            "call.media-state",
            JSONObject()
                .put("callId", callId)
                .put("conversationId", conversationId)
                .put("toUserId", toUserId)
                .put("isVideoEnabled", isVideoEnabled),
        )
    }

    /**
     * Same payload as emitCallReject; a null reason omits the key.
     */
    fun reject(callId: String, conversationId: String, reason: String?) = emitCallReject(callId, conversationId, reason)

    /** Reports that this account has read the conversation up to sequence. */
    fun markRead(conversationId: String, sequence: Long) {
        socket?.emit(
            "receipt.read",
            JSONObject().put("conversationId", conversationId).put("readUpToSequence", sequence),
        )
    }

    fun setTyping(conversationId: String, typing: Boolean) {
        // Nothing is sent, and no timer is started, unless the socket exists and is connected.
        val current = socket ?: return
        if (!current.connected()) return
        if (!typing) {
            typingJob?.cancel()
            // Resetting the throttle makes the next typing start go out at once.
            lastTypingTimestamp = 0L
            current.emit("typing.stop", JSONObject().put("conversationId", conversationId))
            return
        }
        typingJob?.cancel()
        // Each typing call restarts a 3 s timer, so typing.stop goes out 3 s after the last call.
        // With calls at 0, 1000 and 2600 ms, start is sent at 0 and 2600 and stop at 5600.
        typingJob = scope.launch {
            delay(3_000)
            // Reads the socket field when the timer fires, so nothing is sent if it was cleared
            // meanwhile.
            socket?.emit("typing.stop", JSONObject().put("conversationId", conversationId))
        }
        // Send typing.start at most once every 2.5 seconds.
        val now = System.currentTimeMillis()
        if (now - lastTypingTimestamp < 2_500) return
        lastTypingTimestamp = now
        current.emit("typing.start", JSONObject().put("conversationId", conversationId))
    }

    /**
     * Each data handler takes the first argument as a JSONObject or JSON text, decodes it with
     * decodeBestEffort and publishes only when every step yields a non-null value; otherwise the
     * event is dropped.
     */
    private fun registerListeners(socket: Socket) {
        // The connect event only marks the state; ConnectionReady is published solely on the
        // server's connection.ready.
        socket.on(Socket.EVENT_CONNECT) {
            connectInProgress = false
            connectedState.value = true
        }
        socket.on("connection.ready") { args ->
            connectInProgress = false
            connectedState.value = true
            events.tryEmit(AppSocketEvent.ConnectionReady)
        }
        // With reconnection on, the client keeps retrying after this, but connectInProgress is
        // false meanwhile, so ensureConnected will replace the socket instead of waiting.
        socket.on(Socket.EVENT_DISCONNECT) {
            connectInProgress = false
            connectedState.value = false
            events.tryEmit(AppSocketEvent.Disconnected)
        }
        socket.on(Socket.EVENT_CONNECT_ERROR) {
            connectInProgress = false
            connectedState.value = false
            events.tryEmit(AppSocketEvent.Disconnected)
        }
        // Marks the state as not connected but keeps socket and token in place; nothing here
        // disconnects.
        socket.on("auth.error") { args ->
            connectInProgress = false
            connectedState.value = false
            json.decodeBestEffort<RawSocketAuthErrorEvent>(asJsonObject(args.firstOrNull()))?.let { payload ->
                events.tryEmit(AppSocketEvent.AuthError(payload.code, payload.message))
            }
        }
        // No payload is read for a revoked session.
        socket.on("session.revoked") { events.tryEmit(AppSocketEvent.SessionRevoked) }
        // The nested message must be present and convert to a MessageDto, or nothing is published.
        socket.on("message.new") { args ->
            json.decodeBestEffort<RawSocketMessageEvent>(asJsonObject(args.firstOrNull()))?.message?.toMessageDto()?.let {
                events.tryEmit(AppSocketEvent.MessageNew(it))
            }
        }
        socket.on("receipt.updated") { args ->
            json.decodeBestEffort<RawSocketReceiptEvent>(asJsonObject(args.firstOrNull()))?.let {
                events.tryEmit(AppSocketEvent.ReceiptUpdated(it.messageId, it.userId, it.type, it.at))
            }
        }
        socket.on("message.deleted") { args ->
            json.decodeBestEffort<RawSocketMessageDeletedEvent>(asJsonObject(args.firstOrNull()))?.let {
                events.tryEmit(AppSocketEvent.MessageDeleted(it.messageId, it.conversationId))
            }
        }
        socket.on("typing.updated") { args ->
            json.decodeBestEffort<RawSocketTypingEvent>(asJsonObject(args.firstOrNull()))?.let {
                events.tryEmit(AppSocketEvent.TypingUpdated(it.conversationId, it.userId, it.isTyping))
            }
        }
        // Same pattern as message.new: only a nested conversation that converts to a
        // ConversationDto is published.
        socket.on("conversation.updated") { args ->
            json.decodeBestEffort<RawSocketOnlyConversationPayload>(asJsonObject(args.firstOrNull()))
                ?.conversation
                ?.toConversationDto()
                ?.let { events.tryEmit(AppSocketEvent.ConversationUpdated(it)) }
        }
        socket.on("conversation.removed") { args ->
            json.decodeBestEffort<RawSocketConversationRemovedEvent>(asJsonObject(args.firstOrNull()))?.let {
                events.tryEmit(AppSocketEvent.ConversationRemoved(it.conversationId))
            }
        }
        socket.on("presence.updated") { args ->
            json.decodeBestEffort<RawSocketPresenceEvent>(asJsonObject(args.firstOrNull()))?.let {
                events.tryEmit(AppSocketEvent.PresenceUpdated(it.userId, it.status, it.at))
            }
        }
        // The call handlers copy the decoded fields into the matching AppSocketEvent without
        // further checks.
        socket.on("call.ringing") { args ->
            json.decodeBestEffort<CallRingingMeta>(asJsonObject(args.firstOrNull()))?.let {
                events.tryEmit(AppSocketEvent.CallRinging(it.callId, it.userId, it.conversationId, it.at))
            }
        }
        socket.on("call.incoming") { args ->
            json.decodeBestEffort<RawSocketCallIncomingEvent>(asJsonObject(args.firstOrNull()))?.let {
                events.tryEmit(
                    AppSocketEvent.CallIncoming(
                        callId = it.callId,
                        fromUserId = it.fromUserId,
                        toUserId = it.toUserId,
                        conversationId = it.conversationId,
                        offer = it.offer,
                    ),
                )
            }
        }
        socket.on("call.answered") { args ->
            json.decodeBestEffort<CallAnsweredMeta>(asJsonObject(args.firstOrNull()))?.let {
                events.tryEmit(
                    AppSocketEvent.SocketCallAnswered(
                        callId = it.callId,
                        fromUserId = it.fromUserId,
                        toUserId = it.toUserId,
                        answer = it.answer,
                        conversationId = it.conversationId,
                    ),
                )
            }
        }
        socket.on("call.ice") { args ->
            json.decodeBestEffort<RawSocketCallIceEvent>(asJsonObject(args.firstOrNull()))?.let {
                events.tryEmit(AppSocketEvent.CallIce(it.callId, it.fromUserId, it.toUserId, it.candidate, it.conversationId))
            }
        }
        socket.on("call.ended") { args ->
            json.decodeBestEffort<CallEndMeta>(asJsonObject(args.firstOrNull()))?.let {
                events.tryEmit(
                    AppSocketEvent.SocketCallEnded(
                        callId = it.callId,
                        fromUserId = it.fromUserId,
                        toUserId = it.toUserId,
                        conversationId = it.conversationId,
                    ),
                )
            }
        }
        socket.on("call.busy") { args ->
            json.decodeBestEffort<CallBusyMeta>(asJsonObject(args.firstOrNull()))?.let {
                events.tryEmit(AppSocketEvent.CallBusy(it.callId, it.fromUserId, it.toUserId, it.at))
            }
        }
        socket.on("call.media-state") { args ->
            json.decodeBestEffort<RawSocketCallMediaStateEvent>(asJsonObject(args.firstOrNull()))?.let {
                events.tryEmit(
                    AppSocketEvent.CallMediaState(
                        callId = it.callId,
                        fromUserId = it.fromUserId,
                        toUserId = it.toUserId,
                        isMuted = it.isMuted,
                        isVideoEnabled = it.isVideoEnabled,
                        conversationId = it.conversationId,
                    ),
                )
            }
        }
        // The listener kinds publish the app.chat.event types that the chat room reads, and act
        // on a rejected token or a revoked session.
        listOf(
            Socket.EVENT_DISCONNECT to 3, "call.media-state" to 1, "connection.ready" to 4, "auth.error" to 5,
            "session.revoked" to 6, "message.new" to 7, "conversation.updated" to 8, "receipt.updated" to 9,
            "message.deleted" to 10, "typing.updated" to 11, "conversation.removed" to 12,
            "presence.updated" to 13, "call.ringing" to 14, "call.incoming" to 15, "call.answered" to 16,
            "call.ice" to 17, "call.ended" to 18,
        ).forEach { (event, kind) -> socket.on(event, SocketEventListener(this, kind)) }
    }

    /** The connection state under the name the chat room reads it by. */
    class Connection(val isConnected: StateFlow<Boolean>)

    internal companion object {
        // The socket endpoint is "/ws" under the API root, without a trailing "/v1".
        fun toSocketUri(apiUrl: String): URI? = runCatching {
            // A root ending in "/v1/" becomes the same root plus "/ws": trailing slashes are
            // trimmed, "/v1" dropped, then "/ws" appended. Any failure gives null, and connect
            // then returns.
            val trimmed = apiUrl.trim().trimEnd('/')
            val base = if (trimmed.endsWith("/v1")) trimmed.dropLast(3) else trimmed
            URI.create("${base.trimEnd('/')}/ws")
        }.getOrNull()

        /**
         * Any other value, including null or a JSONArray, gives null, as does a string that does
         * not parse as a JSON object.
         */
        @JvmStatic
        fun asJsonObject(value: Any?): JSONObject? = when (value) {
            is JSONObject -> value
            is String -> runCatching { JSONObject(value) }.getOrNull()
            else -> null
        }
    }
}

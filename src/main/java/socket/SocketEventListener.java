/*
 * Turns raw socket callbacks into connection-state changes and typed chat and call events on a
 * shared SocketManager. Each SocketEventListener instance is bound to one event kind when it is
 * constructed. Its call method switches on that kind, reads the first callback argument as a JSON
 * object, checks the required fields, fills in defaults and emits one event object through the
 * manager's events. Connection kinds also update the manager's connectInProgress flag and
 * connectedState. Session-ending kinds clear the session store, disconnect under the manager's
 * lock and notify onSessionEnded. Payloads that are missing, or that lack required identifiers,
 * are dropped without emitting anything.
 */
package socket;

import app.chat.event.Authenticated;
import app.chat.event.CallEnded;
import app.chat.event.CallIceCandidate;
import app.chat.event.CallIncoming;
import app.chat.event.CallRinging;
import app.chat.event.CallMuteState;
import app.chat.event.CallAnswered;
import app.chat.event.CallRejected;
import app.chat.event.ConversationLeftEvent;
import app.chat.event.ConversationUpdated;
import app.chat.event.Disconnected;
import app.chat.event.MemberUpdatedEvent;
import app.chat.event.MessageDeleted;
import app.chat.event.MessageReceivedEvent;
import app.chat.event.PresenceUpdated;
import app.chat.event.SessionRevoked;
import app.chat.event.TypingUpdated;
import kotlin.Result.Failure;
import app.data.SessionRevokedNotice;
import app.lorsarel.privatechat.core.model.MessageDto;
import io.socket.emitter.Emitter;
import java.util.Objects;
import kotlinx.serialization.KSerializer;
import org.json.JSONObject;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;

/**
 * Implements the socket.io Emitter.Listener callback, with all behaviour fixed by kind, so
 * handling another socket event means adding a case here and constructing an instance with that
 * number.
 */
public final class SocketEventListener implements Emitter.Listener {
    // Selects which socket event this listener handles.
    public final int kind;
    /**
     * Manager that supplies the state every case reads or writes: the connection flags, the events
     * stream, the JSON decoder, the session store, the coroutine scope and the onSessionEnded
     * callback.
     */
    public final SocketManager client;

    public SocketEventListener(SocketManager client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    /**
     * Callback entry point that reads only the first element of args; most kinds return early when
     * that element is missing or not a JSON object. Every branch makes at most one events
     * emission, and the result of tryEmit is not used.
     */
    @Override
    public final void call(Object[] args) {
        switch (this.kind) {
            case 0: {
                // Marks the connection as live. No event is emitted here, so observers learn of
                // the connection only through connectedState.
                this.client.connectInProgress = false;
                this.client.connectedState.setValue(true);
                return;
            }

            case 1: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                if (payload == null) {
                    return;
                }
                String callId = payload.optString("callId");
                if (StringsKt.isBlank(callId)) {
                    return;
                }
                // Only callId is checked, so conversationId and fromUserId go through as read, and
                // org.json's optString gives an empty string for a missing key. Missing flags
                // default to unmuted with video on. For example, {callId:"c1"} yields isMuted
                // false and isVideoEnabled true.
                this.client.events.tryEmit(new CallMuteState(callId, Objects.requireNonNull(payload.optString("conversationId")), Objects.requireNonNull(payload.optString("fromUserId")), payload.optBoolean("isMuted", false), payload.optBoolean("isVideoEnabled", true)));
                return;
            }

            case 2: {
                // Only ends the pending-connect state; connectedState is left unchanged and no
                // event is emitted.
                this.client.connectInProgress = false;
                return;
            }

            case 3: {
                this.client.connectInProgress = false;
                this.client.connectedState.setValue(false);
                // The reason is the string form of the first argument, whatever its type. With no
                // arguments, or a null first argument, it falls back to "disconnected".
                Object firstArgument = ArraysKt.firstOrNull(args);
                String reason = firstArgument != null ? firstArgument.toString() : null;
                if (reason == null) {
                    reason = "disconnected";
                }
                this.client.events.tryEmit(new Disconnected(reason));
                return;
            }

            case 4: {
                this.client.connectInProgress = false;
                this.client.connectedState.setValue(true);
                // Authentication also counts as connected. optString returns an empty string for a
                // missing key, so the null fallbacks below apply only when the payload itself is
                // absent. In that case Authenticated("", "") is emitted rather than the event
                // being dropped.
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                String userId = payload != null ? payload.optString("userId") : null;
                if (userId == null) {
                    userId = "";
                }
                String sessionId = payload != null ? payload.optString("sessionId") : null;
                this.client.events.tryEmit(new Authenticated(userId, sessionId != null ? sessionId : ""));
                return;
            }

            case 5: {
                this.client.connectInProgress = false;
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                String code = payload != null ? payload.optString("code") : null;
                if (code == null) {
                    code = "";
                }
                // Only two error codes are acted on. Any other code, or an unreadable payload that
                // gives "", just ends the pending connect.
                if (code.equals("ACCESS_TOKEN_INVALID_OR_EXPIRED")) {
                    // An expired access token does not end the session here: a SessionWatcher
                    // coroutine is started in the manager's scope, and this callback returns
                    // without waiting for it.
                    BuildersKt.launch(this.client.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionWatcher(this.client, null, 1));
                } else if (code.equals("SESSION_REVOKED_OR_EXPIRED")) {
                    // A revoked or expired session first clears the stored session and then
                    // disconnects while holding the manager's monitor. Only after that is
                    // onSessionEnded told, with the server code and a fixed user-facing text.
                    this.client.sessionStore.clear();
                    synchronized (this.client) {
                        this.client.disconnect();
                    }
                    this.client.onSessionEnded.invoke(new SessionRevokedNotice(code, "Sesi perangkat ini telah berakhir atau akun masuk di HP lain."));
                }
                return;
            }

            case 6: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                String reason = payload != null ? payload.optString("reason") : null;
                if (reason == null) {
                    reason = "";
                }
                // Maps the server's reason to a fixed user-facing notice. The two password-reset
                // reasons share one text, and an unknown or missing reason gets the generic
                // revoked notice.
                String notice = switch (reason) {
                    case "account_disabled" -> "Akun Anda telah dinonaktifkan oleh Admin ACME.";
                    case "password_reset" -> "Password akun telah diperbarui. Silakan masuk kembali.";
                    case "logged_in_other_device" -> "Akun Anda baru saja login di HP lain (kebijakan 1 HP aktif).";
                    case "admin_password_reset" -> "Password akun telah diperbarui. Silakan masuk kembali.";
                    default -> "Sesi perangkat ini telah dicabut. Silakan masuk kembali.";
                };
                // Same teardown order as an expired session: clear the store, disconnect under the
                // manager's lock, then report. The event carries the raw reason, while
                // onSessionEnded always receives the code "SESSION_REVOKED" together with the
                // mapped notice.
                this.client.sessionStore.clear();
                synchronized (this.client) {
                    this.client.disconnect();
                }
                this.client.events.tryEmit(new SessionRevoked(reason));
                this.client.onSessionEnded.invoke(new SessionRevokedNotice("SESSION_REVOKED", notice));
                return;
            }

            case 7: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                JSONObject messageJson = payload != null ? payload.optJSONObject("message") : null;
                if (messageJson == null) {
                    return;
                }
                // The nested object is turned back into text so that the Kotlin serialization
                // decoder configured on the manager can parse it into a MessageDto.
                String messageText = messageJson.toString();
                if (messageText == null) {
                    return;
                }
                Object decoded;
                // Any throwable from decoding is caught and wrapped, then turned into null below.
                // A malformed or mismatched message is therefore dropped without an event instead
                // of escaping the socket callback.
                try {
                    decoded = (MessageDto) this.client.json.decodeFromString((KSerializer) MessageDto.Companion.serializer(), messageText);
                } catch (Throwable th) {
                    decoded = new Failure(th);
                }
                MessageDto message = (MessageDto) (decoded instanceof Failure ? null : decoded);
                if (message == null) {
                    return;
                }
                this.client.events.tryEmit(new MessageReceivedEvent(message));
                return;
            }

            case 8: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                if (payload == null) {
                    return;
                }
                String conversationId = payload.optString("conversationId");
                if (StringsKt.isBlank(conversationId)) {
                    return;
                }
                // lastSequence defaults to 0 when it is missing or not numeric.
                long lastSequence = payload.optLong("lastSequence", 0L);
                // Unlike a received message, a conversation update is still emitted when
                // lastMessage is absent or fails to decode; lastMessage is then null.
                JSONObject lastMessageJson = payload.optJSONObject("lastMessage");
                MessageDto lastMessage = null;
                if (lastMessageJson != null) {
                    String lastMessageText = lastMessageJson.toString();
                    if (lastMessageText != null) {
                        Object decoded;
                        try {
                            decoded = (MessageDto) this.client.json.decodeFromString((KSerializer) MessageDto.Companion.serializer(), lastMessageText);
                        } catch (Throwable th) {
                            decoded = new Failure(th);
                        }
                        lastMessage = (MessageDto) (decoded instanceof Failure ? null : decoded);
                    }
                }
                this.client.events.tryEmit(new ConversationUpdated(conversationId, lastSequence, lastMessage));
                return;
            }

            case 9: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                if (payload == null) {
                    return;
                }
                String conversationId = payload.optString("conversationId");
                String userId = payload.optString("userId");
                if (StringsKt.isBlank(conversationId) || StringsKt.isBlank(userId)) {
                    return;
                }
                // Both sequence counters default to 0, so an update that carries only one of them
                // reports the other as 0.
                this.client.events.tryEmit(new MemberUpdatedEvent(conversationId, userId, payload.optLong("deliveredSequence", 0L), payload.optLong("readSequence", 0L)));
                return;
            }

            case 10: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                if (payload == null) {
                    return;
                }
                String conversationId = payload.optString("conversationId");
                String messageId = payload.optString("messageId");
                if (StringsKt.isBlank(conversationId) || StringsKt.isBlank(messageId)) {
                    return;
                }
                // sequence defaults to 0 when absent, while both identifiers above are required.
                long sequence = payload.optLong("sequence", 0L);
                String deletedAt = payload.optString("deletedAt");
                // Blank values and the literal "null" mean the field is absent.
                String deletedAtOrNull = StringsKt.isBlank(deletedAt) || deletedAt.equals("null") ? null : deletedAt;
                this.client.events.tryEmit(new MessageDeleted(conversationId, messageId, sequence, deletedAtOrNull));
                return;
            }

            case 11: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                if (payload == null) {
                    return;
                }
                String conversationId = payload.optString("conversationId");
                String userId = payload.optString("userId");
                if (StringsKt.isBlank(conversationId) || StringsKt.isBlank(userId)) {
                    return;
                }
                String displayName = payload.optString("displayName");
                // displayName follows the same absent-field rule as deletedAt. isTyping defaults
                // to false, so a payload without it reads as not typing.
                String displayNameOrNull = StringsKt.isBlank(displayName) || displayName.equals("null") ? null : displayName;
                this.client.events.tryEmit(new TypingUpdated(conversationId, userId, displayNameOrNull, payload.optBoolean("isTyping", false)));
                return;
            }

            case 12: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                if (payload == null) {
                    return;
                }
                String conversationId = payload.optString("conversationId");
                if (StringsKt.isBlank(conversationId)) {
                    return;
                }
                String reason = payload.optString("reason");
                // A blank or missing reason is reported as "removed".
                this.client.events.tryEmit(new ConversationLeftEvent(conversationId, StringsKt.isBlank(reason) ? "removed" : reason));
                return;
            }

            case 13: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                if (payload == null) {
                    return;
                }
                String userId = payload.optString("userId");
                if (StringsKt.isBlank(userId)) {
                    return;
                }
                // A missing isOnline flag reads as offline, and lastSeenAt becomes null when it is
                // blank or the text "null".
                boolean isOnline = payload.optBoolean("isOnline", false);
                String lastSeenAt = payload.optString("lastSeenAt");
                String lastSeenAtOrNull = StringsKt.isBlank(lastSeenAt) || lastSeenAt.equals("null") ? null : lastSeenAt;
                this.client.events.tryEmit(new PresenceUpdated(userId, isOnline, lastSeenAtOrNull));
                return;
            }

            case 14: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                if (payload == null) {
                    return;
                }
                String callId = payload.optString("callId");
                String conversationId = payload.optString("conversationId");
                if (StringsKt.isBlank(callId) || StringsKt.isBlank(conversationId)) {
                    return;
                }
                // Only callId and conversationId are required. mediaType falls back to "AUDIO" and
                // peerOnline to false when the server omits them.
                String mediaType = payload.optString("mediaType");
                if (StringsKt.isBlank(mediaType)) {
                    mediaType = "AUDIO";
                }
                this.client.events.tryEmit(new CallRinging(callId, conversationId, mediaType, payload.optBoolean("peerOnline", false)));
                return;
            }

            case 15: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                if (payload == null) {
                    return;
                }
                String callId = payload.optString("callId");
                String conversationId = payload.optString("conversationId");
                String callerId = payload.optString("callerId");
                String sdp = payload.optString("sdp");
                // An incoming call is dropped if any one of callId, conversationId, callerId or
                // sdp is blank.
                if (StringsKt.isBlank(callId) || StringsKt.isBlank(conversationId) || StringsKt.isBlank(callerId) || StringsKt.isBlank(sdp)) {
                    return;
                }
                String mediaType = payload.optString("mediaType");
                if (StringsKt.isBlank(mediaType)) {
                    mediaType = "AUDIO";
                }
                // The caller's display name and username get fixed placeholder texts when blank,
                // so the event never carries an empty caller label.
                String callerDisplayName = payload.optString("callerDisplayName");
                if (StringsKt.isBlank(callerDisplayName)) {
                    callerDisplayName = "Anggota";
                }
                String callerUsername = payload.optString("callerUsername");
                if (StringsKt.isBlank(callerUsername)) {
                    callerUsername = "member";
                }
                String avatarKey = payload.optString("callerAvatarKey");
                // The avatar key and URL are each null when blank or the text "null". The URL
                // check is written as the negation of the key's check but selects the same cases.
                String avatarKeyOrNull = StringsKt.isBlank(avatarKey) || avatarKey.equals("null") ? null : avatarKey;
                String avatarUrl = payload.optString("callerAvatarUrl");
                String avatarUrlOrNull = !StringsKt.isBlank(avatarUrl) && !avatarUrl.equals("null") ? avatarUrl : null;
                this.client.events.tryEmit(new CallIncoming(callId, conversationId, mediaType, callerId, callerDisplayName, callerUsername, avatarKeyOrNull, avatarUrlOrNull, sdp));
                return;
            }

            case 16: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                if (payload == null) {
                    return;
                }
                String callId = payload.optString("callId");
                String conversationId = payload.optString("conversationId");
                String sdp = payload.optString("sdp");
                if (StringsKt.isBlank(callId) || StringsKt.isBlank(conversationId) || StringsKt.isBlank(sdp)) {
                    return;
                }
                // calleeId is not required and is passed as read, so it is an empty string when
                // missing.
                String calleeId = Objects.requireNonNull(payload.optString("calleeId"));
                this.client.events.tryEmit(new CallAnswered(callId, conversationId, calleeId, sdp));
                return;
            }

            case 17: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                if (payload == null) {
                    return;
                }
                String callId = payload.optString("callId");
                String candidate = payload.optString("candidate");
                if (StringsKt.isBlank(callId) || StringsKt.isBlank(candidate)) {
                    return;
                }
                // Only callId and candidate are required, so conversationId and fromUserId may
                // pass through empty. sdpMLineIndex defaults to 0 when it is missing.
                String conversationId = payload.optString("conversationId");
                String fromUserId = payload.optString("fromUserId");
                String sdpMid = payload.optString("sdpMid");
                String sdpMidOrNull = StringsKt.isBlank(sdpMid) || sdpMid.equals("null") ? null : sdpMid;
                this.client.events.tryEmit(new CallIceCandidate(callId, conversationId, fromUserId, sdpMidOrNull, payload.optInt("sdpMLineIndex", 0), candidate));
                return;
            }

            case 18: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                if (payload == null) {
                    return;
                }
                String callId = payload.optString("callId");
                String conversationId = payload.optString("conversationId");
                // Dropped only when neither the call nor the conversation is identified.
                if (StringsKt.isBlank(callId) && StringsKt.isBlank(conversationId)) {
                    return;
                }
                String endReason = payload.optString("reason");
                // The reason defaults to "ended" and durationSec to 0. For example, {callId:"c1"}
                // yields CallEnded("c1", "", "ended", 0).
                this.client.events.tryEmit(new CallEnded(callId, conversationId, StringsKt.isBlank(endReason) ? "ended" : endReason, payload.optInt("durationSec", 0)));
                return;
            }

            // Any kind not listed above, including anything over 18 or below 0, lands here as a
            // call rejection. Unlike the other call cases, no identifier is checked, so the ids
            // may be empty strings, and a missing reason becomes "peer_busy".
            default: {
                JSONObject payload = SocketManager.asJsonObject(ArraysKt.firstOrNull(args));
                if (payload == null) {
                    return;
                }
                String callId = payload.optString("callId");
                String conversationId = payload.optString("conversationId");
                String reason = payload.optString("reason");
                this.client.events.tryEmit(new CallRejected(callId, conversationId, StringsKt.isBlank(reason) ? "peer_busy" : reason));
                return;
            }
        }
    }
}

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
 * One listener per socket event: kind picks the branch in call, and client is the manager whose
 * state and event stream the branch updates. Every branch reads only the first socket argument and
 * silently drops payloads it cannot use.
 */
public final class SocketEventListener implements Emitter.Listener {
    // Selects which socket event this listener handles.
    public final int kind;
    public final SocketManager client;

    /**
     * kind is not checked here; any value other than 0 to 18 is handled by the default branch in
     * call.
     */
    public SocketEventListener(SocketManager socketManager, int i) {
        this.kind = i;
        this.client = socketManager;
    }

    @Override
    public final void call(Object[] objArr) {
        // org.json optString falls back to an empty string for a missing key and turns a JSON null
        // into the text "null". That is why ids are tested with isBlank and optional text fields
        // also compare against "null".
        switch (this.kind) {
            case 0:
                SocketManager socketManager = this.client;
                // Clears the in-progress flag and marks the manager connected.
                socketManager.connectInProgress = false;
                socketManager.connectedState.setValue(true);
                return;

            case 1:
                SocketManager socketManager2 = this.client;
                JSONObject jsonObjectAsJsonObject = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                if (jsonObjectAsJsonObject == null) {
                    return;
                }
                // A blank callId drops the event. conversationId and fromUserId are not checked
                // and can reach CallMuteState as empty strings.
                String strOptString = jsonObjectAsJsonObject.optString("callId");
                if (StringsKt.isBlank(strOptString)) {
                    return;
                }
                // A missing isVideoEnabled reads as true, so only an explicit false turns video
                // off. A missing isMuted reads as unmuted.
                socketManager2.events.tryEmit(new CallMuteState(strOptString, Objects.requireNonNull(jsonObjectAsJsonObject.optString("conversationId")), Objects.requireNonNull(jsonObjectAsJsonObject.optString("fromUserId")), jsonObjectAsJsonObject.optBoolean("isMuted", false), jsonObjectAsJsonObject.optBoolean("isVideoEnabled", true)));
                return;

            case 2:
                // Only the in-progress flag is cleared; connectedState and the event stream are
                // left untouched.
                this.client.connectInProgress = false;
                return;

            case 3:
                SocketManager socketManager3 = this.client;
                socketManager3.connectInProgress = false;
                socketManager3.connectedState.setValue(false);
                Object objE2 = ArraysKt.firstOrNull(objArr);
                // Any first argument is turned into text with toString; with no argument the
                // reason is "disconnected".
                String obj = objE2 != null ? objE2.toString() : null;
                if (obj == null) {
                    obj = "disconnected";
                }
                socketManager3.events.tryEmit(new Disconnected(obj));
                return;

            case 4:
                SocketManager socketManager4 = this.client;
                socketManager4.connectInProgress = false;
                // The manager is marked connected before the payload is read. A missing or
                // non-object payload still emits Authenticated, with empty userId and sessionId.
                socketManager4.connectedState.setValue(true);
                JSONObject jsonObjectAsJsonObject2 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                String strOptString2 = jsonObjectAsJsonObject2 != null ? jsonObjectAsJsonObject2.optString("userId") : null;
                if (strOptString2 == null) {
                    strOptString2 = "";
                }
                String strOptString3 = jsonObjectAsJsonObject2 != null ? jsonObjectAsJsonObject2.optString("sessionId") : null;
                socketManager4.events.tryEmit(new Authenticated(strOptString2, strOptString3 != null ? strOptString3 : ""));
                return;

            case 5:
                SocketManager socketManager5 = this.client;
                socketManager5.connectInProgress = false;
                JSONObject jsonObjectAsJsonObject3 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                String strOptString4 = jsonObjectAsJsonObject3 != null ? jsonObjectAsJsonObject3.optString("code") : null;
                if (strOptString4 == null) {
                    strOptString4 = "";
                }
                // Only these two codes act; any other code, or none, just clears the in-progress
                // flag.
                if (strOptString4.equals("ACCESS_TOKEN_INVALID_OR_EXPIRED")) {
                    // An invalid or expired access token does not disconnect here. It starts a
                    // SessionWatcher in the manager's scope.
                    BuildersKt.launch(socketManager5.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionWatcher(socketManager5, null, 1));
                } else if (strOptString4.equals("SESSION_REVOKED_OR_EXPIRED")) {
                    // The stored session is cleared before the socket is torn down, and the notice
                    // is posted last, once both are done.
                    socketManager5.sessionStore.clear();
                    // disconnect runs while holding the manager's monitor, so it cannot interleave
                    // with other code synchronized on the same manager.
                    synchronized (socketManager5) {
                        socketManager5.disconnect();
                    }
                    socketManager5.store.invoke(new SessionRevokedNotice(strOptString4, "Sesi perangkat ini telah berakhir atau akun masuk di HP lain."));
                }
                return;

            case 6:
                SocketManager socketManager6 = this.client;
                JSONObject jsonObjectAsJsonObject4 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                String strOptString5 = jsonObjectAsJsonObject4 != null ? jsonObjectAsJsonObject4.optString("reason") : null;
                if (strOptString5 == null) {
                    strOptString5 = "";
                }
                // Maps the server reason to the notice text. Both password reset reasons share one
                // message, and an empty or unknown reason gets the default text.
                String str = switch (strOptString5) {
                    case "account_disabled" -> "Akun Anda telah dinonaktifkan oleh Admin ACME.";
                    case "password_reset" -> "Password akun telah diperbarui. Silakan masuk kembali.";
                    case "logged_in_other_device" -> "Akun Anda baru saja login di HP lain (kebijakan 1 HP aktif).";
                    case "admin_password_reset" -> "Password akun telah diperbarui. Silakan masuk kembali.";
                    default -> "Sesi perangkat ini telah dicabut. Silakan masuk kembali.";
                };
                // Same order as the revoked-session code path: clear the session, disconnect under
                // the manager's lock, then publish.
                socketManager6.sessionStore.clear();
                synchronized (socketManager6) {
                    socketManager6.disconnect();
                }
                // SessionRevoked carries the raw reason, possibly empty. The notice always uses
                // the fixed code "SESSION_REVOKED" with the mapped text.
                socketManager6.events.tryEmit(new SessionRevoked(strOptString5));
                socketManager6.store.invoke(new SessionRevokedNotice("SESSION_REVOKED", str));
                return;

            case 7:
                SocketManager socketManager7 = this.client;
                JSONObject jsonObjectAsJsonObject5 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                JSONObject jsonObjectOptJSONObject = jsonObjectAsJsonObject5 != null ? jsonObjectAsJsonObject5.optJSONObject("message") : null;
                if (jsonObjectOptJSONObject == null) {
                    return;
                }
                String strToString = jsonObjectOptJSONObject.toString();
                if (strToString == null) {
                    return;
                }
                Object decoded;
                // Any Throwable from decoding, including errors, is turned into a Failure and then
                // null. A malformed message is dropped without emitting anything.
                try {
                    decoded = (MessageDto) socketManager7.dispatcher.decodeFromString((KSerializer) MessageDto.Companion.serializer(), strToString);
                } catch (Throwable th) {
                    decoded = new Failure(th);
                }
                MessageDto messageDtoO = (MessageDto) (decoded instanceof Failure ? null : decoded);
                if (messageDtoO == null) {
                    return;
                }
                socketManager7.events.tryEmit(new MessageReceivedEvent(messageDtoO));
                return;

            case 8:
                SocketManager socketManager8 = this.client;
                JSONObject jsonObjectAsJsonObject6 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                if (jsonObjectAsJsonObject6 == null) {
                    return;
                }
                String strOptString6 = jsonObjectAsJsonObject6.optString("conversationId");
                if (StringsKt.isBlank(strOptString6)) {
                    return;
                }
                // lastSequence defaults to 0 when absent.
                long jOptLong = jsonObjectAsJsonObject6.optLong("lastSequence", 0L);
                JSONObject jsonObjectOptJSONObject2 = jsonObjectAsJsonObject6.optJSONObject("lastMessage");
                MessageDto messageDtoO2 = null;
                // A lastMessage that is missing or fails to decode does not drop the update;
                // ConversationUpdated is still emitted with a null message.
                if (jsonObjectOptJSONObject2 != null) {
                    String string = jsonObjectOptJSONObject2.toString();
                    if (string != null) {
                        Object decoded2;
                        try {
                            decoded2 = (MessageDto) socketManager8.dispatcher.decodeFromString((KSerializer) MessageDto.Companion.serializer(), string);
                        } catch (Throwable th) {
                            decoded2 = new Failure(th);
                        }
                        messageDtoO2 = (MessageDto) (decoded2 instanceof Failure ? null : decoded2);
                    }
                }
                socketManager8.events.tryEmit(new ConversationUpdated(strOptString6, jOptLong, messageDtoO2));
                return;

            case 9:
                SocketManager socketManager9 = this.client;
                JSONObject jsonObjectAsJsonObject7 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                if (jsonObjectAsJsonObject7 == null) {
                    return;
                }
                String strOptString7 = jsonObjectAsJsonObject7.optString("conversationId");
                String strOptString8 = jsonObjectAsJsonObject7.optString("userId");
                if (StringsKt.isBlank(strOptString7) || StringsKt.isBlank(strOptString8)) {
                    return;
                }
                // Both sequences default to 0 when absent, for example
                // {"conversationId":"c","userId":"u"} emits delivered 0 and read 0.
                socketManager9.events.tryEmit(new MemberUpdatedEvent(strOptString7, strOptString8, jsonObjectAsJsonObject7.optLong("deliveredSequence", 0L), jsonObjectAsJsonObject7.optLong("readSequence", 0L)));
                return;

            case 10:
                SocketManager socketManager10 = this.client;
                JSONObject jsonObjectAsJsonObject8 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                if (jsonObjectAsJsonObject8 == null) {
                    return;
                }
                String strOptString9 = jsonObjectAsJsonObject8.optString("conversationId");
                String strOptString10 = jsonObjectAsJsonObject8.optString("messageId");
                if (StringsKt.isBlank(strOptString9) || StringsKt.isBlank(strOptString10)) {
                    return;
                }
                // A missing sequence becomes 0; only the two ids are required.
                long sequence = jsonObjectAsJsonObject8.optLong("sequence", 0L);
                String deletedAt = jsonObjectAsJsonObject8.optString("deletedAt");
                // Blank values and the literal "null" mean the field is absent.
                String deletedAtOrNull = StringsKt.isBlank(deletedAt) || deletedAt.equals("null") ? null : deletedAt;
                socketManager10.events.tryEmit(new MessageDeleted(strOptString9, strOptString10, sequence, deletedAtOrNull));
                return;

            case 11:
                SocketManager socketManager11 = this.client;
                JSONObject jsonObjectAsJsonObject9 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                if (jsonObjectAsJsonObject9 == null) {
                    return;
                }
                String strOptString11 = jsonObjectAsJsonObject9.optString("conversationId");
                String strOptString12 = jsonObjectAsJsonObject9.optString("userId");
                if (StringsKt.isBlank(strOptString11) || StringsKt.isBlank(strOptString12)) {
                    return;
                }
                String displayName = jsonObjectAsJsonObject9.optString("displayName");
                // An absent displayName becomes null, and a missing isTyping reads as false, so
                // the user is treated as not typing.
                String displayNameOrNull = StringsKt.isBlank(displayName) || displayName.equals("null") ? null : displayName;
                socketManager11.events.tryEmit(new TypingUpdated(strOptString11, strOptString12, displayNameOrNull, jsonObjectAsJsonObject9.optBoolean("isTyping", false)));
                return;

            case 12:
                SocketManager socketManager12 = this.client;
                JSONObject jsonObjectAsJsonObject10 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                if (jsonObjectAsJsonObject10 == null) {
                    return;
                }
                String strOptString13 = jsonObjectAsJsonObject10.optString("conversationId");
                if (StringsKt.isBlank(strOptString13)) {
                    return;
                }
                String str2 = jsonObjectAsJsonObject10.optString("reason");
                // A blank or missing reason becomes "removed".
                socketManager12.events.tryEmit(new ConversationLeftEvent(strOptString13, StringsKt.isBlank(str2) ? "removed" : str2));
                return;

            case 13:
                SocketManager socketManager13 = this.client;
                JSONObject jsonObjectAsJsonObject11 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                if (jsonObjectAsJsonObject11 == null) {
                    return;
                }
                String strOptString14 = jsonObjectAsJsonObject11.optString("userId");
                if (StringsKt.isBlank(strOptString14)) {
                    return;
                }
                // A missing isOnline reads as offline. lastSeenAt becomes null when blank or the
                // JSON null.
                boolean isOnline = jsonObjectAsJsonObject11.optBoolean("isOnline", false);
                String lastSeenAt = jsonObjectAsJsonObject11.optString("lastSeenAt");
                String lastSeenAtOrNull = StringsKt.isBlank(lastSeenAt) || lastSeenAt.equals("null") ? null : lastSeenAt;
                socketManager13.events.tryEmit(new PresenceUpdated(strOptString14, isOnline, lastSeenAtOrNull));
                return;

            case 14:
                SocketManager socketManager14 = this.client;
                JSONObject jsonObjectAsJsonObject12 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                if (jsonObjectAsJsonObject12 == null) {
                    return;
                }
                String strOptString15 = jsonObjectAsJsonObject12.optString("callId");
                String strOptString16 = jsonObjectAsJsonObject12.optString("conversationId");
                if (StringsKt.isBlank(strOptString15) || StringsKt.isBlank(strOptString16)) {
                    return;
                }
                String str3 = jsonObjectAsJsonObject12.optString("mediaType");
                // mediaType defaults to "AUDIO" when blank. A missing peerOnline reads as false.
                if (StringsKt.isBlank(str3)) {
                    str3 = "AUDIO";
                }
                socketManager14.events.tryEmit(new CallRinging(strOptString15, strOptString16, str3, jsonObjectAsJsonObject12.optBoolean("peerOnline", false)));
                return;

            case 15:
                SocketManager socketManager15 = this.client;
                JSONObject jsonObjectAsJsonObject13 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                if (jsonObjectAsJsonObject13 == null) {
                    return;
                }
                String strOptString17 = jsonObjectAsJsonObject13.optString("callId");
                String strOptString18 = jsonObjectAsJsonObject13.optString("conversationId");
                String strOptString19 = jsonObjectAsJsonObject13.optString("callerId");
                String strOptString20 = jsonObjectAsJsonObject13.optString("sdp");
                // callId, conversationId, callerId and sdp are all required. The caller's display
                // fields fall back to defaults instead of dropping the call.
                if (StringsKt.isBlank(strOptString17) || StringsKt.isBlank(strOptString18) || StringsKt.isBlank(strOptString19) || StringsKt.isBlank(strOptString20)) {
                    return;
                }
                String strOptString21 = jsonObjectAsJsonObject13.optString("mediaType");
                if (StringsKt.isBlank(strOptString21)) {
                    strOptString21 = "AUDIO";
                }
                String strH = jsonObjectAsJsonObject13.optString("callerDisplayName");
                if (StringsKt.isBlank(strH)) {
                    strH = "Anggota";
                }
                String strH2 = jsonObjectAsJsonObject13.optString("callerUsername");
                if (StringsKt.isBlank(strH2)) {
                    strH2 = "member";
                }
                String avatarKey = jsonObjectAsJsonObject13.optString("callerAvatarKey");
                // Both avatar fields become null when blank or the JSON null, so the receiver sees
                // either a real value or null, never "null".
                String avatarKeyOrNull = StringsKt.isBlank(avatarKey) || avatarKey.equals("null") ? null : avatarKey;
                String avatarUrl = jsonObjectAsJsonObject13.optString("callerAvatarUrl");
                String avatarUrlOrNull = !StringsKt.isBlank(avatarUrl) && !avatarUrl.equals("null") ? avatarUrl : null;
                socketManager15.events.tryEmit(new CallIncoming(strOptString17, strOptString18, strOptString21, strOptString19, strH, strH2, avatarKeyOrNull, avatarUrlOrNull, strOptString20));
                return;

            case 16:
                SocketManager socketManager16 = this.client;
                JSONObject jsonObjectAsJsonObject14 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                if (jsonObjectAsJsonObject14 == null) {
                    return;
                }
                String strOptString22 = jsonObjectAsJsonObject14.optString("callId");
                String strOptString23 = jsonObjectAsJsonObject14.optString("conversationId");
                String strOptString24 = jsonObjectAsJsonObject14.optString("sdp");
                if (StringsKt.isBlank(strOptString22) || StringsKt.isBlank(strOptString23) || StringsKt.isBlank(strOptString24)) {
                    return;
                }
                // calleeId is not required. When it is absent, optString supplies an empty string,
                // so requireNonNull does not throw here.
                String nonnulls = Objects.requireNonNull(jsonObjectAsJsonObject14.optString("calleeId"));
                socketManager16.events.tryEmit(new CallAnswered(strOptString22, strOptString23, nonnulls, strOptString24));
                return;

            case 17:
                SocketManager socketManager17 = this.client;
                JSONObject jsonObjectAsJsonObject15 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                if (jsonObjectAsJsonObject15 == null) {
                    return;
                }
                String strOptString25 = jsonObjectAsJsonObject15.optString("callId");
                String strOptString26 = jsonObjectAsJsonObject15.optString("candidate");
                if (StringsKt.isBlank(strOptString25) || StringsKt.isBlank(strOptString26)) {
                    return;
                }
                // conversationId and fromUserId are passed through as read and may be empty. Only
                // callId and candidate are required.
                String conversationId = jsonObjectAsJsonObject15.optString("conversationId");
                String fromUserId = jsonObjectAsJsonObject15.optString("fromUserId");
                String sdpMid = jsonObjectAsJsonObject15.optString("sdpMid");
                String sdpMidOrNull = StringsKt.isBlank(sdpMid) || sdpMid.equals("null") ? null : sdpMid;
                // sdpMLineIndex defaults to 0 when absent; sdpMid becomes null when blank or the
                // JSON null.
                socketManager17.events.tryEmit(new CallIceCandidate(strOptString25, conversationId, fromUserId, sdpMidOrNull, jsonObjectAsJsonObject15.optInt("sdpMLineIndex", 0), strOptString26));
                return;

            case 18:
                SocketManager socketManager18 = this.client;
                JSONObject jsonObjectAsJsonObject16 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                if (jsonObjectAsJsonObject16 == null) {
                    return;
                }
                String strOptString27 = jsonObjectAsJsonObject16.optString("callId");
                String strOptString28 = jsonObjectAsJsonObject16.optString("conversationId");
                // Dropped only when neither the call nor the conversation is identified.
                if (StringsKt.isBlank(strOptString27) && StringsKt.isBlank(strOptString28)) {
                    return;
                }
                String endReason = jsonObjectAsJsonObject16.optString("reason");
                // One of callId or conversationId may be empty here. durationSec defaults to 0 and
                // a blank reason becomes "ended".
                socketManager18.events.tryEmit(new CallEnded(strOptString27, strOptString28, StringsKt.isBlank(endReason) ? "ended" : endReason, jsonObjectAsJsonObject16.optInt("durationSec", 0)));
                return;

            // Handles every kind not listed above, which the code treats as a call rejection.
            default:
                SocketManager socketManager19 = this.client;
                JSONObject jsonObjectAsJsonObject17 = SocketManager.asJsonObject(ArraysKt.firstOrNull(objArr));
                if (jsonObjectAsJsonObject17 == null) {
                    return;
                }
                String strOptString29 = jsonObjectAsJsonObject17.optString("callId");
                String strOptString30 = jsonObjectAsJsonObject17.optString("conversationId");
                String str4 = jsonObjectAsJsonObject17.optString("reason");
                // Unlike the other call events, no id is required, so missing ids reach
                // CallRejected as empty strings. A blank reason becomes "peer_busy".
                socketManager19.events.tryEmit(new CallRejected(strOptString29, strOptString30, StringsKt.isBlank(str4) ? "peer_busy" : str4));
                return;
        }
    }
}

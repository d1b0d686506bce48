/*
 * Sends values from several unrelated flows to kind-specific handlers, each acting on the object
 * held in `captured`. The kinds start stylus handwriting, pass text to a TextHandler, log out a
 * splash screen, track hover, focus and press interactions, patch chat-list state from socket
 * events, set an animation scale factor, or, for any unlisted kind, run the call signaling state
 * machine on a CallManager. `captured` must have the type its kind expects; a wrong pairing fails
 * with a cast exception on the first emitted value, not at construction. The call branch keeps
 * state in CallManager fields from one event to the next, so an incoming call's offer and buffered
 * ICE candidates are still there for the answer that applies them later.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package feature.coroutines

import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList
import components.CallAudio
import app.auth.StartupState
import app.auth.SplashViewModel
import app.auth.LogoutAction
import androidx.lifecycle.viewModelScope
import app.call.CallManager
import app.call.CallStatus
import app.call.applyRemoteAnswerFlow
import app.call.CallUiState
import home.ChatListViewModel
import home.ChatViewModelCompanion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.data.SessionRevokedNotice
import notifications.showMessageNotification
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import app.chat.event.CallAnswered
import socket.AppSocketEvent.CallBusy
import app.chat.event.CallEnded
import app.chat.event.CallMuteState
import app.chat.event.SessionRevoked
import app.chat.event.CallRinging
import app.chat.event.ConversationLeftEvent
import app.chat.event.ConversationUpdated
import app.chat.event.RefreshEvent
import app.chat.event.CallIceCandidate
import app.chat.event.CallIncoming
import app.chat.event.MemberUpdatedEvent
import app.chat.event.MessageReceivedEvent
import app.chat.event.PresenceUpdated
import socket.AppSocketEvent
import app.chat.event.Authenticated
import text.TextHandler
import androidx.compose.ui.platform.MotionDurationScaleImpl

// One collector type for several flows; `kind` selects how `captured` handles each emitted value.
class EffectCollector(
	val kind: Int,
	val captured: Any,
) : FlowCollector<Any?> {

    /**
     * `scope` is not used; this constructor always selects kind 2, which sends values to
     * onSessionRevoked.
     */
    constructor(scope: CoroutineScope, viewModel: SplashViewModel) : this(2, viewModel)

    /**
     * Reached from emit for kind 2 only; `captured` must be a SplashViewModel or the cast throws
     * before any logout starts.
     */
    suspend fun onSessionRevoked(event: SessionRevokedNotice) {
        val viewModel = captured as SplashViewModel
        // The logout runs to its end before the message is set, as it clears the message itself. A
        // failing logout is ignored so that the state still returns to the login screen with the
        // event's message.
        try {
            LogoutAction(2, null, viewModel).invoke(viewModel.viewModelScope)
        } catch (e: Throwable) {
        }
        // A single atomic update sets the screen, user, loading flag and both messages together,
        // so the info message is never shown next to a stale error.
        viewModel.uiState.update {
            it.copy(
                screen = StartupState.LOGIN,
                currentUser = null,
                isLoading = false,
                infoMessage = event.message,
                errorMessage = null,
            )
        }
    }

    /**
     * Used by kind 4 with a ChatListViewModel in `captured`. Handled events first patch the cache
     * or the UI state locally, then call refreshChats so the list reloads. Event types not named
     * here are ignored.
     */
    suspend fun handleChatEvent(event: AppSocketEvent) {
        val viewModel = captured as ChatListViewModel
        val repository = viewModel.cache
        val state = viewModel.uiState
        when (event) {
            is Authenticated -> {
                // The offline flag is cleared before the reload, so the list does not wait for the
                // refresh to stop showing offline.
                state.update { it.copy(isOffline = false) }
                viewModel.refreshChats()
                return
            }
            is MessageReceivedEvent -> {
                val message = event.message
                // The message is cached before any filtering, so own, open-conversation and system
                // messages are stored as well.
                repository.saveMessages(listOf(message))
                val activeConversationId = state.value.activeRoomConversation?.id
                val currentUserId = state.value.profile.id
                // Own messages, the open conversation and system messages raise no notification.
                if (message.senderId == currentUserId || activeConversationId == message.conversationId
                        || message.type == "SYSTEM") {
                    viewModel.refreshChats()
                    return
                }
                // Only messages that pass the filter above reach this call, which gets the
                // message's conversation id and sequence with null as the third argument.
                viewModel.api.updateReceipts(message.conversationId, message.sequence, null)
                // The conversation can be missing when the message arrives before the list holds
                // it; the title and mute checks below then fall back to the message's own fields.
                val conversation = state.value.conversations.firstOrNull { it.id == message.conversationId }
                // While mutedUntil lies in the future, no notification is shown, but the refresh
                // below still runs.
                if (!ChatViewModelCompanion.isFutureTime(conversation?.mutedUntil)) {
                    // Group titles join the group name and the sender with a bullet, for example
                    // group "G" and sender "S" give "G • S". A group without a title uses the
                    // peer's display name, and a missing sender uses the fixed fallback text.
                    val title = if (conversation != null && conversation.type == "GROUP") {
                        val groupName = conversation.group?.title ?: conversation.peer.displayName
                        groupName + " \u2022 " + (message.senderDisplayName ?: "Anggota")
                    } else {
                        // Direct or unknown conversations use the peer's display name, then the
                        // sender's name, then a fixed app title.
                        conversation?.peer?.displayName ?: message.senderDisplayName ?: "Pesan Baru NIMBRA"
                    }
                    // Media messages get an emoji prefix and fixed text; FILE shows the
                    // attachment's file name when there is one; any other type shows the body or a
                    // fixed fallback.
                    val body = when (message.type) {
                        "FILE" -> "\ud83d\udcc4 " + (message.attachment?.fileName ?: "Mengirim dokumen")
                        "AUDIO" -> "\ud83c\udfa4 Mengirim pesan suara"
                        "IMAGE" -> "\ud83d\udcf7 Mengirim foto"
                        "VIDEO" -> "\ud83c\udfac Mengirim video"
                        else -> message.body ?: "Pesan baru"
                    }
                    showMessageNotification(viewModel.context, message.conversationId, title, body)
                }
                viewModel.refreshChats()
            }
            is ConversationLeftEvent -> {
                // The cache delete runs on the IO dispatcher and finishes before the state
                // changes, so the refresh below reads a cache that no longer holds the
                // conversation.
                withContext(Dispatchers.IO) {
                    repository.deleteConversation(event.conversationId)
                }
                // Read before the update, so the check uses the room that was open when the event
                // arrived.
                val isActive = state.value.activeRoomConversation?.id == event.conversationId
                val reason = event.reason
                val notice = when (reason) {
                    "left_group" -> "Anda telah keluar dari grup."
                    "dissolved_by_admin" -> "Grup telah dibubarkan oleh Owner NIMBRA."
                    "removed_from_group" -> "Anda telah dikeluarkan dari grup."
                    else -> null
                }
                // The conversation is dropped from the list, and the open room is cleared only if
                // it was that conversation. "left_group" and unknown reasons keep the existing
                // feedback message; the other two known reasons replace it. feedbackIsError is set
                // to false in every case.
                state.update {
                    it.copy(
                        conversations = it.conversations.filter { conversation -> conversation.id != event.conversationId },
                        feedbackMessage = if (reason != "left_group") notice ?: it.feedbackMessage else it.feedbackMessage,
                        feedbackIsError = false,
                        activeRoomConversation = if (isActive) null else it.activeRoomConversation,
                    )
                }
                viewModel.refreshChats()
            }
            is PresenceUpdated -> {
                // Ids match case-insensitively in both the directory and the conversation peers,
                // so an event for "ABC" also updates the entry "abc". A null lastSeenAt keeps the
                // previous value while isOnline is always overwritten.
                state.update { current ->
                    val directory = current.directoryMembers.map { member ->
                        if (member.id.equals(event.userId, ignoreCase = true)) {
                            member.copy(isOnline = event.isOnline, lastSeenAt = event.lastSeenAt ?: member.lastSeenAt)
                        } else {
                            member
                        }
                    }
                    val conversations = current.conversations.map { conversation ->
                        if (conversation.peer.id.equals(event.userId, ignoreCase = true)) {
                            val peer = conversation.peer
                            val updatedPeer = peer.copy(isOnline = event.isOnline, lastSeenAt = event.lastSeenAt ?: peer.lastSeenAt)
                            conversation.copy(peer = updatedPeer)
                        } else {
                            conversation
                        }
                    }
                    current.copy(conversations = conversations, directoryMembers = directory)
                }
                viewModel.refreshChats()
            }
            is ConversationUpdated, is RefreshEvent, is MemberUpdatedEvent -> {
                // These events carry nothing that is patched locally; they only trigger a reload.
                viewModel.refreshChats()
            }
            else -> {}
        }
    }

    /**
     * Kinds 0 and 5 do not use the type of `value` the way other kinds do: kind 0 ignores it
     * entirely and kind 5 accepts any Number. Every other kind casts `value` to the type it
     * expects.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val inputMethodManager = captured as androidx.compose.foundation.text.input.internal.InputMethodManagerImpl
                // Below SDK 34 an emission does nothing for this kind.
                if (Build.VERSION.SDK_INT >= 34) {
                    val manager = inputMethodManager.imm
                    val view: View = inputMethodManager.view
                    androidx.compose.foundation.text.input.internal.Api34StartStylusHandwriting.startStylusHandwriting(manager, view)
                }
            }
            1 -> {
                val text = value as String
                TextHandler.handle(captured as TextHandler, text)
            }
            2 -> {
                onSessionRevoked(value as SessionRevokedNotice)
            }
            3 -> {
                // Three types add the value itself, four remove the instance they hold (Exit.enter,
                // Unfocus.focus, Release.press, Cancel.press), and all other types are ignored.
                val interaction = value as Interaction
                // Removal goes by equality with the interaction held by the end event, so an Exit
                // whose Enter was never added leaves the list unchanged.
                val interactions = captured as SnapshotStateList<Interaction>
                when (interaction) {
                    is HoverInteraction.Enter -> interactions.add(interaction)
                    is HoverInteraction.Exit -> interactions.remove(interaction.enter)
                    is FocusInteraction.Focus -> interactions.add(interaction)
                    is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
                    is PressInteraction.Press -> interactions.add(interaction)
                    is PressInteraction.Release -> interactions.remove(interaction.press)
                    is PressInteraction.Cancel -> interactions.remove(interaction.press)
                }
            }
            4 -> {
                handleChatEvent(value as AppSocketEvent)
            }
            5 -> {
                // Any Number is accepted; for example Double 0.5 becomes 0.5f before it is stored.
                val floatValue = (value as Number).toFloat()
                (captured as MotionDurationScaleImpl).scaleFactor = floatValue
            }
            else -> {  
                // Every kind other than 0 to 5 lands here. Most call events compare their callId
                // with the current state, so events from a finished or different call are ignored.
                val event = value as AppSocketEvent
                val manager = captured as CallManager
                val pendingCandidates = manager.pendingIceCandidates
                val callState = manager._callState
                val idle = CallStatus.IDLE
                when (event) {
                    is CallIncoming -> {  
                        val callerId = event.callerId
                        val callId = event.callId
                        // A second incoming call is rejected with "busy" and leaves the current
                        // call's state untouched.
                        if (callState.value.phase != idle) {
                            manager.signaling.reject(callId, callerId, "busy")
                        } else {
                            // Before the ringing state is set, the offer SDP is kept for the later
                            // answer, and the remote-description flag and candidate buffer are
                            // reset so that candidates from an earlier call cannot be applied to
                            // this one.
                            CallAudio.reset()
                            manager.pendingOfferSdp = event.sdp
                            manager.isRemoteDescSet = false
                            pendingCandidates.clear()
                            val isVideo = event.mediaType == "VIDEO"
                            // Any media type other than "VIDEO" is treated as audio; video calls
                            // start with camera, speaker and peer video all on, audio calls with
                            // them off.
                            val mediaType = if (!isVideo) "AUDIO" else "VIDEO"
                            val statusText = if (isVideo) "Panggilan Video Masuk..." else "Panggilan Suara Masuk..."
                            val ringing = CallStatus.INCOMING_RINGING
                            callState.value = CallUiState(
                                phase = ringing,
                                callId = callId,
                                peerId = callerId,
                                mediaType = mediaType,
                                peerDisplayName = event.callerDisplayName,
                                peerUsername = event.callerUsername,
                                peerAvatarUrl = event.callerAvatarUrl,
                                peerAvatarKey = event.callerAvatarKey,
                                conversationId = event.conversationId,
                                statusText = statusText,
                                isCameraEnabled = isVideo,
                                isSpeakerOn = isVideo,
                                isPeerVideoEnabled = isVideo,
                            )
                            // Any ringtone already playing is stopped before a new one is created,
                            // and the new one is kept in manager.ringtone so that it stays
                            // reachable.
                            manager.stopRinging()
                            // A failure to load or play the ringtone is swallowed, and the call
                            // stays in the ringing phase without sound.
                            try {
                                val defaultUri: Uri = RingtoneManager.getDefaultUri(1)
                                val ringtone: Ringtone? = RingtoneManager.getRingtone(manager.appContext, defaultUri)
                                // Looping is only set on SDK 28 and above, where Ringtone supports
                                // it; on older versions the ringtone plays once.
                                if (Build.VERSION.SDK_INT >= 28 && ringtone != null) {
                                    ringtone.isLooping = true
                                }
                                if (ringtone != null) {
                                    ringtone.play()
                                }
                                manager.ringtone = ringtone
                            } catch (e: Throwable) {
                            }
                        }
                    }
                    is CallRinging -> {  
                        val current = callState.value
                        // Only the outgoing call with the same id gets a new status text, chosen
                        // by whether the peer is online.
                        if (current.phase == CallStatus.OUTGOING_RINGING && current.callId == event.callId) {
                            callState.update {
                                it.copy(statusText = if (event.peerOnline) "Berdering..." else "Memanggil (menunggu online)...")
                            }
                        }
                    }
                    is CallAnswered -> {  
                        val current = callState.value
                        // The answer is used only for the current call and only once a peer
                        // connection exists; otherwise it is dropped. The phase switches to
                        // CONNECTING at once, and the answer is applied in the manager's scope so
                        // that emit does not wait for it. `current` is the state read before that
                        // switch.
                        if (current.callId == event.callId) {
                            val peerConnection: PeerConnection? = manager.peerConnection
                            if (peerConnection != null) {
                                manager.stopRinging()
                                callState.update {
                                    it.copy(phase = CallStatus.CONNECTING, statusText = "Menghubungkan...")
                                }
                                manager.scope.launch {
                                    applyRemoteAnswerFlow(event, manager, peerConnection, current)
                                }
                            }
                        }
                    }
                    is CallIceCandidate -> {  
                        // Candidates for any other call id are discarded.
                        if (callState.value.callId == event.callId) {
                            val candidate = IceCandidate(event.sdpMid, event.sdpMLineIndex, event.candidate)
                            val peerConnection: PeerConnection? = manager.peerConnection
                            // Candidates go straight to the connection only after the remote
                            // description is set, and failures to add them are ignored.
                            if (peerConnection != null && manager.isRemoteDescSet) {
                                try {
                                    peerConnection.addIceCandidate(candidate)
                                } catch (e: Throwable) {
                                }
                            } else {
                                // Kept until the remote description has been applied.
                                pendingCandidates.add(candidate)
                            }
                        }
                    }
                    is CallEnded -> {  
                        val callId = event.callId
                        val current = callState.value
                        // A blank callId ends whatever call is active, while a non-blank one must
                        // match; an idle manager ignores the event. Unknown reasons get the
                        // generic ending text.
                        if (current.phase != idle && (callId.isBlank() || current.callId == callId)) {
                            val reason = event.reason
                            val message = when (reason) {
                                "declined" -> "Panggilan ditolak"
                                "busy" -> "Sedang berada di panggilan lain"
                                "no_answer" -> "Tidak ada jawaban"
                                "forbidden_or_not_direct" -> "Panggilan tidak dapat dilakukan"
                                "peer_disconnected" -> "Koneksi lawan bicara terputus"
                                else -> "Panggilan berakhir"
                            }
                            manager.finishCallLocally(message)
                        }
                    }
                    is CallBusy -> {  
                        // A busy notice ends any active call without checking a call id.
                        if (callState.value.phase != idle) {
                            manager.finishCallLocally("Lawan bicara sedang berada di panggilan lain")
                        }
                    }
                    is CallMuteState -> {  
                        // The peer's mute and video flags are replaced together for the matching
                        // call.
                        if (callState.value.callId == event.callId) {
                            callState.update {
                                it.copy(isPeerMuted = event.isMuted, isPeerVideoEnabled = event.isVideoEnabled)
                            }
                        }
                    }
                    is SessionRevoked -> {  
                        // A revoked session resets the call manager in every phase, including
                        // idle.
                        manager.resetState()
                    }
                    else -> {}
                }
            }
        }
    }
}

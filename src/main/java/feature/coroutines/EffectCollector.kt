package feature.coroutines

import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.view.View
import audio.CallAudio
import auth.AuthScreen
import auth.AuthViewModel
import app.call.CallManager
import call.CallPhase
import app.call.CallUiState
import chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ForcedLogoutEvent
import notifications.showMessageNotification
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import realtime.CallAnswered
import realtime.CallBusy
import app.chat.event.CallEnded
import realtime.CallMediaChanged
import realtime.CallReset
import realtime.CallRinging
import realtime.ConversationRemoved
import realtime.ConversationsChanged
import realtime.GroupChanged
import realtime.IceCandidateReceived
import realtime.IncomingCall
import realtime.MembersChanged
import realtime.MessageReceived
import realtime.PresenceChanged
import realtime.RealtimeEvent
import realtime.SocketReconnected
import text.TextHandler
import w1.v1_2

// One collector type for several flows; `kind` selects how `captured` handles each emitted value.
class EffectCollector(
	val kind: Int,
	val captured: Any,
) : FlowCollector<Any?> {

    /**
     * `scope` is not used; this constructor always selects kind 2, which sends values to
     * updateLoginState.
     */
    constructor(scope: CoroutineScope, viewModel: AuthViewModel) : this(2, viewModel)

    suspend fun updateLoginState(event: ForcedLogoutEvent) {
        val viewModel = captured as AuthViewModel
        // A failing logout is ignored so that the state still returns to the login screen with the
        // event's message.
        try {
            viewModel.logout()
        } catch (e: Throwable) {
        }
        viewModel.state.update {
            it.copy(
                screen = AuthScreen.LOGIN,
                currentUser = null,
                isLoading = false,
                isSubmitting = false,
                infoMessage = event.message,
                errorMessage = null,
            )
        }
    }

    suspend fun handleChatEvent(event: RealtimeEvent) {
        val viewModel = captured as ChatViewModel
        val repository = viewModel.repository
        val state = viewModel.state
        when (event) {
            is SocketReconnected -> {
                // After reconnecting, conversations are reloaded in full.
                state.update { it.copy(isOffline = false) }
                viewModel.refreshConversations()
                return
            }
            is MessageReceived -> {
                val message = event.message
                // Every received message is stored, even ones that raise no notification.
                repository.saveMessages(listOf(message))
                val activeConversationId = state.value.activeConversation?.id
                val currentUserId = state.value.currentUser.id
                // Own messages, the open conversation and system messages raise no notification.
                if (message.senderId == currentUserId || activeConversationId == message.conversationId
                        || message.type == "SYSTEM") {
                    viewModel.refreshConversations()
                    return
                }
                // Delivery is marked only for messages that reach this point.
                viewModel.api.markDelivered(message.conversationId, message.seq, null)
                val conversation = state.value.conversations.firstOrNull { it.id == message.conversationId }
                if (!ChatViewModel.isMuted(conversation?.mutedUntil)) {
                    val title = if (conversation != null && conversation.type == "GROUP") {
                        // A group without a name uses the peer's display name, e.g. "Team •
                        // Anggota" when the sender name is missing.
                        val groupName = conversation.group?.name ?: conversation.peer.displayName
                        groupName + " \u2022 " + (message.senderName ?: "Anggota")
                    } else {
                        conversation?.peer?.displayName ?: message.senderName ?: "Pesan Baru NIMBRA"
                    }
                    val body = when (message.type) {
                        "FILE" -> "\ud83d\udcc4 " + (message.attachment?.fileName ?: "Mengirim dokumen")
                        "AUDIO" -> "\ud83c\udfa4 Mengirim pesan suara"
                        "IMAGE" -> "\ud83d\udcf7 Mengirim foto"
                        "VIDEO" -> "\ud83c\udfac Mengirim video"
                        else -> message.text ?: "Pesan baru"
                    }
                    showMessageNotification(viewModel.appContext, message.conversationId, title, body)
                }
                viewModel.refreshConversations()
            }
            is ConversationRemoved -> {
                // The local copy is deleted before the conversation is filtered from state.
                withContext(Dispatchers.IO) {
                    repository.deleteConversation(event.conversationId)
                }
                val isActive = state.value.activeConversation?.id == event.conversationId
                val reason = event.reason
                // Unknown reasons give null, which keeps the previous infoMessage.
                val notice = when (reason) {
                    "left_group" -> "Anda telah keluar dari grup."
                    "dissolved_by_admin" -> "Grup telah dibubarkan oleh Owner NIMBRA."
                    "removed_from_group" -> "Anda telah dikeluarkan dari grup."
                    else -> null
                }
                // For "left_group" the notice is stored but not shown; an open removed
                // conversation is closed.
                state.update {
                    it.copy(
                        conversations = it.conversations.filter { conversation -> conversation.id != event.conversationId },
                        infoMessage = notice ?: it.infoMessage,
                        isInfoVisible = reason != "left_group",
                        activeConversation = if (isActive) null else it.activeConversation,
                    )
                }
                viewModel.refreshConversations()
            }
            is PresenceChanged -> {
                state.update { current ->
                    val directory = current.directory.map { member ->
                        if (member.userId.equals(event.userId, ignoreCase = true)) {
                            member.copy(isOnline = event.isOnline, lastSeen = event.lastSeen ?: member.lastSeen)
                        } else {
                            member
                        }
                    }
                    val conversations = current.conversations.map { conversation ->
                        if (conversation.peer.userId.equals(event.userId, ignoreCase = true)) {
                            val peer = conversation.peer
                            val updatedPeer = peer.copy(isOnline = event.isOnline, lastSeen = event.lastSeen ?: peer.lastSeen)
                            conversation.copy(peer = updatedPeer)
                        } else {
                            conversation
                        }
                    }
                    current.copy(conversations = conversations, directory = directory)
                }
                // The local presence update shows at once; the refresh then reloads conversations.
                viewModel.refreshConversations()
            }
            is ConversationsChanged, is GroupChanged, is MembersChanged -> {
                viewModel.refreshConversations()
            }
            else -> {}
        }
    }

    /**
     * Each value is cast to the type its `kind` expects, so wiring a flow to the wrong `kind`
     * throws ClassCastException; every kind above 5 is handled as a CallManager event.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val inputMethodManager = captured as b0.v_2
                // Below API 34 the value is ignored.
                if (Build.VERSION.SDK_INT >= 34) {
                    val manager = inputMethodManager.a()
                    val view: View = inputMethodManager.b
                    b0.j_2.a(manager, view)
                }
            }
            1 -> {
                val text = value as String
                TextHandler.handle(captured as TextHandler, text)
            }
            2 -> {
                updateLoginState(value as ForcedLogoutEvent)
            }
            3 -> {
                // Three types add the value itself, four remove the instance held in their `a`,
                // and all other types are ignored.
                val interaction = value as r.h_2
                val interactions = captured as u0.p_2<r.h_2>
                when (interaction) {
                    is r.f_2 -> interactions.add(interaction)
                    is r.g_2 -> interactions.remove(interaction.a)
                    is r.d_2 -> interactions.add(interaction)
                    is r.e_2 -> interactions.remove(interaction.a)
                    is r.l_2 -> interactions.add(interaction)
                    is r.m_2 -> interactions.remove(interaction.a)
                    is r.k_2 -> interactions.remove(interaction.a)
                }
            }
            4 -> {
                handleChatEvent(value as RealtimeEvent)
            }
            5 -> {
                // Any Number is accepted and narrowed to Float.
                val floatValue = (value as Number).toFloat()
                (captured as v1_2).d.h(floatValue)
            }
            else -> {  
                val event = value as RealtimeEvent
                val manager = captured as CallManager
                val pendingCandidates = manager.pendingCandidates
                val callState = manager.state
                val idle = CallPhase.IDLE
                when (event) {
                    is IncomingCall -> {  
                        val callerId = event.callerId
                        val callId = event.callId
                        // While a call is active, the new caller gets a "busy" rejection and the
                        // current call state is left untouched.
                        if (callState.value.phase != idle) {
                            manager.signaling.reject(callId, callerId, "busy")
                        } else {
                            // The previous call's offer and queued candidates are cleared first,
                            // and isRemoteDescriptionSet is false, so candidates for this call are
                            // queued until the offer is applied.
                            CallAudio.reset()
                            manager.remoteOffer = event.offer
                            manager.isRemoteDescriptionSet = false
                            pendingCandidates.clear()
                            val isVideo = event.mediaType == "VIDEO"
                            // Any mediaType other than "VIDEO" is treated as an audio call.
                            val mediaType = if (!isVideo) "AUDIO" else "VIDEO"
                            val statusText = if (isVideo) "Panggilan Video Masuk..." else "Panggilan Suara Masuk..."
                            val ringing = CallPhase.INCOMING_RINGING
                            callState.value = CallUiState(
                                phase = ringing,
                                callId = callId,
                                peerId = callerId,
                                mediaType = mediaType,
                                callerName = event.callerName,
                                callerUsername = event.callerUsername,
                                callerAvatarUrl = event.callerAvatarUrl,
                                callerPublicKey = event.callerPublicKey,
                                conversationId = event.conversationId,
                                statusText = statusText,
                                isVideoCall = isVideo,
                                isSpeakerOn = isVideo,
                                isRemoteVideoEnabled = isVideo,
                            )
                            // Stops any ringtone still playing so that two never sound together.
                            manager.stopRingtone()
                            // A ringtone failure is ignored; the call stays in INCOMING_RINGING
                            // without sound.
                            try {
                                // 1 is RingtoneManager.TYPE_RINGTONE.
                                val defaultUri: Uri = RingtoneManager.getDefaultUri(1)
                                val ringtone: Ringtone? = RingtoneManager.getRingtone(manager.context, defaultUri)
                                // Ringtone.setLooping exists only from API 28, so older devices
                                // play the tone once.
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
                        // Stale ringing events for another call, or after the phase has moved on,
                        // are ignored.
                        if (current.phase == CallPhase.OUTGOING_RINGING && current.callId == event.callId) {
                            callState.update {
                                it.copy(statusText = if (event.isRecipientOnline) "Berdering..." else "Memanggil (menunggu online)...")
                            }
                        }
                    }
                    is CallAnswered -> {  
                        val current = callState.value
                        // An answer is dropped when the call id differs or no peer connection
                        // exists yet.
                        if (current.callId == event.callId) {
                            val peerConnection: PeerConnection? = manager.peerConnection
                            if (peerConnection != null) {
                                manager.stopRingtone()
                                callState.update {
                                    it.copy(phase = CallPhase.CONNECTING, statusText = "Menghubungkan...")
                                }
                                // The answer is applied asynchronously, so the phase is already
                                // CONNECTING and `current` holds the state from before that
                                // update.
                                manager.scope.launch {
                                    manager.applyRemoteAnswer(event, peerConnection, current)
                                }
                            }
                        }
                    }
                    is IceCandidateReceived -> {  
                        if (callState.value.callId == event.callId) {
                            val candidate = IceCandidate(event.sdpMid, event.sdpMLineIndex, event.sdp)
                            val peerConnection: PeerConnection? = manager.peerConnection
                            if (peerConnection != null && manager.isRemoteDescriptionSet) {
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
                        // A blank callId ends whichever call is active; an idle state ignores the
                        // event.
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
                            manager.endCall(message)
                        }
                    }
                    is CallBusy -> {  
                        // Ends any active call whatever its callId.
                        if (callState.value.phase != idle) {
                            manager.endCall("Lawan bicara sedang berada di panggilan lain")
                        }
                    }
                    is CallMediaChanged -> {  
                        if (callState.value.callId == event.callId) {
                            callState.update {
                                it.copy(isRemoteMicEnabled = event.isMicEnabled, isRemoteVideoEnabled = event.isVideoEnabled)
                            }
                        }
                    }
                    is CallReset -> {  
                        // Runs in every phase, including idle.
                        manager.resetCall()
                    }
                    else -> {}
                }
            }
        }
    }
}

/*
 * Bundles five callbacks under one Function1 type, each casting owner, payload and the argument to
 * its own types. They answer after a permission result, emit member picker rows, start an outgoing
 * call, launch a ProfileTask for a picked Uri, and seek voice playback from a tap position. The
 * two constructors fill the same fields and differ only in argument order.
 */
package app.call.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import api.ProfileTask
import app.call.CallStatus
import app.call.CallUiState
import app.call.CallManager
import app.call.StartOutgoingCallFlow
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import app.lorsarel.privatechat.core.model.PeerProfileDto
import app.conversation.sync.memberListItemContent
import app.conversation.sync.ChatRoomUiState
import home.ChatListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.audio.VoicePlayer
import app.tasks.SuspendTaskCoroutine
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

// Several small lambda bodies share this class; [kind] selects which one runs.
class CallEventLambda : Function1<Any?, Unit> {
    val kind: Int
    val owner: Any?
    val payload: Any?

    // The flag only tells this constructor apart from the other one.
    constructor(kind: Int, owner: Any?, payload: Any?, marker: Boolean) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
    }

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val grants = value as Map<*, *>
                val ctx = payload as Context
                val manager = owner as CallManager
                // A grant in the result map or an existing grant is enough. The camera is not
                // checked here, and without the microphone only a short toast is shown.
                if (grants[Manifest.permission.RECORD_AUDIO] == true ||
                    ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    manager.answerCall()
                } else {
                    Toast.makeText(ctx, "Izin mikrofon diperlukan untuk menjawab panggilan.",
                        Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val messages = payload as List<*>
                val lc = owner as MutableState<*>
                val scope = value as LazyListScope
                // The add-members picker's rows: directory users keyed by id, ticked in lc.
                val keySelector = { member: Any? -> (member as DirectoryMemberDto).id }
                val size = messages.size
                // Rows are keyed by member id, so duplicate ids would make the lazy list throw;
                // every row has a null content type.
                val itemKey = { index: Int -> keySelector(messages[index]) }
                val itemType = { _: Int -> null }
                val itemContent = memberListItemContent(3, messages, lc)
                scope.items(size, itemKey, itemType, itemContent)
            }
            2 -> {
                val type = value as String
                val mgr = owner as CallManager
                val state = payload as State<*>
                val ui = state.value as ChatRoomUiState
                val conversationId = ui.conversationId
                val identity: PeerProfileDto = ui.peer
                val flow = mgr.scope
                val snapshot = mgr._callState.value
                // Only an IDLE phase starts a call; in any other phase the click does nothing.
                if (snapshot.phase == CallStatus.IDLE) {
                    // Anything other than exactly VIDEO, such as video or VOICE, becomes AUDIO.
                    // Video calls then start with camera and speaker on, and audio calls with both
                    // off.
                    val normalizedType = if (type == "VIDEO") "VIDEO" else "AUDIO"
                    val id = UUID.randomUUID().toString()
                    val video = normalizedType == "VIDEO"
                    VoicePlayer.stop()
                    val myId = identity.id
                    val myName = identity.displayName
                    val myHandle = identity.username
                    val myAvatar = identity.avatarKey
                    val myAvatarUrl = identity.avatarUrl
                    val camOn = normalizedType == "VIDEO"
                    val speaker = normalizedType == "VIDEO"
                    // The state moves to OUTGOING_RINGING under a fresh UUID before either
                    // coroutine starts, so the call id already exists when they run.
                    mgr._callState.value = CallUiState(
                        CallStatus.OUTGOING_RINGING, id, conversationId, normalizedType,
                        myId, myName, myHandle, myAvatar, myAvatarUrl, "Memanggil...", isCameraEnabled = camOn,
                        isSpeakerOn = speaker
                    )
                    mgr.stopRinging()
                    // SuspendTaskCoroutine with 25 runs on Dispatchers.IO, and its Job replaces
                    // ringTimeoutJob after stopRinging has run.
                    mgr.ringTimeoutJob = flow.launch(Dispatchers.IO, block = SuspendTaskCoroutine(mgr, null, 25) as suspend CoroutineScope.() -> Unit)
                    // Runs on the scope's own dispatcher with the same id, conversation and
                    // normalized type.
                    flow.launch(block = StartOutgoingCallFlow(mgr, id, conversationId, normalizedType, video))
                }
            }
            3 -> {
                val mgr = owner as ChatListViewModel
                val ctx = payload as Context
                val uri = value as Uri
                // A Uri picked while a profile save is in progress is ignored.
                if (!mgr.uiState.value.isSavingProfile) {
                    mgr.viewModelScope.launch(block = ProfileTask(mgr, ctx, uri, 3))
                }
            }
            else -> {
                val id = payload as String
                val widthState = owner as MutableIntState
                // The tap's x over the stored width, clamped to 0..1; for example, x 150 on width
                // 300 seeks to 0.5, and x 400 seeks to 1.
                val fraction = ((value as Offset).x / widthState.intValue).coerceIn(0.0F, 1.0F)
                VoicePlayer.seekTo(id, fraction)
            }
        }
    }

    constructor(payload: Any?, kind: Int, owner: Any?) {
        this.kind = kind
        this.payload = payload
        this.owner = owner
    }
}

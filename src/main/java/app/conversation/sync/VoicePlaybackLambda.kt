/*
 * Bundles several parameterless UI actions into one lambda object, with mode choosing what target
 * and argument mean. The state toggle and the reply lookup act only on the values passed in.
 * Stopping a recording clears the view model's recording job, typing flag and reply target before
 * launching the send. The speed cycle updates the shared VoicePlayer under its lock and then
 * mirrors the result into a Compose state. The fallback mode checks a serial descriptor's
 * JsonNames for clashes and returns the name-to-index map.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.audio.VoicePlayer
import app.lorsarel.privatechat.core.model.MessageDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.internal.JsonException
import kotlinx.serialization.json.internal.namingStrategy
import kotlinx.coroutines.CoroutineScope

/** Sends the stopped recording through the outbox (ChatSendCoroutine kind 0). */
typealias VoiceMessageSendCoroutine = ChatSendCoroutine

/**
 * Parameterless lambda whose work is picked by [mode]:
 * 0 hides one state and shows another, 1 reports the id a message replies to,
 * 2 stops an active voice recording and sends it, 3 cycles the voice playback speed,
 * any other mode builds the alternative-name map of a serial descriptor.
 */
class VoicePlaybackLambda(
    val target: Any?,
    val mode: Int,
    val argument: Any?,
) : () -> Any? {

    /**
     * Speed cycling keeps the state in target and the playback key in argument.
     */
    constructor(key: String, speedState: MutableState<Float>) : this(speedState, 3, key)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val hiddenState = target as MutableState<Boolean>
                val shownState = argument as MutableState<Boolean>
                // target is always cleared before argument is set, so for a moment both are false.
                hiddenState.value = false
                shownState.value = true
            }
            // A message with no reply target hands null to the callback.
            1 -> {
                (target as (Any?) -> Any?).invoke((argument as MessageDto).replyTo?.id)
            }
            2 -> {
                val viewModel = target as ChatRoomViewModel
                val context = argument as Context
                val uiState = viewModel.uiState
                // Nothing happens unless a recording is active; the job is cancelled and set to
                // null so a second stop finds no job to cancel.
                if (uiState.value.isRecordingVoice) {
                    viewModel.recordingJob?.cancel()
                    viewModel.recordingJob = null
                    viewModel.chatSession.setTyping(viewModel.conversationId, false)
                    // The reply target and its preview are read before the update below clears
                    // replyingToMessage, so the voice message still carries the reply.
                    val message = uiState.value.replyingToMessage
                    val replyPreview = viewModel.toReplyPreview(message)
                    uiState.update {
                        it.copy(voiceWaveformSamples = emptyList(), isRecordingVoice = false, replyingToMessage = null)
                    }
                    viewModel.viewModelScope.launch(
                        block = VoiceMessageSendCoroutine(viewModel, context, message, replyPreview) as suspend CoroutineScope.() -> Unit,
                    )
                }
                return Unit
            }
            3 -> {
                val key = argument as String
                val speedState = target as MutableState<Float>
                val speed: Float
                // The read and write of the speed happen under the VoicePlayer lock, so they
                // cannot interleave with other code that locks it.
                synchronized(VoicePlayer) {
                    // Cycles 1.0 -> 1.5 -> 2.0 -> 1.0
                    val current = VoicePlayer.speed
                    // Any speed other than 1.0 or 1.5, such as 2.0 or 1.25, falls back to 1.0.
                    var next = 1.0f
                    if (current == 1.0f) {
                        next = 1.5f
                    } else if (current == 1.5f) {
                        next = 2.0f
                    }
                    VoicePlayer.speed = next
                    val player = VoicePlayer.player
                    // The running player is changed only when it is playing this key; otherwise
                    // only the stored speed changes.
                    if (player != null && VoicePlayer.currentKey == key) {
                        // If the player rejects the query, it is treated as not playing, and a
                        // failed speed change is ignored.
                        val wasPlaying = runCatching { player.isPlaying }.getOrDefault(false)
                        val newSpeed = VoicePlayer.speed
                        runCatching { player.playbackParams = player.playbackParams.setSpeed(newSpeed) }
                        // Changing the playback params starts playback, so a paused player is paused again
                        if (!wasPlaying) {
                            runCatching { player.pause() }
                        }
                        val activePlayback = VoicePlayer.activePlayback
                        val playback = activePlayback.value
                        // A null playback stays null; otherwise observers see a copy with the new
                        // speed.
                        activePlayback.value = playback?.copy(speed = VoicePlayer.speed)
                    }
                    speed = VoicePlayer.speed
                }
                speedState.value = speed
            }
            else -> {
                val descriptor = target as SerialDescriptor
                val json = argument as Json
                val map = LinkedHashMap<String, Int>()
                descriptor.namingStrategy(json)
                val count = descriptor.elementsCount
                for (i in 0 until count) {
                    // An element with no JsonNames, or with more than one, adds no names.
                    val jsonNames = descriptor.getElementAnnotations(i).filterIsInstance<JsonNames>().singleOrNull()
                    jsonNames?.names?.forEach { name ->
                        val entity = if (descriptor.kind == SerialKind.ENUM) "enum value" else "property"
                        // For example, if element 0 lists names a and b and element 1 lists b,
                        // then b is already mapped to 0 and a JsonException names both elements.
                        if (map.containsKey(name)) {
                            throw JsonException(
                                "The suggested name '" + name + "' for " + entity + " " + descriptor.getElementName(i) +
                                    " is already one of the names for " + entity + " " +
                                    descriptor.getElementName(map.getValue(name)) + " in " + descriptor,
                            )
                        }
                        map[name] = i
                    }
                }
                return if (map.isEmpty()) emptyMap<String, Int>() else map
            }
        }
        return Unit
    }
}

/*
 * Works as a single (Any?) -> Unit callback whose caseIndex picks the job. Case 0 settles a
 * permission result for a pending voice or video call, case 1 fills a LazyListScope with
 * selectable directory members, and any other value switches the server endpoint. The constructors
 * pack each case's inputs into firstArg, secondArg and heldState, and invoke casts them back, so a
 * case needs arguments of the matching types. heldState holds the pending call type, the selected
 * id set or a flag, depending on the case.
 */
package app.conversation.sync

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import app.audio.VoicePlayer
import app.auth.SplashViewModel
import app.data.ChatApiService
import app.lorsarel.privatechat.LorsarelApplication
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import home.DirectoryMemberRow
import kotlinx.coroutines.flow.update

/**
 * Compose callbacks for resolving a microphone/camera permission request,
 * emitting the member list items, or applying a new server endpoint.
 */
@Suppress("UNCHECKED_CAST")
class ChatActionHandler(
    private val caseIndex: Int,
    private val firstArg: Any?,
    private val heldState: MutableState<Any?>,
    private val secondArg: Any?
) : (Any?) -> Unit {

    constructor(list: List<DirectoryMemberDto>, state: MutableState<Set<String>>, api: ChatApiService) :
        this(1, list, state as MutableState<Any?>, api)

    /** Used for the permission callback (type 0) and the endpoint update (other types). */
    constructor(context: Context, callback: Any?, state: MutableState<*>, type: Int) :
        this(type, context, state as MutableState<Any?>, callback)

    override fun invoke(p1: Any?): Unit = when (caseIndex) {
        0 -> @Suppress("TooGenericExceptionCaught") run {
            val context = firstArg as Context
            val onStart = secondArg as ((String) -> Unit)?
            val granted = p1 as Map<String, Boolean>
            // A null pending call means no call is waiting on permissions, so the result is
            // ignored.
            val pendingCall = heldState.value as String?
            if (pendingCall != null) {
                // This is cleared before the checks, so a later result does not act on this call
                // again.
                heldState.value = null
                // Audio counts as granted when the result says so or the permission is already
                // held, so a permission left out of the result map still passes.
                val audioGranted = granted[Manifest.permission.RECORD_AUDIO] == true ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED
                // The camera is needed only when the pending call is "VIDEO". For any other call
                // type this is true at once.
                val videoGranted = pendingCall != "VIDEO" || granted[Manifest.permission.CAMERA] == true ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED
                // The call starts only when every needed permission is present. Otherwise a short
                // toast is shown, with its text chosen by call type.
                if (audioGranted && videoGranted) {
                    VoicePlayer.stop()
                    onStart?.invoke(pendingCall)
                } else {
                    Toast.makeText(
                        context,
                        if (pendingCall == "VIDEO") {
                            "Izin mikrofon & kamera diperlukan untuk panggilan video."
                        } else {
                            "Izin mikrofon diperlukan untuk panggilan suara."
                        },
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            Unit
        }
        1 -> {
            val members = firstArg as List<DirectoryMemberDto>
            val apiService = secondArg as ChatApiService
            val selection = heldState as MutableState<Set<String>>
            (p1 as LazyListScope).items(members, key = { it.id }) { member ->
                DirectoryMemberRow(
                    item = member,
                    selected = member.id in selection.value,
                    apiService = apiService,
                    onClick = {
                        selection.value = if (member.id in selection.value) {
                            // Each click assigns a new set. Clicking b with {a} selected gives {a,
                            // b}, and clicking a after that gives {b}.
                            selection.value - member.id
                        } else {
                            selection.value + member.id
                        }
                    }
                )
            }
            Unit
        }
        else -> {
            val application = firstArg as LorsarelApplication
            val viewModel = secondArg as SplashViewModel
            val newUrl = p1 as String
            val socketManager = application.socketManager
            // The current socket is disconnected while holding the manager's monitor, so this
            // cannot interleave with other code synchronized on the same instance.
            synchronized(socketManager) {
                socketManager.disconnect()
            }
            val environment = viewModel.environment
            val normalized = newUrl.trim().trimEnd('/')
            // Only https URLs are saved. Any other input leaves the stored preference untouched,
            // but the state below is still updated and the socket stays disconnected.
            if (normalized.startsWith("https://")) {
                environment.preferences.edit().putString("custom_api_base_url", normalized).apply()
            }

            // apiBaseUrl is read back from the environment instead of using newUrl, so the UI
            // shows the endpoint the environment now resolves and any earlier error is cleared.
            viewModel.uiStateFlow.update {
                it.copy(
                    apiBaseUrl = environment.apiBaseUrl(),
                    infoMessage = "Endpoint server diperbarui ke ${environment.apiBaseUrl()}",
                    errorMessage = null
                )
            }

            heldState.value = false
            Unit
        }
    }
}

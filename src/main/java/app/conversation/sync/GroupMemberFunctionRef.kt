/*
 * Packs several two-argument operations into one function reference object that carries a
 * receiver, with mode choosing the operation. Two modes launch a group update on the chat room
 * view model's scope. One writes whether an element is required and nullable into a JSON element
 * marker. One starts a login on the splash view model, and only while that view model is idle and
 * not cooling down. The remaining modes call a private focus request on a compose view through
 * reflection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.sync

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.AndroidComposeView
import androidx.lifecycle.viewModelScope
import app.auth.LoginCoroutine
import app.auth.SplashViewModel
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.JsonElementMarker

/**
 * Two-argument function reference whose target is picked by [mode]:
 * 0 saves group info, 1 changes a group member's role, 2 marks whether an element
 * is a required nullable one, 3 starts a request on the splash screen unless it is
 * busy or cooling down, any other mode forwards to its receiver.
 */
class VoiceSendLambda : kotlin.jvm.internal.FunctionReferenceImpl, (Any?, Any?) -> Any? {
    val mode: Int

    /**
     * Builds an arity-2 reference bound to the view model, whose name and JVM signature name
     * changeGroupMemberRole for mode 1 and saveGroupInfo for any other mode; the receiver given
     * here is what invoke later reads back.
     */
    constructor(viewModel: ChatRoomViewModel, mode: Int) : super(
        2,
        viewModel,
        ChatRoomViewModel::class.java,
        when (mode) {
            1 -> "changeGroupMemberRole"
            else -> "saveGroupInfo"
        },
        when (mode) {
            1 -> "changeGroupMemberRole(Ljava/lang/String;Ljava/lang/String;)V"
            else -> "saveGroupInfo(Ljava/lang/String;Ljava/lang/String;)V"
        },
        0,
    ) {
        this.mode = mode
    }

    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int,
        mode: Int,
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.mode = mode
    }

    /**
     * Modes 0, 1 and 3 return Unit, mode 2 returns the computed Boolean, and the other modes
     * return whatever the reflected focus method returns.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (mode) {
            0 -> {
                val firstText = first as String
                val secondText = second as String
                val viewModel = receiver as ChatRoomViewModel
                // Launched on viewModelScope, so the update is cancelled when the view model is
                // cleared; mode 0 passes kind 1 to GroupUpdateCoroutine and mode 1 passes kind 0.
                viewModel.viewModelScope.launch(
                    block = GroupUpdateCoroutine(viewModel, firstText, secondText, null, 1),
                )
                return Unit
            }
            1 -> {
                val firstText = first as String
                val secondText = second as String
                val viewModel = receiver as ChatRoomViewModel
                viewModel.viewModelScope.launch(
                    block = GroupUpdateCoroutine(viewModel, firstText, secondText, null, 0),
                )
                return Unit
            }
            2 -> {
                val descriptor = first as SerialDescriptor
                val index = (second as Number).toInt()
                val marker = receiver as JsonElementMarker
                // True only for a required element whose descriptor is nullable: an optional
                // element gives false, and a required String? element gives true.
                val requiredNullable =
                    !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable
                // Each call overwrites the marker's private isUnmarkedNull field with the latest
                // result.
                JsonElementMarker::class.java.getDeclaredField("isUnmarkedNull").apply { isAccessible = true }.setBoolean(marker, requiredNullable)
                return requiredNullable
            }
            3 -> {
                val firstText = first as String
                val secondText = second as String
                val viewModel = receiver as SplashViewModel
                val uiState = viewModel.uiState
                // For example, with isLoading false but retryCooldown 3, or with isLoading true,
                // nothing is launched and the call still returns Unit.
                if (!uiState.value.isLoading && uiState.value.retryCooldown <= 0) {
                    viewModel.viewModelScope.launch(block = LoginCoroutine(viewModel, firstText, secondText, null, 1))
                }
                return Unit
            }
            else -> {
                // Every other mode forwards both arguments to the receiver: the compose view's
                // own focus request, which the view keeps private.
                return AndroidComposeView::class.java
                    .getDeclaredMethod("onRequestFocusForOwner-7o62pno", FocusDirection::class.java, Rect::class.java)
                    .apply { isAccessible = true }
                    .invoke(receiver as AndroidComposeView, first as FocusDirection?, second as Rect?)
            }
        }
    }
}

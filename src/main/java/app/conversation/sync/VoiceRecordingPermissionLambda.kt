/*
 * Gives a parameterless callback two uses, picked by mode. Mode 0 checks the microphone
 * permission; when it is granted, it stops any voice playback and starts recording on the chat
 * room view model, and otherwise it launches the permission request. Mode 1 calls a private
 * local-rect helper of a bring-into-view node through its static accessor and returns the result.
 * Each constructor fills primary, secondary and callback with that mode's three values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.conversation.sync

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.core.content.ContextCompat
import app.audio.VoicePlayer

/**
 * Parameterless function reference. Mode 0 starts voice recording once the microphone
 * permission is granted and asks for it otherwise; mode 1 resolves a child's local bounds.
 */
class VoiceRecordingPermissionLambda : kotlin.jvm.internal.FunctionReferenceImpl, () -> Any? {
    /**
     * Mode 0 stores context, view model and launcher in primary, secondary and callback; mode 1
     * stores node, coordinates and bounds provider.
     */
    val mode: Int
    val primary: Any?
    val secondary: Any?
    val callback: Any?

    constructor(
        node: BringIntoViewResponderNode,
        coordinates: LayoutCoordinates,
        boundsProvider: () -> Any?,
    ) : super(
        0,
        BringIntoViewResponderNode::class.java,
        "localRect",
        "bringChildIntoView\$localRect(Landroidx/compose/foundation/relocation/BringIntoViewResponderNode;Landroidx/compose/ui/layout/LayoutCoordinates;Lkotlin/jvm/functions/Function0;)Landroidx/compose/ui/geometry/Rect;",
        0,
    ) {
        mode = 1
        primary = node
        secondary = coordinates
        callback = boundsProvider
    }

    constructor(
        context: Context,
        viewModel: ChatRoomViewModel,
        permissionLauncher: ManagedActivityResultLauncher<String, *>,
    ) : super(
        0,
        ChatRoomViewModel::class.java,
        "triggerStartVoiceRecording",
        "ChatRoomScreen\$triggerStartVoiceRecording(Landroid/content/Context;Lapp/lorsarel/privatechat/feature/chatroom/ChatRoomViewModel;Landroidx/activity/compose/ManagedActivityResultLauncher;)V",
        0,
    ) {
        mode = 0
        primary = context
        secondary = viewModel
        callback = permissionLauncher
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (mode) {
        0 -> {
            val context = primary as Context
            val viewModel = secondary as ChatRoomViewModel
            val permissionLauncher = callback as ManagedActivityResultLauncher<String, *>
            // Checked on every call, so a permission revoked since the last call sends the user to
            // the request again.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // Playback is stopped first, so a voice message is not playing while recording
                // starts.
                VoicePlayer.stop()
                viewModel.startVoiceRecording(context)
            } else {
                // This call does not start recording; the launcher's own result callback gets the
                // user's answer.
                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
            // Mode 0 returns Unit whichever path ran.
            Unit
        }
        // The library keeps this local function private; its synthetic accessor is called.
        else -> BringIntoViewResponderNode::class.java.getMethod(
            "access\$bringChildIntoView\$localRect",
            BringIntoViewResponderNode::class.java,
            LayoutCoordinates::class.java,
            Function0::class.java,
        ).invoke(null, primary as BringIntoViewResponderNode, secondary as LayoutCoordinates, callback as () -> Any?)
    }
}

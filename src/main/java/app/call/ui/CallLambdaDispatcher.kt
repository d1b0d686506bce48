/*
 * Collects fourteen small callbacks under one Function1 type, each casting the single captured
 * value to its own type. Several build disposal objects for DisposableEffect, one keeps a view's
 * screen on, and two build VideoViews with media controls. The rest store a measured width,
 * forward a session notice, or format descriptor elements, collection items and map entries as
 * text.
 */
package app.call.ui

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import app.data.SessionRevokedNotice
import app.lorsarel.privatechat.LorsarelApplication
import app.call.CallManager
import chat.RendererRegistration
import app.composer.OutboxSource
import effects.DisposeAction
import home.HomeObserver
import app.audio.VideoPreparedListener
import session.SessionHandle
import java.io.File
import androidx.compose.ui.unit.IntSize
import kotlinx.serialization.descriptors.SerialDescriptor
import app.call.ui.ScreenKeepAwakeHandle

// Several small lambda bodies share this class; [kind] selects which one runs.
class CallLambdaDispatcher(val kind: Int, val captured: Any?) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            // Kinds 0, 2, 3, 4 and 11 follow this shape: the effect scope is only cast, and the
            // returned DisposeAction pairs a code with the captured object.
            0 -> {
                val holder = captured as VideoRendererHolder
                val it = arg as DisposableEffectScope
                DisposeAction(1, holder)
            }
            1 -> {
                val view = captured as View
                arg as DisposableEffectScope
                // The value read before forcing the flag on is passed to ScreenKeepAwakeHandle,
                // which this effect returns as its disposal action.
                val keepScreenOn = view.keepScreenOn
                // While keepScreenOn is true, the display stays awake as long as the view is
                // visible.
                view.keepScreenOn = true
                ScreenKeepAwakeHandle(view, keepScreenOn)
            }
            2 -> {
                val registration = captured as RendererRegistration
                arg as DisposableEffectScope
                DisposeAction(3, registration)
            }
            3 -> {
                val manager = captured as CallManager
                arg as DisposableEffectScope
                DisposeAction(4, manager)
            }
            4 -> {
                val observer = captured as HomeObserver
                arg as DisposableEffectScope
                DisposeAction(5, observer)
            }
            5 -> {
                // The index must be in range for both the element names and the element descriptors.
                val index = arg as Int
                // For example, an element named id with an Int descriptor gives id: kotlin.Int;
                // kind 9 formats the same way.
                val holder = captured as SerialDescriptor
                "${holder.getElementName(index)}: ${holder.getElementDescriptor(index).serialName}"
            }
            6 -> {
                val source = captured as OutboxSource
                val ctx = arg as Context
                val video = VideoView(ctx)
                // Anchoring the MediaController to the VideoView places its controls over the
                // video. The prepared listener gets code 0 here and 1 in kind 7, the only
                // difference from kind 7 apart from taking the file from an OutboxSource.
                val mc = MediaController(ctx)
                mc.setAnchorView(video)
                video.setMediaController(mc)
                video.setVideoURI(Uri.fromFile(source.file))
                video.setOnPreparedListener(VideoPreparedListener(video, 0))
                video
            }
            7 -> {
                val file = captured as File
                val ctx = arg as Context
                val video = VideoView(ctx)
                val mc = MediaController(ctx)
                mc.setAnchorView(video)
                video.setMediaController(mc)
                video.setVideoURI(Uri.fromFile(file))
                video.setOnPreparedListener(VideoPreparedListener(video, 1))
                video
            }
            8 -> {
                val widthState = captured as MutableIntState
                // The width sits in the high 32 bits of the packed size.
                val w = (arg as IntSize).width
                // Widths below 1, such as 0 before layout, are stored as 1; for example,
                // IntSize(0, 40) stores 1.
                widthState.intValue = if (w >= 1) w else 1
                Unit
            }
            9 -> {
                val index = arg as Int
                val names = captured as SerialDescriptor
                "${names.getElementName(index)}: ${names.getElementDescriptor(index).serialName}"
            }
            10 -> {
                val application = captured as LorsarelApplication
                val state = arg as SessionRevokedNotice
                // tryEmit does not suspend, so this plain callback can emit the notice directly.
                application.authApiClient.events.tryEmit(state)
                Unit
            }
            11 -> {
                val handle = captured as SessionHandle
                arg as DisposableEffectScope
                DisposeAction(11, handle)
            }
            // Identity check against the captured collection, so a collection that contains itself
            // prints a placeholder instead of recursing.
            12 -> if (arg === (captured as AbstractCollection<*>)) "(this Collection)" else arg.toString()
            else -> {
                val it = captured as AbstractMap<*, *>
                val entry = arg as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Key and value are each compared by identity with the captured map, so a
                // self-reference prints as (this Map); for example, key a with value 1 gives a=1.
                builder.append(if (key === it) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                builder.append(if (value !== it) value.toString() else "(this Map)").toString()
            }
        }
    }
}

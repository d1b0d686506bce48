package effects

import androidx.compose.runtime.DisposableEffectResult
import app.call.CallManager
import app.call.ui.VideoRendererHolder
import chat.RendererRegistration
import home.HomeObserver
import session.SessionHandle

// The onDispose action of several DisposableEffects; [kind] selects which one runs.
class DisposeAction(val kind: Int, val captured: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            1 -> {
                val holder = captured as VideoRendererHolder
                // The sink is removed before release, so the track stops delivering frames to a
                // released renderer; both fields are cleared afterwards.
                holder.renderer?.let { renderer ->
                    holder.videoTrack?.removeSink(renderer)
                    renderer.release()
                }
                holder.videoTrack = null
                holder.renderer = null
            }
            3 -> (captured as RendererRegistration).release()
            4 -> (captured as CallManager).releaseAll()
            5 -> (captured as HomeObserver).remove()
            11 -> (captured as SessionHandle).close()
        }
    }
}

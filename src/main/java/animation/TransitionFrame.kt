@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package animation

import androidx.compose.animation.core.Transition

/**
 * One frame of a running [Transition]: unless the transition is being seeked, it advances to the
 * frame time, scaled by the duration scale read when the loop started.
 */
class TransitionFrame(val transition: Transition<*>, val durationScale: Float) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        if (!transition.isSeeking) {
            transition.onFrame(frameTimeNanos, durationScale)
        }
    }
}

/*
 * Packs two suspend bodies into one function type, chosen by kind, which only the constructor used
 * sets. The first animates an AnimatedValueHolder's animatable to level with the stored spec. The
 * second is built from a Transition and keeps handing TransitionFrame callbacks, made with the
 * context's duration scale, to the frame clock until the scope is cancelled. level and scopeOwner
 * stay at their defaults for the second.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.durationScale
import androidx.compose.runtime.ExperimentalComposeApi
import androidx.compose.runtime.monotonicFrameClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

class LevelCoroutine : suspend (CoroutineScope) -> Unit {
    val kind: Int
    var level: Float = 0.0f
    var scopeOwner: AnimatedValueHolder? = null
    val source: Any?

    constructor(scopeOwner: AnimatedValueHolder, level: Float, source: AnimationSpec<Float>) {
        kind = 0
        this.scopeOwner = scopeOwner
        this.level = level
        this.source = source
    }

    @OptIn(ExperimentalComposeApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val animatable = scopeOwner!!.animatable as Animatable<Float, AnimationVector1D>
                animatable.animateTo(level, source as AnimationSpec<Float>)
            }
            else -> {
                val scale = scope.coroutineContext.durationScale
                // Hands a frame callback to the clock for as long as the scope lives.
                while (scope.isActive) {
                    // Each withFrameNanos call suspends until the next frame, so the loop runs
                    // once per frame.
                    coroutineContext.monotonicFrameClock.withFrameNanos(TransitionFrame(source as Transition<*>, scale))
                }
            }
        }
    }

    constructor(source: Transition<*>) {
        kind = 1
        this.source = source
    }
}

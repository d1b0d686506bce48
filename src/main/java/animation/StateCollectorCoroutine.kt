/*
 * Gives each CallStateHolder Animatable a fixed animation: kinds 0 to 2 drive X, Y and Z to 1, and
 * any other kind drives X back to 0. Each invoke suspends until its animation ends.
 */
package animation

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

// Animates one of the holder's values; [kind] picks the value, target and timing.
class StateCollectorCoroutine(val owner: CallStateHolder, val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val levelAnimX = owner.levelAnimX
                levelAnimX.animateTo(1.0f, tween(75, easing = LinearEasing))
            }
            1 -> {
                val levelAnimY = owner.levelAnimY
                // Only Y uses FastOutSlowInEasing; the other three timings are linear.
                levelAnimY.animateTo(1.0f, tween(225, easing = FastOutSlowInEasing))
            }
            2 -> {
                val levelAnimZ = owner.levelAnimZ
                levelAnimZ.animateTo(1.0f, tween(225, easing = LinearEasing))
            }
            else -> {
                val levelAnimX = owner.levelAnimX
                // The fade back takes 150 ms, twice kind 0's 75 ms.
                levelAnimX.animateTo(0.0f, tween(150, easing = LinearEasing))
            }
        }
    }
}

/*
 * Keeps the animation state for one holder: three Animatable floats starting at 0, two observable
 * boolean flags, offset levels and a deferred signal. awaitConnection orders two scoped phases
 * around that signal, and each coroutineScope returns only after all its children finish.
 */
package animation

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope

class CallStateHolder(initialLevel: Offset?, val threshold: Float, val enabled: Boolean) {
    var lastLevel: Float? = null
    var targetLevel: Offset? = null
    var outputLevel: Offset? = initialLevel
    val levelAnimX = Animatable(0.0f)
    val levelAnimY = Animatable(0.0f)
    val levelAnimZ = Animatable(0.0f)
    /**
     * With no parent job, it completes only when another caller completes or cancels it.
     */
    val ringtoneFlow = CompletableDeferred<Unit>(null)
    val speakingState: MutableState<Boolean> = mutableStateOf(false)
    val mutedState: MutableState<Boolean> = mutableStateOf(false)

    // Runs the first phase, waits for the signal, then runs the second phase.
    suspend fun awaitConnection() {
        coroutineScope(StateScopeBlock(this, 0))
        speakingState.value = true
        ringtoneFlow.await()
        coroutineScope(StateScopeBlock(this, 1))
    }
}

package animation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Body of one [CallStateHolder] phase: kind 0 starts the three rising animations side by side,
 * any other kind starts the fall of X back to 0.
 */
class StateScopeBlock(val owner: CallStateHolder, val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                scope.launch { StateCollectorCoroutine(owner, 0).invoke(this) }
                scope.launch { StateCollectorCoroutine(owner, 1).invoke(this) }
                scope.launch { StateCollectorCoroutine(owner, 2).invoke(this) }
            }
            else -> scope.launch { StateCollectorCoroutine(owner, 3).invoke(this) }
        }
    }
}

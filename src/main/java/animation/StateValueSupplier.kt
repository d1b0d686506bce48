/*
 * Turns a MutableState into a supplier of its current value, cast or wrapped per kind: 0 as
 * RippleAlpha, 1 wrapped in LazyListIntervalContent, 2 produced by calling the stored function,
 * and any other as Boolean.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package animation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.MutableState

// Reads the state's current value; [kind] decides how it is converted.
class StateValueSupplier(val state: MutableState<*>, val kind: Int) : Function0<Any?> {
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(): Any? {
        return when (kind) {
            0 -> state.value as RippleAlpha
            1 -> LazyListIntervalContent(state.value as Function1<LazyListScope, Unit>)
            // The stored function is called again on every invoke.
            2 -> (state.value as Function0<*>)() as LazyLayoutItemProvider
            else -> state.value as Boolean
        }
    }
}

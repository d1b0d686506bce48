package animation

import androidx.compose.runtime.MutableState

// Reads the state's current value; [kind] decides how it is converted.
class StateValueSupplier(val state: MutableState<*>, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> state.value as StyleValues
            1 -> t.h_2(state.value as Function1<Any?, Any?>)
            // The stored function is called again on every read, and its result is cast.
            2 -> (state.value as Function0<*>)() as u.z_2
            else -> state.value as Boolean
        }
    }
}

package animation

import androidx.compose.material3.RippleDefaults
import kotlin.jvm.internal.Lambda

class EmptyStateSupplier(arity: Int) : Lambda<Any?>(arity), Function0<Any?> {
    override fun invoke(): Any? {
        return RippleDefaults.RippleAlpha
    }

    companion object {
        /**
         * One shared instance is used, and invoke always returns the default ripple alpha.
         */
        @JvmField
        val instance = EmptyStateSupplier(0)
    }
}

package animation

import kotlin.jvm.internal.Lambda

class EmptyStateSupplier(arity: Int) : Lambda<Any?>(arity), Function0<Any?> {
    override fun invoke(): Any? {
        return DefaultStyle
    }

    companion object {
        /**
         * One shared instance is used, and invoke always returns DefaultStyle.
         */
        @JvmField
        val instance = EmptyStateSupplier(0)
    }
}

package focus

import kotlin.jvm.internal.Lambda

/** Zero-argument lambda returning `false` for id 0 and [Unit] for any other id. */
class ConstantResultFunction(
    arity: Int,
    @JvmField val id: Int
) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? {
        when (id) {
            0 -> {
                return false
            }

            else -> return Unit
        }
    }

    /**
     * Shared zero-argument instances, so callers need not allocate a new one for each use.
     */
    companion object {
        @JvmField
        val FALSE_SUPPLIER = ConstantResultFunction(0, 0)

        @JvmField
        val UNIT_SUPPLIER = ConstantResultFunction(0, 1)
    }
}

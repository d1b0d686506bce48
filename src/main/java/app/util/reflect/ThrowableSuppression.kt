/*
 * Looks up, once when the class is initialized, the public Throwable method named addSuppressed
 * that takes one Throwable, and keeps it in a static field.
 */
package app.util.reflect

import java.lang.reflect.Method

internal abstract class ThrowableSuppression {
    companion object {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            var adder: Method? = null
            for (method in methods) {
                if (method.name == "addSuppressed") {
                    val params = method.parameterTypes
                    if (params.size == 1 && params[0] == Throwable::class.java) {
                        adder = method
                        break
                    }
                }
            }
            // The first matching method wins; the field stays null when the runtime has no such
            // method.
            addSuppressedMethod = adder
            // Also scans for getSuppressed; the result is not kept.
            methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}

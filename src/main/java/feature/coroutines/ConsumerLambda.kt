/*
 * Single-argument function whose invoke only casts its argument by kind and then discards the
 * result. A wrong type or a null argument makes invoke throw. The three shared instances cover
 * kinds 0, 1 and 2.
 */
package feature.coroutines

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.text.input.ImeAction

class ConsumerLambda(
    arity: Int,
    val kind: Int
) : Lambda<Unit>(arity), Function1<Any?, Unit> {
    companion object {
        @JvmField
        val CONSUME_LONG = ConsumerLambda(1, 0)
        @JvmField
        val CONSUME_LIST = ConsumerLambda(1, 1)
        @JvmField
        val CONSUME_INFO = ConsumerLambda(1, 2)
    }

    override fun invoke(p: Any?) {
        when (kind) {
            // Any kind other than 0 or 1 expects an ImeAction.
            0 -> (p as Number).toLong()
            1 -> p as List<*>
            else -> p as ImeAction
        }
    }
}

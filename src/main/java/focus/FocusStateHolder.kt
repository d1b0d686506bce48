/*
 * Remembers the last focus state delivered and calls onStateChanged only when a new state differs
 * from the stored one.
 */
package focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusState

class FocusStateHolder : Modifier.Node(), FocusEventModifierNode {
    @JvmField var onStateChanged: ((FocusState) -> Unit)? = null

    @JvmField var focusState: FocusState? = null

    override fun onFocusEvent(focusState: FocusState) {
        if (this.focusState != focusState) {
            this.focusState = focusState
            onStateChanged!!.invoke(focusState)
        }
    }
}

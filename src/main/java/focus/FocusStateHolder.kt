package focus

import androidx.compose.ui.Modifier

class FocusStateHolder : Modifier.Node(), FocusStateListener {
    @JvmField var onStateChanged: ((FocusState) -> Unit)? = null

    @JvmField var focusState: FocusState? = null

    override fun setFocusState(focusState: FocusState) {
        // Repeated states are dropped. The first state that differs needs onStateChanged set, or
        // the !! throws.
        if (this.focusState != focusState) {
            this.focusState = focusState
            onStateChanged!!.invoke(focusState)
        }
    }
}

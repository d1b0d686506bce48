package app.chat.flow

class VerticalLayoutCheck : Function2<LayoutScope, LayoutState, Any?> {
    override fun invoke(scope: LayoutScope, layoutState: LayoutState): Any? {
        return packState(layoutState.node.readValue(), layoutState.orientation.value == SessionState.Vertical)
    }

    companion object {
        /**
         * Holds no state, so one shared instance can serve every call.
         */
        val instance = VerticalLayoutCheck()
    }
}

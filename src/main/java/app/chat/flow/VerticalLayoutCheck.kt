/*
 * Saver-style function that turns a TextFieldScrollerPosition into a two-item list: its scroll
 * offset and whether its orientation is vertical. The SaverScope argument is ignored, and the
 * companion instance is one shared object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.chat.flow

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.runtime.saveable.SaverScope

class VerticalLayoutCheck : Function2<SaverScope, TextFieldScrollerPosition, Any?> {
    override fun invoke(scope: SaverScope, layoutState: TextFieldScrollerPosition): Any? {
        return listOf(layoutState.offset, layoutState.orientation == Orientation.Vertical)
    }

    companion object {
        val instance = VerticalLayoutCheck()
    }
}

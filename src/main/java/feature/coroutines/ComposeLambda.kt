@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package feature.coroutines

import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.text.DefaultCursorThickness
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import kotlin.jvm.internal.Lambda

/**
 * One lambda class whose invoke behaviour is picked by switchId. The five fields are cast to
 * different types in each branch, so the argument order must match the branch that reads them.
 */
internal class ComposeLambda(
    val node: Any?,
    val state: Any?,
    val owner: Any?,
    val modifier: Any?,
    val density: Any?,
    val switchId: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Reorders the arguments for the cursor-drawing branch: value goes to node, cursorState to
     * state, offsetMap to owner, textState to modifier and brush to density. switchId 3 selects
     * the else branch.
     */
    constructor(
        cursorState: CursorAnimationState,
        offsetMap: OffsetMapping,
        value: TextFieldValue,
        textState: LegacyTextFieldState,
        brush: Brush,
    ) : this(value, cursorState, offsetMap, textState, brush, 3)

    override fun invoke(p1: Any?): Any? {
        return when (switchId) {
            0 -> {
                val config = p1 as LegacyTextInputMethodRequest
                val value = node as TextFieldValue
                // state is the text input node registered with the input service adapter.
                val inputNode = state as LegacyPlatformTextInputServiceAdapter.LegacyPlatformTextInputNode?
                val imeConfig = owner as ImeOptions
                val focusHandle = modifier as (List<*>) -> Unit
                val onValueChange = density as (Any?) -> Unit

                // Stores the value, options and both callbacks, plus the node's text field state,
                // selection manager and view configuration when there is a node.
                config.startInput(value, inputNode, imeConfig, focusHandle as (Any?) -> Unit, onValueChange)
                Unit
            }
            1 -> {
                val holder = node as ActivityResultLauncherHolder<Any?>
                val registry = state as ActivityResultRegistry
                val key = owner as String
                val contract = modifier as ActivityResultContract<Any?, Any?>
                val onResultState = density as MutableState<*>
                val callback = ActivityResultCallback<Any?> { (onResultState.value as (Any?) -> Any?).invoke(it) }
                // A request code is assigned once per key and kept, so later calls with the same
                // key reuse it. The callback is replaced on every call, but the request code is
                // not. An already parsed result for this key is delivered and removed before any
                // raw pending result is parsed and delivered.
                // The returned DisposableEffectResult keeps the holder it was built with.
                holder.launcher = registry.register(key, contract, callback)
                object : DisposableEffectResult {
                    override fun dispose() {
                        holder.unregister()
                    }
                }
            }
            2 -> {
                val popup = node as PopupLayout
                // The view is added to the window manager before its parameters are updated.
                popup.show()
                popup.updateParameters(
                    state as () -> Unit,
                    owner as PopupProperties,
                    modifier as String,
                    density as LayoutDirection,
                )
                object : DisposableEffectResult {
                    override fun dispose() {
                        popup.disposeComposition()
                        popup.dismiss()
                    }
                }
            }
            else -> {
                val drawScope = p1 as ContentDrawScope
                // Content is drawn first so the cursor lands on top. When alpha is 0, only the
                // content is drawn.
                drawScope.drawContent()
                val alpha = (state as CursorAnimationState).cursorAlpha
                if (alpha != 0f) {
                    val offsetMap = owner as OffsetMapping
                    val selection = (node as TextFieldValue).selection
                    // The selection start is the offset in the original text, mapped here to the
                    // transformed text.
                    val cursorOffset = offsetMap.originalToTransformed(selection.start)
                    val layoutResult = (modifier as LegacyTextFieldState).layoutResult
                    val cursorRect = if (layoutResult != null) {
                        layoutResult.value.getCursorRect(cursorOffset)
                    } else {
                        // With no layout yet, the cursor is a zero-size rect at the origin.
                        Rect(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    val strokeWidth = with(drawScope) { DefaultCursorThickness.toPx() }
                    val left = cursorRect.left
                    val halfWidth = strokeWidth / 2
                    // Keep the cursor line fully inside the drawing area.
                    var cursorX = left + halfWidth
                    val maxX = drawScope.size.width - halfWidth
                    if (cursorX > maxX) {
                        cursorX = maxX
                    }
                    if (cursorX < halfWidth) {
                        cursorX = halfWidth
                    }
                    val start = Offset(cursorX, cursorRect.top)
                    val end = Offset(cursorX, cursorRect.bottom)
                    val brush = density as Brush
                    // A butt-capped stroke of the brush at the cursor's alpha.
                    drawScope.drawLine(brush, start, end, strokeWidth, alpha = alpha)
                }
                Unit
            }
        }
    }
}

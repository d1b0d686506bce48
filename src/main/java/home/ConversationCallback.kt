/*
 * Packs two separate callbacks into one three-argument function, chosen by kind, with r as the
 * captured receiver. Kind 0 reads a group name, an optional members string and a selection list.
 * It then starts a SuspendAction coroutine on the ChatListViewModel unless a group is already
 * being created. Any other kind expects a null first argument, a Size and a draw lambda. It starts
 * a drag-and-drop on the View r with a shadow drawn by DragDecorationShadow and returns whether
 * the drag started.
 */
package home

import feature.coroutines.SuspendAction
import android.content.res.Resources
import android.view.View
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

public class ConversationCallback(private val kind: Int, private val r: Any?) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val name = p1 as String
                val members = p2 as String?
                val selected = p3 as List<*>
                val vm = r as ChatListViewModel
                // A call made while isCreatingGroup is true does nothing and returns Unit.
                if (!vm.uiState.value.isCreatingGroup) {
                    vm.viewModelScope.launch(
                        block = SuspendAction(vm, name, members, selected, null, 2),
                    )
                }
                return Unit
            }
            else -> {
                val result: Boolean?
                if (p1 == null) {
                    // p2 must be a Size, p3 a Function1 and r a View, or the casts throw
                    // ClassCastException.
                    val size = p2 as Size
                    val content = p3 as Function1<*, *>
                    val view: View = r as View
                    val resources: Resources = view.context.resources
                    val density = resources.displayMetrics.density
                    val fontScale = resources.configuration.fontScale
                    // Density of the view's current display and font scale.
                    val viewDensity = Density(density, fontScale)
                    @Suppress("UNCHECKED_CAST")
                    val shadowBuilder = DragDecorationShadow(viewDensity, size, content as DrawScope.() -> Unit)
                    result = view.startDragAndDrop(null, shadowBuilder, null, 0)
                } else {
                    // A non-null first argument always ends in IllegalStateException.
                    throw IllegalStateException()
                    result = null
                }
                return result
            }
        }
    }
}

/** Draws the dragged item's decoration, of the given size, as the drag shadow. */
private class DragDecorationShadow(
    private val density: Density,
    private val decorationSize: Size,
    private val drawDragDecoration: DrawScope.() -> Unit,
) : View.DragShadowBuilder() {
    override fun onProvideShadowMetrics(outShadowSize: android.graphics.Point, outShadowTouchPoint: android.graphics.Point) {
        outShadowSize.set(decorationSize.width.toInt(), decorationSize.height.toInt())
        // The shadow size is the decoration size truncated to Int, and the touch point is its
        // center. For example, 101.7 by 50.2 gives 101 by 50, touched at 50, 25.
        outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2)
    }

    override fun onDrawShadow(canvas: android.graphics.Canvas) {
        // Wraps the platform canvas in a Compose Canvas and runs the draw lambda at the captured
        // density, always left to right.
        CanvasDrawScope().draw(density, LayoutDirection.Ltr, Canvas(canvas), decorationSize, drawDragDecoration)
    }
}

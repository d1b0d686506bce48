package app.ui.node

import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.toAndroidDragEvent
import androidx.compose.ui.geometry.Offset
import app.ui.dragdrop.DragDropNode
import app.ui.dragdrop.containsPosition
import kotlin.jvm.internal.Ref

/**
 * Child visitor of [DragDropNode.dispatchDragLocation]: stores in [target] the first child whose
 * bounds hold the drag position and stops the traversal there.
 */
class NodeLambda(
    val target: Ref.ObjectRef<DragDropNode?>,
    val owner: DragDropNode,
    val event: DragAndDropEvent,
    val kind: Int,
) : (DragDropNode) -> Boolean {
    override fun invoke(child: DragDropNode): Boolean {
        val dragEvent = event.toAndroidDragEvent()
        if (containsPosition(child, Offset(dragEvent.x, dragEvent.y))) {
            target.element = child
            return false
        }
        return true
    }
}

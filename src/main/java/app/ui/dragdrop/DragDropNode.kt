/*
 * Passes drag-and-drop events down nested DragDropNode instances, remembering in parent the one
 * nested node under the pointer. dispatchDragLocation chooses that node: it keeps the remembered
 * one while containsPosition accepts the pointer, and otherwise searches attached children that
 * share DragDropTraverseKey. When the choice changes, it sends entered and exited events. Started,
 * entered and ended events only follow the remembered node, while exit and detach clear it.
 */
package app.ui.dragdrop

import android.view.DragEvent
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.toAndroidDragEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.traverseChildren
import app.ui.node.NodeLambda
import kotlin.jvm.internal.Ref

class DragDropNode : Modifier.Node(), TraversableNode {
    var parent: DragDropNode? = null

    override val traverseKey: Any
        get() = DragDropTraverseKey

    fun dispatchDragStarted(event: DragAndDropEvent): Boolean {
        // Returns false when no nested node is remembered; otherwise that node's answer decides.
        return parent?.dispatchDragStarted(event) == true
    }

    fun dispatchDragEntered(event: DragAndDropEvent) {
        parent?.dispatchDragEntered(event)
    }

    fun dispatchDragExited(event: DragAndDropEvent) {
        parent?.dispatchDragExited(event)
        // Cleared after forwarding, so the next location event searches again and sends entered.
        parent = null
    }

    // Keeps the current child while the drag stays inside it, otherwise looks for a new one
    // and sends enter/exit events when the target changes.
    fun dispatchDragLocation(event: DragAndDropEvent) {
        val current = parent
        val dragEvent = event.toAndroidDragEvent()
        val child = if (current != null && containsPosition(current, Offset(dragEvent.x, dragEvent.y))) {
            current
        } else if (node.isAttached) {
            val target = Ref.ObjectRef<DragDropNode?>()
            traverseChildren(NodeLambda(target, this, event, 12))
            target.element
        } else {
            null
        }
        if (child != null && current == null) {
            child.dispatchDragEntered(event)
            child.dispatchDragLocation(event)
        } else if (child == null && current != null) {
            current.dispatchDragExited(event)
        } else if (child != current) {
            child?.dispatchDragEntered(event)
            child?.dispatchDragLocation(event)
            current?.dispatchDragExited(event)
        } else {
            child?.dispatchDragLocation(event)
        }
        parent = child
    }

    fun dispatchDragEnded(event: DragAndDropEvent) {
        parent?.dispatchDragEnded(event)
    }

    override fun onDetach() {
        parent = null
    }
}

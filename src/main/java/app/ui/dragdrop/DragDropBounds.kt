package app.ui.dragdrop

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.requireLayoutCoordinates

/** Shared traverse key, so a [DragDropNode] only visits other drag-and-drop nodes. */
object DragDropTraverseKey

/**
 * True when the node is attached and the position, in root coordinates, falls inside its laid-out
 * bounds (edges included).
 */
fun containsPosition(node: DragDropNode, position: Offset): Boolean {
    if (!node.node.isAttached) return false
    val coordinates = node.requireLayoutCoordinates()
    if (!coordinates.isAttached) return false
    val topLeft = coordinates.positionInRoot()
    val left = topLeft.x
    val top = topLeft.y
    val right = left + coordinates.size.width
    val bottom = top + coordinates.size.height
    return position.x in left..right && position.y in top..bottom
}

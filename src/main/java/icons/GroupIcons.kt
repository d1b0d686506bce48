package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Group
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the group screens. */
object GroupIcons {
    fun group(): ImageVector = Icons.Filled.Group
}

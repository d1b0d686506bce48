package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's icon getters that name an icon by its use. */
object AppIcons {
    fun photoIcon(): ImageVector = Icons.Filled.PhotoCamera
}

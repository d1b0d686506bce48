package glyphs

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.vector.ImageVector

/** Leading icons of text fields. */
object FieldIcons {
    fun search(): ImageVector = Icons.Filled.Search
}

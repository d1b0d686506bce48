package app.ui.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Save
import androidx.compose.ui.graphics.vector.ImageVector

// The icon holders of the dialog and menu labels (GroupDialogContent). The vectors a label builds
// itself are kept here once built.

object Assets {
    var contentCopyIcon: ImageVector? = null
    var openInNewIcon: ImageVector? = null
    var personIcon: ImageVector? = null
    var personAddIcon: ImageVector? = null
}

object ExitIcons {
    var exitToApp: ImageVector? = null

    fun save(): ImageVector = Icons.Filled.Save
}

object ChatIcons {
    fun chat(): ImageVector = Icons.AutoMirrored.Filled.Chat
}

object GroupIcons {
    fun add(): ImageVector = Icons.Filled.Add
}

object StatusIcons {
    fun readReport(): ImageVector = Icons.Filled.DoneAll
}

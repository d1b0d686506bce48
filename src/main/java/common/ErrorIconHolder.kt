package common

import androidx.compose.ui.graphics.vector.ImageVector

/** Process-wide holder of the home screen's error icon; the home retry clears it before reloading. */
object ErrorIconHolder {
    @JvmField
    var icon: ImageVector? = null
}

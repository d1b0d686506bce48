package app.ui.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * Wraps content with a color taken from colors according to enabled and selected.
 */
internal class ColoredContentLambda(
    private val colors: NavigationBarItemColors,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val textStyle = MaterialTheme.typography.labelMedium
        // Disabled takes priority: enabled = false picks the disabled text color whatever
        // selected is. Otherwise selected picks the selected and unselected the unselected one.
        val targetColor = if (!enabled) {
            colors.disabledTextColor
        } else if (selected) {
            colors.selectedTextColor
        } else {
            colors.unselectedTextColor
        }
        // The chosen color is animated over 100 ms, and its value is read at each composition.
        CompositionLocalProvider(
            LocalContentColor provides animateColorAsState(targetColor, tween(100)).value,
            LocalTextStyle provides LocalTextStyle.current.merge(textStyle),
            content = content,
        )
    }
}

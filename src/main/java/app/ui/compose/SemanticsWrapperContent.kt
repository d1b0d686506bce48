/*
 * Wraps a composable so that it draws with an icon color from NavigationBarItemColors, animated
 * when it changes, and may hide its children's semantics. On each composition, invoke picks a
 * target color from enabled and selected, animates toward it over 100 ms, and builds a modifier
 * that clears semantics. It then provides the animated color as LocalContentColor to content
 * inside a centered Box.
 */
package app.ui.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics

/**
 * Draws [content] with an animated content color that follows the enabled and selected state, and clears the
 * semantics of [content] when [onClick] is present and either [clearAndSet] or [selected] is set.
 */
public class SemanticsWrapperContent(
    private val colors: NavigationBarItemColors,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val onClick: (@Composable () -> Unit)?,
    private val clearAndSet: Boolean,
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val background by animateColorAsState(
            targetValue = when {
                // Disabled is checked first, so a disabled item that is also selected gets the
                // disabled color.
                !enabled -> colors.disabledIconColor
                selected -> colors.selectedIconColor
                else -> colors.unselectedIconColor
            },
            animationSpec = tween(100),
        )

        val clearAndSetModifier =
            onClick?.let {
                // When onClick is null, the plain Modifier is used whatever clearAndSet and
                // selected are.
                if (clearAndSet || selected) Modifier.clearAndSetSemantics {} else Modifier
            } ?: Modifier

        Box(
            modifier = clearAndSetModifier,
            contentAlignment = Alignment.Center,
        ) {
            CompositionLocalProvider(LocalContentColor provides background, content = content)
        }
    }
}

@file:JvmName("ComposeInterop")

package app.ui.compose

import androidx.compose.foundation.Indication
import androidx.compose.foundation.b_2
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role

// Java callers reach the foundation modifiers whose Kotlin names carry value-class parameters
// (Color, Role) through these plain-named entries.

/** Fills the shape with the packed ARGB colour (the value of a Color). */
fun background(modifier: Modifier, color: Long, shape: Shape): Modifier =
    modifier.background(Color(color.toULong()), shape)

@JvmName("clickable")
fun clickable(
    modifier: Modifier,
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    onClick: () -> Unit,
): Modifier = modifier.clickable(interactionSource, indication, enabled, onClickLabel, role, onClick)

/**
 * Clickable whose indication gets its own remembered interaction source, built by [b_2] at
 * composition.
 */
@JvmName("composedClickable")
fun composedClickable(
    modifier: Modifier,
    indication: Indication?,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    onClick: () -> Unit,
): Modifier = modifier.composed(factory = b_2(indication, enabled, onClickLabel, role, onClick) as @Composable Modifier.() -> Modifier)

/** Clickable with the indication of LocalIndication and no role. */
fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: () -> Unit): Modifier =
    modifier.clickable(enabled, onClickLabel, null, onClick)

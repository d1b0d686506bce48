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
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width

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

/** material3 Text in the packed [color] (0: the theme's colour), for Java callers. */
@Composable
@JvmName("text")
fun text(text: String, color: Long) =
    androidx.compose.material3.Text(text, color = if (color == 0L) Color.Unspecified else Color(color.toULong()))

/** The packed [color] with its alpha set to [alpha]. */
fun withAlpha(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

/** Modifier.size in dp, for Java callers. */
fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

/** Modifier.width in dp, for Java callers. */
fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

/** material3's indeterminate circular progress in the packed [color] with a [strokeWidth] in dp. */
@Composable
@JvmName("circularProgress")
fun circularProgress(modifier: Modifier, color: Long, strokeWidth: Float) =
    androidx.compose.material3.CircularProgressIndicator(modifier, Color(color.toULong()), strokeWidth.dp)

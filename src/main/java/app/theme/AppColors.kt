package app.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The app's dark-blue palette. Callers name some colours in PascalCase and some in camelCase; both
 * spellings stand for the same colour.
 */
object AppColors {
    val Background = Color(0xFF04142D)
    val Surface = Color(0xFF0B2347)
    val Accent = Color(0xFF0B72E7)
    val Border = Color(0xFF1F3B66)
    val PrimaryText = Color(0xFFF2F6FC)
    val SecondaryText = Color(0xFFA9BCD8)
    val SurfaceVariant = Color(0xFF123058)
    val Outline = Border
    val Danger = Color(0xFFE5484D)
    val Warning = Color(0xFFE0A030)
    val Success = Color(0xFF2FB87A)
    @get:JvmName("onSurfaceColor") val OnSurface = PrimaryText
    @get:JvmName("onSurfaceVariantColor") val OnSurfaceVariant = SecondaryText

    @get:JvmName("backgroundColor") val background = Background
    @get:JvmName("surfaceColor") val surface = Surface
    val primary = Accent
    val onSurface = PrimaryText
    val onSurfaceVariant = SecondaryText

    /** Fades from clear to the background colour, so text over a picture stays readable. */
    val bottomGradient = Brush.verticalGradient(listOf(Color.Transparent, Background))
}

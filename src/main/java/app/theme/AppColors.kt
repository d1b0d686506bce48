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
    @get:JvmName("primaryValue") val Primary = Accent
    val Secondary = Color(0xFF3D8BFF)
    val TextPrimary = PrimaryText
    val TextSecondary = SecondaryText
    val TextMuted = Color(0xFF6F86A8)
    val OnAccent = Color.White
    val CardBackground = Surface
    val CaptionBackground = Color(0xCC04142D)
    val CaptionText = PrimaryText
    val CloseButtonBackground = Color(0x99000000)
    @get:JvmName("textPrimaryColor") val textPrimary = PrimaryText
    @get:JvmName("textSecondaryColor") val textSecondary = SecondaryText
    @get:JvmName("accentColorValue") val accent = Accent
    val accentBright = Color(0xFF4FA3FF)
    @get:JvmName("dangerColor") val danger = Danger
    val dangerContainer = Color(0x33E5484D)
    @get:JvmName("warningColor") val warning = Warning
    val warningContainer = Color(0x33E0A030)
    @get:JvmName("outlineColor") val outline = Border
    val online = Success
    val bodyText = PrimaryText
    val labelText = SecondaryText
    val contentLight = Color(0xFFDCE6F5)
    val menuContainer = Surface
    @get:JvmName("menuTextColor") val menuText = PrimaryText
    @get:JvmName("sendAccentColor") val sendAccent = Accent
    @get:JvmName("textColorValue") val textColor = PrimaryText
    val recorderContainer = Color(0xFF16365F)
    val noticeContainer = Color(0x330B72E7)
    val divider = Border
    val muted = TextMuted

    @get:JvmName("backgroundColor") val background = Background
    @get:JvmName("surfaceColor") val surface = Surface
    @get:JvmName("primaryColor") val primary = Accent
    @get:JvmName("successColor") val success = Success
    @get:JvmName("destructiveColor") val destructive = Danger
    @get:JvmName("secondaryColor") val secondary = Secondary
    @get:JvmName("tertiaryColor") val tertiary = accentBright
    val error = Danger
    val onSurface = PrimaryText
    val onSurfaceVariant = SecondaryText

    /** Fades from clear to the background colour, so text over a picture stays readable. */
    val bottomGradient = Brush.verticalGradient(listOf(Color.Transparent, Background))
}

// The call screen's names for the same palette.
val AccentColor = AppColors.Accent
val BorderColor = AppColors.Border
val DangerColor = AppColors.Danger
val MutedTextColor = AppColors.SecondaryText
val OnAccentColor = AppColors.OnAccent
val StatusColor = AppColors.Success
val SurfaceColor = AppColors.Surface

// The group screens' names for the same palette.
val CardSurface = AppColors.Surface
val DialogSurface = AppColors.Surface
val MenuSurface = AppColors.Surface
val OnlineColor = AppColors.Success
val TextPrimary = AppColors.PrimaryText
val TextSecondary = AppColors.SecondaryText

/** The colour of a control in its plain state, for labels drawn in it. */
object ThemeColors {
    val default = AppColors.Accent
}

package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The app's Compose theme, and its text for the Java lambda classes (which see a colour as a long). */
object ChatCompose {
    /** The dark Material theme the whole app draws in, around [content]. */
    @JvmStatic
    @Composable
    fun appTheme(content: @Composable () -> Unit) = MaterialTheme(colorScheme = darkColorScheme(), content = content)

    /** Material text in [color]; 0 keeps the theme's text colour. */
    @JvmStatic
    @Composable
    fun text(text: String, color: Long) = Text(text, color = if (color == 0L) Color.Unspecified else Color(color.toULong()))
}

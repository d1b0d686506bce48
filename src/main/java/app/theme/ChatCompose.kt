package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/** The app's Compose theme. */
object ChatCompose {
    /** The dark Material theme the whole app draws in, around [content]. */
    @JvmStatic
    @Composable
    fun appTheme(content: @Composable () -> Unit) = MaterialTheme(colorScheme = darkColorScheme(), content = content)
}

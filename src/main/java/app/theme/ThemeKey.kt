/*
 * Pairs a Resources.Theme with an integer id as a key that is equal and hashed by both values.
 */
package app.theme

import android.content.res.Resources

class ThemeKey(
    val theme: Resources.Theme,
    val id: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ThemeKey) {
            return false
        }
        return theme == other.theme && id == other.id
    }

    override fun hashCode(): Int {
        var result = theme.hashCode()
        // Combines both fields with the usual 31 multiplier, consistent with equals.
        result = 31 * result + id
        return result
    }

    override fun toString(): String {
        return "Key(theme=$theme, id=$id)"
    }
}

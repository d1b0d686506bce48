/*
 * Groups fifteen Material 3 text styles into one value type whose equality, hash and string form
 * cover every style. Each constructor parameter defaults to the matching style of one shared
 * MaterialTypography instance, so any style left out equals the library default. equals, hashCode
 * and toString are written by hand, and each lists all fifteen styles in the same order.
 */
package app.ui.compose

import androidx.compose.ui.text.TextStyle
import androidx.compose.material3.Typography as MaterialTypography

/** The Material 3 default styles, built from the library's typography tokens. */
private val DefaultStyles = MaterialTypography()

/**
 * Holds fifteen text styles, each defaulting to the same style of the Material 3 defaults. Any style added here must also
 * be added to equals, hashCode and toString.
 */
public class Typography(
	public val displayLarge: TextStyle = DefaultStyles.displayLarge,
	public val displayMedium: TextStyle = DefaultStyles.displayMedium,
	public val displaySmall: TextStyle = DefaultStyles.displaySmall,
	public val headlineLarge: TextStyle = DefaultStyles.headlineLarge,
	public val headlineMedium: TextStyle = DefaultStyles.headlineMedium,
	public val headlineSmall: TextStyle = DefaultStyles.headlineSmall,
	public val titleLarge: TextStyle = DefaultStyles.titleLarge,
	public val titleMedium: TextStyle = DefaultStyles.titleMedium,
	public val titleSmall: TextStyle = DefaultStyles.titleSmall,
	public val bodyLarge: TextStyle = DefaultStyles.bodyLarge,
	public val bodyMedium: TextStyle = DefaultStyles.bodyMedium,
	public val bodySmall: TextStyle = DefaultStyles.bodySmall,
	public val labelLarge: TextStyle = DefaultStyles.labelLarge,
	public val labelMedium: TextStyle = DefaultStyles.labelMedium,
	public val labelSmall: TextStyle = DefaultStyles.labelSmall,
) {

	// Checks identity first, then type, then each style in declaration order, and returns false at
	// the first style that differs. Two instances whose fifteen styles are all equal are equal.
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is Typography) return false
		if (displayLarge != other.displayLarge) return false
		if (displayMedium != other.displayMedium) return false
		if (displaySmall != other.displaySmall) return false
		if (headlineLarge != other.headlineLarge) return false
		if (headlineMedium != other.headlineMedium) return false
		if (headlineSmall != other.headlineSmall) return false
		if (titleLarge != other.titleLarge) return false
		if (titleMedium != other.titleMedium) return false
		if (titleSmall != other.titleSmall) return false
		if (bodyLarge != other.bodyLarge) return false
		if (bodyMedium != other.bodyMedium) return false
		if (bodySmall != other.bodySmall) return false
		if (labelLarge != other.labelLarge) return false
		if (labelMedium != other.labelMedium) return false
		if (labelSmall != other.labelSmall) return false
		return true
	}

	override fun hashCode(): Int {
		// Folds the styles in declaration order with the multiplier 31. The result starts at
		// displayLarge's hash, and each later style gives result = 31 * result + its hash, with
		// Int overflow wrapping around. Instances that are equal under equals therefore get equal
		// hashes.
		var result = displayLarge.hashCode()
		result = 31 * result + displayMedium.hashCode()
		result = 31 * result + displaySmall.hashCode()
		result = 31 * result + headlineLarge.hashCode()
		result = 31 * result + headlineMedium.hashCode()
		result = 31 * result + headlineSmall.hashCode()
		result = 31 * result + titleLarge.hashCode()
		result = 31 * result + titleMedium.hashCode()
		result = 31 * result + titleSmall.hashCode()
		result = 31 * result + bodyLarge.hashCode()
		result = 31 * result + bodyMedium.hashCode()
		result = 31 * result + bodySmall.hashCode()
		result = 31 * result + labelLarge.hashCode()
		result = 31 * result + labelMedium.hashCode()
		result = 31 * result + labelSmall.hashCode()
		return result
	}

	// Joins each style's own toString after its name, in declaration order, and closes with a
	// parenthesis.
	override fun toString(): String =
		"Typography(displayLarge=" + displayLarge + ", displayMedium=" + displayMedium + ",displaySmall=" + displaySmall +
			", headlineLarge=" + headlineLarge + ", headlineMedium=" + headlineMedium + ", headlineSmall=" + headlineSmall +
			", titleLarge=" + titleLarge + ", titleMedium=" + titleMedium + ", titleSmall=" + titleSmall +
			", bodyLarge=" + bodyLarge + ", bodyMedium=" + bodyMedium + ", bodySmall=" + bodySmall +
			", labelLarge=" + labelLarge + ", labelMedium=" + labelMedium + ", labelSmall=" + labelSmall + ")"
}

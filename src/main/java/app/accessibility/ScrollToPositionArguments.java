package app.accessibility;

/**
 * Argument type registered for the scroll-to-position action in AccessibilityActionCompat.
 */
public abstract class ScrollToPositionArguments extends j5.a_2 {
}

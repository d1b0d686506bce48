package app.accessibility;

/**
 * Argument type registered for the set-progress action in AccessibilityActionCompat.
 */
public abstract class SetProgressArguments extends j5.a_2 {
}

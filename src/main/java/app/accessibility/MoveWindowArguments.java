package app.accessibility;

/**
 * Argument type registered for the move-window action in AccessibilityActionCompat.
 */
public abstract class MoveWindowArguments extends j5.a_2 {
}

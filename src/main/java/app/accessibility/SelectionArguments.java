package app.accessibility;

/**
 * Argument type registered for the action with id 131072.
 */
public abstract class SelectionArguments extends j5.a_2 {
}

package app.accessibility;

/**
 * Argument type registered for the action with id 2097152.
 */
public abstract class SetTextArguments extends j5.a_2 {
}

package app.accessibility;

/**
 * Argument type registered for the actions with ids 256 and 512.
 */
public abstract class MovementGranularityArguments extends j5.a_2 {
}

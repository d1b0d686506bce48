package app.accessibility;

/**
 * Argument type registered for the actions with ids 1024 and 2048.
 */
public abstract class HtmlElementArguments extends j5.a_2 {
}

/*
 * Empty abstract CommandArguments subtype, given as the argument class for action ids 1024 and
 * 2048.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public abstract class HtmlElementArguments extends AccessibilityViewCommand.CommandArguments {
}

/*
 * Empty abstract CommandArguments subtype, given as the argument class for action id 131072.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public abstract class SelectionArguments extends AccessibilityViewCommand.CommandArguments {
}

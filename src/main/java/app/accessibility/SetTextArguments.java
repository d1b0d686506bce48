/*
 * Empty abstract CommandArguments subtype, given as the argument class for action id 2097152.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public abstract class SetTextArguments extends AccessibilityViewCommand.CommandArguments {
}

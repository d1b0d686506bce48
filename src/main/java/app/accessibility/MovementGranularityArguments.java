/*
 * Empty abstract CommandArguments subtype, given as the argument class for action ids 256 and 512.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public abstract class MovementGranularityArguments extends AccessibilityViewCommand.CommandArguments {
}

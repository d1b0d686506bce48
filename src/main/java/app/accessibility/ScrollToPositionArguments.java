/*
 * Empty abstract CommandArguments subtype, given as the argument class for the scroll-to-position
 * action.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public abstract class ScrollToPositionArguments extends AccessibilityViewCommand.CommandArguments {
}

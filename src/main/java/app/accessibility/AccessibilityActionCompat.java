/*
 * Wraps an Android AccessibilityAction together with an integer action id, and builds a fixed
 * table of instances once, in the static initializer, keeping eight of them as public constants.
 * Equality and hashing depend only on the wrapped platform action and ignore actionId. toString
 * asks the androidx library's own wrapper for the symbolic name of the id. When that name is
 * ACTION_UNKNOWN, it uses the platform action's label instead.
 */
package app.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityActionCompat {

    /**
     * Assigned once in the static block below. The legacy ids there are the platform's
     * power-of-two action values, for example 64 for accessibility focus and 128 to clear it.
     */
    public static final AccessibilityActionCompat ACTION_ACCESSIBILITY_FOCUS;
    public static final AccessibilityActionCompat ACTION_CLEAR_ACCESSIBILITY_FOCUS;
    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;
    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_LEFT;
    public static final AccessibilityActionCompat ACTION_SCROLL_RIGHT;
    public static final AccessibilityActionCompat ACTION_SCROLL_UP;
    /**
     * Either a power-of-two bit for the older actions or an android.R.id resource for the newer
     * ones. In this class it is read only by toString.
     */
    public final int actionId;
    /**
     * Declared as Object, but toString casts it to AccessibilityAction. The constructor replaces a
     * null argument with a freshly built action, so it is not null after construction.
     */
    public final Object platformAction;

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object obj2 = ((AccessibilityActionCompat) obj).platformAction;
        Object obj3 = this.platformAction;
        if (obj3 == null) {
            if (obj2 != null) {
                return false;
            }
        } else if (!obj3.equals(obj2)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object obj = this.platformAction;
        return obj != null ? obj.hashCode() : 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        String symbolicName = getActionSymbolicName(this.actionId);
        // This exact string comparison depends on the text the library produces for ids it does
        // not recognise.
        if (symbolicName.equals("ACTION_UNKNOWN")) {
            Object obj = this.platformAction;
            if (((AccessibilityAction) obj).getLabel() != null) {
                symbolicName = ((AccessibilityAction) obj).getLabel().toString();
            }
        }
        sb.append(symbolicName);
        return sb.toString();
    }

    static {
        // The legacy ids are built with a null label, so the constructor creates each platform
        // action from the id alone. Only the assignments to the final constants keep a reference
        // to an instance.
        new AccessibilityActionCompat(1, (String) null);
        new AccessibilityActionCompat(2, (String) null);
        new AccessibilityActionCompat(4, (String) null);
        new AccessibilityActionCompat(8, (String) null);
        new AccessibilityActionCompat(16, (String) null);
        new AccessibilityActionCompat(32, (String) null);
        ACTION_ACCESSIBILITY_FOCUS = new AccessibilityActionCompat(64, (String) null);
        ACTION_CLEAR_ACCESSIBILITY_FOCUS = new AccessibilityActionCompat(128, (String) null);
        // Argument classes such as MovementGranularityArguments are passed with a null action, so
        // the platform action is still built from id 256 or 512.
        new AccessibilityActionCompat(null, 256, null, MovementGranularityArguments.class);
        new AccessibilityActionCompat(null, 512, null, MovementGranularityArguments.class);
        new AccessibilityActionCompat(null, 1024, null, HtmlElementArguments.class);
        new AccessibilityActionCompat(null, 2048, null, HtmlElementArguments.class);
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(4096, (String) null);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(8192, (String) null);
        new AccessibilityActionCompat(16384, (String) null);
        new AccessibilityActionCompat(32768, (String) null);
        new AccessibilityActionCompat(65536, (String) null);
        new AccessibilityActionCompat(null, 131072, null, SelectionArguments.class);
        new AccessibilityActionCompat(262144, (String) null);
        new AccessibilityActionCompat(524288, (String) null);
        new AccessibilityActionCompat(1048576, (String) null);
        new AccessibilityActionCompat(null, 2097152, null, SetTextArguments.class);
        // i is the device's SDK level. Actions guarded by a check below get a null action on older
        // levels, so the constructor falls back to new AccessibilityAction(resourceId, null). For
        // example, on level 28 PAGE_UP is built from android.R.id.accessibilityActionPageUp.
        int i = Build.VERSION.SDK_INT;
        // Lines without a level check read the platform's predefined action constant on every
        // device.
        new AccessibilityActionCompat(AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null, null);
        new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, null, ScrollToPositionArguments.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null, null);
        ACTION_SCROLL_LEFT = new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null, null);
        ACTION_SCROLL_RIGHT = new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null, null);
        new AccessibilityActionCompat(i >= 29 ? AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null, null);
        new AccessibilityActionCompat(i >= 29 ? AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null, null);
        new AccessibilityActionCompat(i >= 29 ? AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null, null);
        new AccessibilityActionCompat(i >= 29 ? AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null, null);
        new AccessibilityActionCompat(AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null, null);
        new AccessibilityActionCompat(AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, null, SetProgressArguments.class);
        new AccessibilityActionCompat(AccessibilityAction.ACTION_MOVE_WINDOW, android.R.id.accessibilityActionMoveWindow, null, MoveWindowArguments.class);
        // Tooltip actions use the platform constant from level 28; below that they are rebuilt
        // from the resource id.
        new AccessibilityActionCompat(i >= 28 ? AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null, null);
        new AccessibilityActionCompat(i >= 28 ? AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null, null);
        // The same pattern repeats with thresholds 30, 32 and 33 for the actions that follow.
        new AccessibilityActionCompat(i >= 30 ? AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null, null);
        new AccessibilityActionCompat(i >= 30 ? AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null, null);
        new AccessibilityActionCompat(i >= 32 ? AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null, null);
        new AccessibilityActionCompat(i >= 32 ? AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null, null);
        new AccessibilityActionCompat(i >= 32 ? AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null, null);
        new AccessibilityActionCompat(i >= 33 ? AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null, null);
        // The scroll-in-direction action is taken only from level 34 on.
        new AccessibilityActionCompat(i >= 34 ? AccessibilityAction.ACTION_SCROLL_IN_DIRECTION : null, android.R.id.accessibilityActionScrollInDirection, null, null);
    }

    /**
     * The library's name for an action id ("ACTION_FOCUS", ...), or "ACTION_UNKNOWN", read from
     * the public toString of the library's own action wrapper.
     */
    private static String getActionSymbolicName(int actionId) {
        // A null label is enough here, because the string is used only for its symbolic name.
        String text = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(actionId, null).toString();
        // Keeps the text after the first ": ". For example, "AccessibilityActionCompat:
        // ACTION_FOCUS" becomes "ACTION_FOCUS". If ": " were absent, indexOf returns -1 and the
        // substring starts at index 1.
        return text.substring(text.indexOf(": ") + 2);
    }

    /**
     * Passes a null platform action, so the action is always built from the id and label.
     */
    public AccessibilityActionCompat(int i, String str) {
        this(null, i, str, null);
    }

    /**
     * The label is used only when no action is given; a supplied action keeps its own label.
     */
    public AccessibilityActionCompat(Object action, int i, CharSequence charSequence, Class cls) {
        this.actionId = i;
        // Without a platform action, one is built from the id and label.
        if (action == null) {
            this.platformAction = new AccessibilityAction(i, charSequence);
        } else {
            this.platformAction = action;
        }
    }
}

/*
 * Static view helpers. One installs an accessibility delegate after making sure accessibility
 * services do not skip the view. The other attaches a window-insets animation callback: on API 30
 * and later it uses the platform callback, and below that it stores a handler in a view tag and
 * uses an apply-insets listener to drive the animation.
 */
package app.ui.insets;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;

import app.lorsarel.privatechat.R;

import java.util.WeakHashMap;

public abstract class WindowInsetsHelper {
    public static final int NO_FLAGS = 0;

    static {
        new WeakHashMap<>();
    }

    public static void setAccessibilityDelegateCompat(ViewGroup viewGroup, AccessibilityDelegateCompat delegateCompat) {
        // A view left at AUTO may be skipped by accessibility services, so it is promoted to YES
        // before the delegate is set. An explicit NO or NO_HIDE_DESCENDANTS setting is kept.
        if (viewGroup.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            viewGroup.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        ViewCompat.setAccessibilityDelegate(viewGroup, delegateCompat);
    }

    public static void setWindowInsetsAnimationCallback(View view, WindowInsetsAnimationCompat.Callback insetsAnimationCallback) {
        if (Build.VERSION.SDK_INT >= 30) {
            // for sdk 30 and above use the platform callback directly
            view.setWindowInsetsAnimationCallback(
                    insetsAnimationCallback != null ? new WindowInsetsAnimationCallbackWrapper(insetsAnimationCallback) : null);
        } else {
            PathInterpolator interpolator = InsetsAnimationUtils.INTERPOLATOR;
            // A view with a tag under tag_on_apply_window_listener already has an apply-insets
            // listener from elsewhere, and that listener is neither replaced nor cleared below.
            Object existingListener = view.getTag(R.id.tag_on_apply_window_listener);

            if (insetsAnimationCallback == null) {
                // Remove the stored callback
                view.setTag(R.id.tag_window_insets_animation_callback, null);
                if (existingListener == null) {
                    // The listener is cleared only when no other listener was tagged, so removing
                    // the callback never detaches a listener registered elsewhere.
                    view.setOnApplyWindowInsetsListener(null);
                }
            } else {
                InsetsAnimationHandler listener = new InsetsAnimationHandler(view, insetsAnimationCallback);
                // The handler is stored in the tag whether or not it also becomes the view's
                // listener.
                view.setTag(R.id.tag_window_insets_animation_callback, listener);
                // Only install the handler when no other apply-insets listener is registered
                if (existingListener == null) {
                    view.setOnApplyWindowInsetsListener(listener);
                }
            }
        }
    }
}

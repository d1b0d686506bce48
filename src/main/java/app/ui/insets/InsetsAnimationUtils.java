/*
 * Delivers the stages of an emulated window-insets animation to the callbacks found on a view
 * tree. Each dispatch method reads the view's callback through getCallback and calls its stage. It
 * then recurses depth first into a ViewGroup's children in index order. A callback in
 * DISPATCH_MODE_STOP keeps that stage from all of its descendants. Prepare and start come from
 * InsetsAnimationHandler. The four walks differ only in the stage they call, and progress also
 * passes on whatever insets a callback returns.
 */
package app.ui.insets;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import app.lorsarel.privatechat.R;

import java.util.List;

/**
 * Hands the stages of an emulated inset animation (below API 30) to the callbacks installed on a
 * view and its descendants, in tree order; a callback in DISPATCH_MODE_STOP hides its subtree.
 */
public final class InsetsAnimationUtils {
    /** Fast start and a slight overshoot, as an inset sliding into place. */
    public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);

    /**
     * Only static helpers; no instances are made.
     */
    private InsetsAnimationUtils() {
    }

    /** The callback that WindowInsetsHelper stored on the view, or null. */
    public static WindowInsetsAnimationCompat.Callback getCallback(View view) {
        // Only a tag that holds an InsetsAnimationHandler counts. Any other object, or no tag,
        // gives null, and the dispatch methods then just pass through that view to its children.
        Object handler = view.getTag(R.id.tag_window_insets_animation_callback);
        return handler instanceof InsetsAnimationHandler ? ((InsetsAnimationHandler) handler).callback : null;
    }

    /**
     * A parent receives prepare before its children, and a view without a callback is walked
     * through.
     */
    public static void dispatchPrepare(View view, WindowInsetsAnimationCompat animation) {
        WindowInsetsAnimationCompat.Callback callback = getCallback(view);
        if (callback != null) {
            callback.onPrepare(animation);
            // Returning before the child loop skips the whole subtree, including any callbacks
            // nested deeper.
            if (callback.getDispatchMode() == WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchPrepare(group.getChildAt(i), animation);
            }
        }
    }

    /**
     * Every callback reached receives the same animation and bounds; nothing is changed on the way
     * down.
     */
    public static void dispatchStart(View view, WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
        WindowInsetsAnimationCompat.Callback callback = getCallback(view);
        if (callback != null) {
            callback.onStart(animation, bounds);
            if (callback.getDispatchMode() == WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchStart(group.getChildAt(i), animation, bounds);
            }
        }
    }

    /** A callback may consume part of the insets; its children receive what it returns. */
    public static void dispatchProgress(View view, WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> running) {
        WindowInsetsAnimationCompat.Callback callback = getCallback(view);
        WindowInsetsCompat forChildren = insets;
        if (callback != null) {
            // The returned insets replace the incoming ones for this view's children only; its
            // siblings still receive the parent's value.
            forChildren = callback.onProgress(insets, running);
            if (callback.getDispatchMode() == WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchProgress(group.getChildAt(i), forChildren, running);
            }
        }
    }

    /**
     * The same walk as start, so the views that saw onStart also see onEnd while the tags and
     * dispatch modes stay the same.
     */
    public static void dispatchEnd(View view, WindowInsetsAnimationCompat animation) {
        WindowInsetsAnimationCompat.Callback callback = getCallback(view);
        if (callback != null) {
            callback.onEnd(animation);
            if (callback.getDispatchMode() == WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchEnd(group.getChildAt(i), animation);
            }
        }
    }
}

/*
 * Per-frame listener that emulates an insets animation through a ValueAnimator. Each frame it
 * records the raw fraction, reads back the interpolated fraction and builds an insets value from
 * the two insets sets. It then sends that value, together with this single running animation, to
 * the view's callbacks. For every type in the mask the result moves from the endInsets values at
 * fraction 0 to the startInsets values at fraction 1. Types outside the mask are copied from
 * startInsets unchanged.
 */
package app.ui.insets;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Collections;
import java.util.List;

/**
 * Interpolates the animated inset types on every animation frame and dispatches the result to the view.
 */
public final class InsetsAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final WindowInsetsAnimationCompat state;
    public final WindowInsetsCompat startInsets;
    public final WindowInsetsCompat endInsets;
    /**
     * Bit mask of inset types to interpolate; only the bits from 1 to 256 are examined.
     */
    public final int types;

    public final View view;


    public InsetsAnimationUpdater(WindowInsetsAnimationCompat state, WindowInsetsCompat startInsets, WindowInsetsCompat endInsets,
            int types, View view) {
        this.state = state;
        this.startInsets = startInsets;
        this.endInsets = endInsets;
        this.types = types;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float rawFraction = animator.getAnimatedFraction();
        WindowInsetsAnimationCompat state = this.state;
        WindowInsetsAnimationCompat fraction = state;
        fraction.setFraction(rawFraction);
        // From this point rawFraction holds the interpolated value, so the easing comes from the
        // animation's own interpolator.
        rawFraction = fraction.getInterpolatedFraction();
        PathInterpolator interpolator = InsetsAnimationUtils.INTERPOLATOR;
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsCompat startInsets = this.startInsets;
        WindowInsetsCompat.Builder builder;
        if (sdk >= 30) {
            builder = new WindowInsetsCompat.Builder(startInsets);
        } else if (sdk >= 29) {
            builder = new WindowInsetsCompat.Builder(startInsets);
        } else {
            builder = new WindowInsetsCompat.Builder(startInsets);
        }
        // inset types are single-bit flags from 1 up to 256
        for (int type = 1; type <= 256; type <<= 1) {
            // Each type is visited one bit at a time, so every type, animated or not, gets an
            // explicit entry in the builder.
            int animated = this.types & type;
            WindowInsetsCompat startImpl = startInsets;
            if (animated == 0) {
                builder.setInsets(type, startImpl.getInsets(type));
            } else {
                Insets start = startImpl.getInsets(type);
                Insets end = this.endInsets.getInsets(type);
                int left = start.left;
                int bottom = start.bottom;
                int right = start.right;
                int top = start.top;
                float leftDelta = left - end.left;
                float remaining = 1.0F - rawFraction;
                // Each side moves by (start minus end) times (1 minus fraction), with 0.5 added
                // before truncation. For example, a start bottom of 800, an end bottom of 0 and a
                // fraction of 0.25 give an offset of 600, so the bottom becomes 800 minus 600,
                // which is 200. At fraction 1 the offset is 0 and the start value is reached.
                int leftOffset = (int) (leftDelta * remaining + 0.5);
                int topOffset = (int) ((top - end.top) * remaining + 0.5);
                int rightOffset = (int) ((right - end.right) * remaining + 0.5);
                int bottomOffset = (int) ((bottom - end.bottom) * remaining + 0.5);
                // Each side is clamped so that no inset goes below zero.
                int newLeft = Math.max(0, left - leftOffset);
                int newTop = Math.max(0, top - topOffset);
                int newRight = Math.max(0, right - rightOffset);
                int newBottom = Math.max(0, bottom - bottomOffset);
                builder.setInsets(type, newLeft == leftOffset && newTop == topOffset && newRight == rightOffset && newBottom == bottomOffset
                        ? start : Insets.of(newLeft, newTop, newRight, newBottom));
            }
        }
        WindowInsetsCompat insets = builder.build();
        // The progress callback receives a one-element list that holds only this animation.
        List<WindowInsetsAnimationCompat> running = Collections.singletonList(state);
        InsetsAnimationUtils.dispatchProgress(view, insets, running);
    }
}

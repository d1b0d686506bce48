/*
 * Plays window-inset changes as an animation below API 30. The handler keeps the insets it last
 * saw and compares each new set with them, one type at a time. For the types that changed it
 * builds a single animation. Prepare is sent at once through InsetsAnimationUtils. Start and the
 * animator wait for the next pre-draw, and the update and end listeners attached here carry it
 * from there.
 */
package app.ui.insets;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Below API 30: watches the insets applied to the view and, when some inset types change, plays
 * the change as an animation through the stored callback (prepare, start before the next draw,
 * progress every frame, end).
 */
public final class InsetsAnimationHandler implements View.OnApplyWindowInsetsListener {
    private static final long DURATION_MS = 160;

    public final WindowInsetsAnimationCompat.Callback callback;
    private WindowInsetsCompat lastInsets;

    public InsetsAnimationHandler(View view, WindowInsetsAnimationCompat.Callback callback) {
        this.callback = callback;
        // The view may have no root insets yet, so this can be null; the first apply then only
        // records the insets.
        this.lastInsets = ViewCompat.getRootWindowInsets(view);
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        WindowInsetsCompat target = WindowInsetsCompat.toWindowInsetsCompat(insets, view);
        // Before the first layout, or with nothing to start from, the insets are only recorded.
        if (!view.isLaidOut() || this.lastInsets == null) {
            this.lastInsets = target;
            return view.onApplyWindowInsets(insets);
        }
        final WindowInsetsCompat start = this.lastInsets;
        int types = 0;
        // Each single-bit type mask from 1 to 256 whose insets differ from the start joins the
        // mask; if only types 2 and 8 changed, types ends as 10.
        for (int type = 1; type <= 256; type <<= 1) {
            if (!target.getInsets(type).equals(start.getInsets(type))) {
                types |= type;
            }
        }
        // Recorded before the early return, so the next change is measured from these insets even
        // when nothing animates.
        this.lastInsets = target;
        if (types == 0) {
            return view.onApplyWindowInsets(insets);
        }
        final WindowInsetsAnimationCompat animation = new WindowInsetsAnimationCompat(types, InsetsAnimationUtils.INTERPOLATOR, DURATION_MS);
        animation.setFraction(0.0f);
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(animation.getDurationMillis());
        // At each side the bounds run from the smaller to the larger inset of the changed types,
        // whichever way the change goes.
        final WindowInsetsAnimationCompat.BoundsCompat bounds = new WindowInsetsAnimationCompat.BoundsCompat(
                Insets.min(target.getInsets(types), start.getInsets(types)),
                Insets.max(target.getInsets(types), start.getInsets(types)));
        InsetsAnimationUtils.dispatchPrepare(view, animation);
        animator.addUpdateListener(new InsetsAnimationUpdater(animation, target, start, types, view));
        animator.addListener(new InsetsAnimationEndListener(view, animation));
        // onStart and the animator wait for the pre-draw after this apply, so prepare always
        // reaches the callbacks before start.
        OneShotPreDrawListener.add(view, () -> {
            InsetsAnimationUtils.dispatchStart(view, animation, bounds);
            animator.start();
        });
        // The view still applies the insets as usual; the animation only adds the callback stages.
        return view.onApplyWindowInsets(insets);
    }
}

/*
 * Completes a window-insets animation that is driven by a platform animator. When the animator
 * ends, the fraction is forced to 1 and the end event is dispatched to the view's insets
 * callbacks, so listeners see a finished state even if no frame reported exactly 1.
 */
package app.ui.insets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;

public final class InsetsAnimationEndListener extends AnimatorListenerAdapter {

    public final WindowInsetsAnimationCompat state;

    public final View view;

    public InsetsAnimationEndListener(View view, WindowInsetsAnimationCompat state) {
        this.state = state;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        final WindowInsetsAnimationCompat state = this.state;
        state.setFraction(1.0F);

        final View view = this.view;
        InsetsAnimationUtils.dispatchEnd(view, state);
    }

}

package app.ui.insets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class InsetsAnimationEndListener extends AnimatorListenerAdapter {

    public final MessageClickHandler state;

    public final View view;

    public InsetsAnimationEndListener(View view, MessageClickHandler state) {
        this.state = state;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        final MessageClickHandler state = this.state;
        // The fraction is forced to exactly 1 before the end is dispatched, whatever the last
        // frame update set.
        state.impl.setFraction(1.0F);

        final View view = this.view;
        InsetsAnimationUtils.dispatchEnd(view, state);
    }

}

package app.ui.insets;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * From API 30: hands the platform's inset animations to a compat callback. Each platform animation
 * keeps one compat animation, whose fraction and alpha follow it.
 */
public final class WindowInsetsAnimationCallbackWrapper extends WindowInsetsAnimation.Callback {
    private final WindowInsetsAnimationCompat.Callback compatCallback;
    private final HashMap<WindowInsetsAnimation, WindowInsetsAnimationCompat> animations = new HashMap<>();

    public WindowInsetsAnimationCallbackWrapper(WindowInsetsAnimationCompat.Callback compatCallback) {
        super(compatCallback.getDispatchMode());
        this.compatCallback = compatCallback;
    }

    private WindowInsetsAnimationCompat wrap(WindowInsetsAnimation animation) {
        WindowInsetsAnimationCompat compat = this.animations.get(animation);
        if (compat == null) {
            compat = new WindowInsetsAnimationCompat(animation.getTypeMask(), animation.getInterpolator(), animation.getDurationMillis());
            this.animations.put(animation, compat);
        }
        compat.setFraction(animation.getFraction());
        compat.setAlpha(animation.getAlpha());
        return compat;
    }

    @Override
    public void onPrepare(WindowInsetsAnimation animation) {
        this.compatCallback.onPrepare(wrap(animation));
    }

    @Override
    public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
        return this.compatCallback.onStart(wrap(animation), WindowInsetsAnimationCompat.BoundsCompat.toBoundsCompat(bounds)).toBounds();
    }

    @Override
    public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> runningAnimations) {
        ArrayList<WindowInsetsAnimationCompat> running = new ArrayList<>(runningAnimations.size());
        for (WindowInsetsAnimation animation : runningAnimations) {
            running.add(wrap(animation));
        }
        return this.compatCallback.onProgress(WindowInsetsCompat.toWindowInsetsCompat(insets), running).toWindowInsets();
    }

    @Override
    public void onEnd(WindowInsetsAnimation animation) {
        this.compatCallback.onEnd(wrap(animation));
        this.animations.remove(animation);
    }
}

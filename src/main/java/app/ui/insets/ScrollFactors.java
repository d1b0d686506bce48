/*
 * Static wrappers that read the scaled horizontal and vertical scroll factors from a
 * ViewConfiguration. These platform methods exist only from API 26, so callers must check the SDK
 * version first.
 */
package app.ui.insets;

import android.view.ViewConfiguration;

public abstract class ScrollFactors {
    public static float getHorizontalScrollFactor(ViewConfiguration configuration) {
        return configuration.getScaledHorizontalScrollFactor();
    }

    public static float getVerticalScrollFactor(ViewConfiguration configuration) {
        return configuration.getScaledVerticalScrollFactor();
    }

}

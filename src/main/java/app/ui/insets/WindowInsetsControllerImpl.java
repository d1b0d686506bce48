/*
 * Switches the light appearance of one window's navigation and status bars. Each setter writes
 * both the legacy decor-view system-UI flag and the API 30 insets-controller appearance, so the
 * bar icons change through whichever mechanism the device honours. Each setter adds or removes
 * only its own flag and leaves every other flag as it was.
 */
package app.ui.insets;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowInsetsControllerImpl {

    public final WindowInsetsController insetsController;

    public final Window window;


    public WindowInsetsControllerImpl(Window window) {
        // Window.getInsetsController exists only from API 30, so constructing this object needs
        // such a device; the controller is fetched once and reused by both setters.
        this.insetsController = window.getInsetsController();
        this.window = window;
    }

    public final void setLightNavigationBars(boolean isLight) {
        final Window window = this.window;

        if (isLight) {
            if (window != null) {
                final View decorView = window.getDecorView();
                // OR-ing in the flag keeps every other system-UI visibility flag already set.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            SystemBarsAppearance.setLightNavigationBars(insetsController);
        } else {
            if (window != null) {
                final View decorView = window.getDecorView();
                // AND-ing with the inverted flag removes only the light-navigation bit.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() &
                        ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            SystemBarsAppearance.clearLightNavigationBars(insetsController);
        }
    }

    /**
     * Works like setLightNavigationBars but uses the status-bar flag and appearance.
     */
    public final void setLightStatusBars(boolean isLight) {
        final Window window = this.window;

        if (isLight) {
            if (window != null) {
                final View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            SystemBarsAppearance.setLightStatusBars(insetsController);
        } else {
            if (window != null) {
                final View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() &
                        ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            SystemBarsAppearance.clearLightStatusBars(insetsController);
        }
    }

}

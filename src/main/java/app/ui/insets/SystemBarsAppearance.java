/*
 * Static helpers over the API 30 WindowInsetsController that turn light status-bar or light
 * navigation-bar appearance on or off. One more helper reads the extension version for SDK 30.
 */
package app.ui.insets;

import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

public abstract class SystemBarsAppearance {
    /**
     * SdkExtensions exists only from API 30, so this method may only be called on such devices.
     */
    public static int getExtensionVersion30() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        // setSystemBarsAppearance changes only the bits in the mask, so passing the flag as both
        // value and mask sets that flag and leaves the other bar's appearance alone.
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        // A value of 0 with the flag as mask clears only that flag.
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}

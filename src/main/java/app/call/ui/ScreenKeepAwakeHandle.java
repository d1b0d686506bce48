package app.call.ui;

import android.view.View;

import androidx.compose.runtime.DisposableEffectResult;

public final class ScreenKeepAwakeHandle implements DisposableEffectResult {
    public final View view;
    public final boolean keepOn;

    public ScreenKeepAwakeHandle(View view, boolean z) {
        this.view = view;
        this.keepOn = z;
    }

    /**
     * keepOn is applied to the view only here, on disposal.
     */
    @Override
    public final void dispose() {
        this.view.setKeepScreenOn(this.keepOn);
    }
}

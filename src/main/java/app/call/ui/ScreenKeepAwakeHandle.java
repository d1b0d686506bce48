/*
 * A disposable effect result that sets a View's keep-screen-on flag back to a value captured when
 * the handle was created, once the effect is disposed.
 */
package app.call.ui;

import android.view.View;

import androidx.compose.runtime.DisposableEffectResult;

public final class ScreenKeepAwakeHandle implements DisposableEffectResult {
    public final View view;
    /**
     * Supplied by the creator. Nothing here reads the view's current flag, so dispose overwrites
     * any later change.
     */
    public final boolean previousKeepScreenOn;

    public ScreenKeepAwakeHandle(View view, boolean previousKeepScreenOn) {
        this.view = view;
        this.previousKeepScreenOn = previousKeepScreenOn;
    }

    /**
     * previousKeepScreenOn is applied to the view only here, on disposal.
     */
    @Override
    public final void dispose() {
        this.view.setKeepScreenOn(this.previousKeepScreenOn);
    }
}

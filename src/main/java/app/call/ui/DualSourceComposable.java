/*
 * A Compose callback that renders CallScreen with the CallManager and ChatApiService captured at
 * construction, using the Composer passed to invoke.
 */
package app.call.ui;

import app.call.CallManager;
import app.data.ChatApiService;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class DualSourceComposable implements Function2 {
    public final int variant;
    public final CallManager callManager;
    public final ChatApiService apiService;

    public DualSourceComposable(CallManager callManager, ChatApiService apiService, int changed, int variant) {
        this.variant = variant;
        this.callManager = callManager;
        this.apiService = apiService;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches make the same call with the same flags, so the variant value does not
        // change what is rendered.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The Integer in obj2 is only null-checked. The flags are the fixed
                // updateChangedFlags(65).
                CallScreenKt.CallScreen(this.callManager, this.apiService, composer, RecomposeScopeImplKt.updateChangedFlags(65));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                CallScreenKt.CallScreen(this.callManager, this.apiService, composer2, RecomposeScopeImplKt.updateChangedFlags(65));
                return Unit.INSTANCE;
        }
    }
}

/*
 * A two-argument Compose callback that calls one of two composables again with the values captured
 * at construction, chosen by variant. The CallUiState constructor sets variant 0, which leads to
 * VoiceCallContent. The SplashStatus constructor sets variant 1, which leads to ConnectionStatus.
 * The shared Object fields hold different types in each case: extra is a ChatApiService for
 * variant 0 and a Function0 for variant 1. The casts in invoke therefore rely on variant having
 * been set by the matching constructor.
 */
package app.call.ui;

import app.auth.SplashStatus;
import app.call.CallUiState;
import app.data.ChatApiService;
import app.ui.connection.ConnectionStatusScreen;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class DelegatingComposable implements Function2 {
    public final int variant;
    /**
     * Either a CallUiState or a SplashStatus, depending on which constructor ran.
     */
    public final Object subject;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Object extra;

    public DelegatingComposable(SplashStatus subject, Function0 firstAction, Function0 secondAction, Function0 thirdAction, Function0 extra, int changed) {
        this.variant = 1;
        this.subject = subject;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be the Composer. The Integer in obj2 is only null-checked by getClass and does
        // not reach the composable.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Passes fixed flags, updateChangedFlags(65), rather than a mask supplied by the
                // caller.
                CallScreenKt.VoiceCallContent((CallUiState) this.subject, (ChatApiService) this.extra, this.firstAction, this.secondAction, this.thirdAction, composer, RecomposeScopeImplKt.updateChangedFlags(65));
                return Unit.INSTANCE;
            // Handles every variant other than 0; the constructors set only 1 here. The flags
            // passed are updateChangedFlags(1).
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                ConnectionStatusScreen.ConnectionStatus((SplashStatus) this.subject, this.firstAction, this.secondAction, this.thirdAction, (Function0) this.extra, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }

    public DelegatingComposable(CallUiState subject, ChatApiService extra, Function0 firstAction, Function0 secondAction, Function0 thirdAction, int changed) {
        this.variant = 0;
        this.subject = subject;
        this.extra = extra;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
    }
}

/*
 * Composable content lambda that calls LoginScreen again with arguments captured at construction.
 * It is suited to Compose restarting that screen on its own. Each call takes the Composer from its
 * first argument, ignores the second argument and passes changed flags derived from 1.
 */
package app.auth;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class SignInHandler implements Function2 {
    public final String phone;
    public final boolean remember;
    public final int attempts;
    public final String code;
    public final String token;
    public final String deviceId;
    public final Function2 onSuccess;
    public final Function0 onFailure;

    /**
     * The trailing int parameter is accepted but not stored.
     */
    public SignInHandler(String phone, boolean remember, int attempts, String code, String deviceId, String displayName, Function2 handlerObj, Function0 onFailure, int i) {
        this.phone = phone;
        this.remember = remember;
        this.attempts = attempts;
        this.code = code;
        this.token = deviceId;
        this.deviceId = displayName;
        this.onSuccess = handlerObj;
        this.onFailure = onFailure;
    }

    /**
     * current1 must be a Composer. The captured values are forwarded to LoginScreen in the
     * order of the first eight constructor arguments.
     */
    @Override
    public final Object invoke(Object current1, Object current2) {
        final Composer composerVal = (Composer) current1;
        // Value 1 sets the lowest changed-flag bit, which Compose treats as a forced call, so
        // LoginScreen runs its body even when every argument is unchanged.
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        String email = this.phone;
        boolean remember = this.remember;
        int attempts = this.attempts;
        String token = this.code;
        String deviceId = this.token;
        String displayName = this.deviceId;
        Function2 onSubmit = this.onSuccess;
        Function0 onNavigateToLogin = this.onFailure;
        LoginScreenKt.LoginScreen(email, remember, attempts, token, deviceId, displayName, onSubmit, onNavigateToLogin, composerVal, flags);
        return Unit.INSTANCE;
    }

}

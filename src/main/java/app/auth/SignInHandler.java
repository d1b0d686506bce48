package app.auth;

import compose.ComposeRuntime;
import compose.ComposerContext;

import functions.Action;
import functions.Callback2;

import lang.UnitValue;

public final class SignInHandler implements Callback2 {
    public final String phone;
    public final boolean remember;
    public final int attempts;
    public final String code;
    public final String token;
    public final String deviceId;
    public final Callback2 onSuccess;
    public final Action onFailure;

    public SignInHandler(String phone, boolean remember, int attempts, String code, String deviceId, String displayName, Callback2 handlerObj, Action onFailure, int i) {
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
     * current1 must be a ComposerContext. The captured values are forwarded to LoginScreen in the
     * order of the first eight constructor arguments.
     */
    @Override
    public final Object invoke(Object current1, Object current2) {
        final ComposerContext composerVal = (ComposerContext) current1;
        int flags = ComposeRuntime.changedFlags(1);
        String email = this.phone;
        boolean remember = this.remember;
        int attempts = this.attempts;
        String token = this.code;
        String deviceId = this.token;
        String displayName = this.deviceId;
        Callback2 onSubmit = this.onSuccess;
        Action onNavigateToLogin = this.onFailure;
        LoginScreenKt.LoginScreen(email, remember, attempts, token, deviceId, displayName, onSubmit, onNavigateToLogin, composerVal, flags);
        return UnitValue.INSTANCE;
    }

}

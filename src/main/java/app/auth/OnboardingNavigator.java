/*
 * Callback that ignores its argument, including null, and runs the login form's
 * validate-and-submit step. It passes the focus manager, the two-argument function and the four
 * mutable states captured at construction. Because the states are held by reference, validation
 * reads the field values current at the moment of the call, not those present when the object was
 * built.
 */
package app.auth;

import androidx.compose.runtime.MutableState;

import androidx.compose.ui.focus.FocusManager;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class OnboardingNavigator implements Function1 {
    public final FocusManager navController;
    public final Function2 callback;
    public final MutableState tokens;
    public final MutableState session;
    public final MutableState events;
    public final MutableState flags;

    public OnboardingNavigator(FocusManager navController, Function2 handlerObj, MutableState stateFlowCollector, MutableState messageReadHandler, MutableState messageReactionHandler, MutableState histMap) {
        this.navController = navController;
        this.callback = handlerObj;
        this.tokens = stateFlowCollector;
        this.session = messageReadHandler;
        this.events = messageReactionHandler;
        this.flags = histMap;
    }

    @Override
    public final Object invoke(Object p0) {
        LoginScreenKt.validateAndSubmit(this.navController, this.callback, this.tokens, this.session, this.events, this.flags);
        return Unit.INSTANCE;
    }
}

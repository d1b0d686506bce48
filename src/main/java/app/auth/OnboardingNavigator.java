package app.auth;

import compose.ObservableState;

import form.FormController;

import functions.Callback;
import functions.Callback2;

import lang.UnitValue;

public final class OnboardingNavigator implements Callback {
    public final FormController navController;
    public final Callback2 callback;
    public final ObservableState tokens;
    public final ObservableState session;
    public final ObservableState events;
    public final ObservableState flags;

    /**
     * The six arguments are stored in the order in which validateAndSubmit takes them.
     */
    public OnboardingNavigator(FormController navController, Callback2 handlerObj, ObservableState stateFlowCollector, ObservableState messageReadHandler, ObservableState messageReactionHandler, ObservableState histMap) {
        this.navController = navController;
        this.callback = handlerObj;
        this.tokens = stateFlowCollector;
        this.session = messageReadHandler;
        this.events = messageReactionHandler;
        this.flags = histMap;
    }

    /**
     * The callback argument is ignored; every call validates and submits with the states captured
     * at construction.
     */
    @Override
    public final Object invoke(Object p0) {
        LoginScreenKt.validateAndSubmit(this.navController, this.callback, this.tokens, this.session, this.events, this.flags);
        return UnitValue.INSTANCE;
    }
}

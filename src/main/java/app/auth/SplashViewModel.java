/*
 * Screen model for app startup. It exposes one state flow of AuthUiState, starting in SPLASH with
 * LoadingState and the configured endpoint and environment name. It launches two coroutines in the
 * view-model scope as soon as it is constructed. Those coroutines, and the ones started by retry
 * and logout, run in that scope and are cancelled when the view model is cleared. The coroutine
 * work is delegated to LogoutAction with a mode number and to ChatSuspendLambda, each given this
 * instance.
 */
package app.auth;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.conversation.sync.CallbackRouter;
import chat.ChatSuspendLambda;

import app.session.ServerEndpointConfig;

import app.data.ApiClient;
import app.lorsarel.privatechat.core.model.SelfUserDto;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.lorsarel.privatechat.LorsarelApplication;


import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import kotlin.coroutines.EmptyCoroutineContext;

public final class SplashViewModel extends ViewModel {
    public Job loadingJob;

    public final ServerEndpointConfig environment;

    public final ApiClient authService;

    public final ServerEndpointConfig tokenStore;
    public final LorsarelApplication application;

    public final ServerEndpointConfig prefs;

    public final MutableStateFlow<AuthUiState> uiStateFlow;
    /**
     * Refers to the same object as uiStateFlow, so a value written through either name is seen by
     * every collector of both.
     */
    public final MutableStateFlow<AuthUiState> uiState;

    public SplashViewModel(final ServerEndpointConfig environment, final ApiClient authService, final ServerEndpointConfig tokenStore,
            final LorsarelApplication application, final ServerEndpointConfig prefs) {
        this.environment = environment;
        this.authService = authService;
        this.tokenStore = tokenStore;
        this.application = application;
        this.prefs = prefs;
        // The flow must be assigned before the launches below, since the started coroutines
        // receive this instance and may read it immediately.
        uiStateFlow = StateFlowKt.MutableStateFlow(
                new AuthUiState(
                        StartupState.SPLASH, LoadingState.INSTANCE, environment.getEndpoint(),
                        null, environment.getEnvironment().name(), false, false,
                        null, null, null, 0));
        uiState = this.uiStateFlow;

        // Both coroutines are dispatched with default start, so the order in which they begin
        // running is not fixed.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LogoutAction(1, null, this));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatSuspendLambda(this, null, 10));
    }

    public final void retry() {
        // Does nothing while a load is still running, so repeated retries do not start overlapping
        // jobs.
        if (this.uiStateFlow.getValue().isLoading()) return;
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LogoutAction(0, null, this));
    }

    public final ServerEndpointConfig getPreferences() {
        return prefs;
    }

    // Keeps a changed profile of the signed-in user in the stored session and the shown state.
    public final void syncUpdatedSelfUser(SelfUserDto user) {
        // The profile is written to storage before the shown state is updated.
        prefs.saveSelf(user);
        new CallbackRouter(this, 10).invoke(user);
    }

    // Ends the session on the server and on this device, then shows LOGIN.
    public final void logout() {
        // Runs asynchronously; logout returns before the server call or the local sign-out has
        // finished.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LogoutAction(2, null, this));
    }

}

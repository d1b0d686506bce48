package app.auth;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.g0_2;

import chat.ChatSuspendLambda;

import config.ServerEndpointConfig;

import app.data.ApiClient;

import flow.EventBus;
import flow.StateStream;
import flow.StateStreams;

import storage.LoginRequest2;

import app.conversation.sync.UriLoaderCoroutine;

import tasks.CoroutineBuildersKt;
import tasks.TaskHandle;

public final class SplashViewModel extends ViewModel {
    public TaskHandle loadingJob;

    public final ServerEndpointConfig environment;

    public final ApiClient authService;

    public final LoginRequest2 tokenStore;
    public final UriLoaderCoroutine navigator;

    public final LoginRequest2 prefs;

    public final StateStream uiStateFlow;
    public final EventBus uiState;

    public SplashViewModel(final ServerEndpointConfig environment, final ApiClient authService, final LoginRequest2 tokenStore,
            final UriLoaderCoroutine navigator, final LoginRequest2 prefs) {
        this.environment = environment;
        this.authService = authService;
        this.tokenStore = tokenStore;
        this.navigator = navigator;
        this.prefs = prefs;
        // The initial state is SPLASH with loading shown, seeded from the current endpoint and
        // environment name.
        uiStateFlow = StateStreams.create(
                new AuthUiState(
                        StartupState.SPLASH, LoadingState.INSTANCE, environment.getEndpoint(),
                        null, environment.getEnvironment().name, false, false,
                        null, null, null, 0));
        uiState = new EventBus(this.uiStateFlow);

        // Both coroutines are launched as soon as the view model is constructed.
        CoroutineBuildersKt.launch(g0_2.h(this), null, new LogoutAction(1, null, this), 3);
        CoroutineBuildersKt.launch(g0_2.h(this), null, new ChatSuspendLambda(this, null, 10), 3);
    }

    public final void refresh() {
        // Ignored while a load is in progress, so repeated calls do not start overlapping jobs.
        if (((AuthUiState) this.uiStateFlow.getValue()).isLoading) return;
        CoroutineBuildersKt.launch(g0_2.h(this), null, new LogoutAction(0, null, this), 3);
    }

}

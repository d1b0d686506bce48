/*
 * Holds the call state, EGL context, two video tracks, API service and five callbacks. It replays
 * one VideoCallContent call with them and the Composer passed to invoke.
 */
package app.call.ui;

import app.call.CallUiState;
import app.data.ChatApiService;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.webrtc.EglBase;
import org.webrtc.VideoTrack;

import kotlin.Unit;

public final class VideoTrackComposable implements Function2 {
    public final CallUiState state;
    public final EglBase.Context eglContext;
    public final VideoTrack firstTrack;
    public final VideoTrack secondTrack;
    public final ChatApiService apiService;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Function0 fourthAction;
    public final Function0 fifthAction;
    /**
     * Caller-supplied change flags; invoke ORs in 1, so for example 8 becomes 9.
     */
    public final int changed;

    public VideoTrackComposable(CallUiState callUiState, EglBase.Context context, VideoTrack videoTrack, VideoTrack videoTrack2, ChatApiService chatApiService, Function0 action, Function0 action2, Function0 action3, Function0 action4, Function0 action5, int i) {
        this.state = callUiState;
        this.eglContext = context;
        this.firstTrack = videoTrack;
        this.secondTrack = videoTrack2;
        this.apiService = chatApiService;
        this.firstAction = action;
        this.secondAction = action2;
        this.thirdAction = action3;
        this.fourthAction = action4;
        this.fifthAction = action5;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer in obj2 was only null-checked; it does not feed the flags passed here.
        CallScreenKt.VideoCallContent(this.state, this.eglContext, this.firstTrack, this.secondTrack, this.apiService, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}

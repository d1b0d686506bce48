package app.call.ui;

import app.call.CallUiState;
import app.data.ChatApiService;

import k0.d_2;
import k0.p_2;

import l6.a_2;
import l6.e_2;

import org.webrtc.EglBase;
import org.webrtc.VideoTrack;

import y5.w_2;

/**
 * Recomposition callback for the video call content. It keeps every argument so that the call can
 * be repeated unchanged.
 */
public final class VideoTrackComposable implements e_2 {
    public final CallUiState state;
    public final EglBase.Context eglContext;
    public final VideoTrack firstTrack;
    public final VideoTrack secondTrack;
    public final ChatApiService apiService;
    public final a_2 firstAction;
    public final a_2 secondAction;
    public final a_2 thirdAction;
    public final a_2 fourthAction;
    public final a_2 fifthAction;
    public final int changed;

    public VideoTrackComposable(CallUiState callUiState, EglBase.Context context, VideoTrack videoTrack, VideoTrack videoTrack2, ChatApiService chatApiService, a_2 action, a_2 action2, a_2 action3, a_2 action4, a_2 action5, int i) {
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
    public final Object e(Object obj, Object obj2) {
        // The second argument must be an Integer, or the cast throws.
        p_2 composer = (p_2) obj;
        ((Integer) obj2).getClass();
        // The low bit is forced on before the flags are passed, so a stored 4 is passed as 5.
        CallScreenKt.VideoCallContent(this.state, this.eglContext, this.firstTrack, this.secondTrack, this.apiService, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, composer, d_2.U(this.changed | 1));
        return w_2.a;
    }
}

package app.conversation.sync;

import android.content.Context;

/**
 * Forwards a fixed media kind to requestMediaPermissions: mode 0 sends "AUDIO", every other mode
 * value sends "VIDEO".
 */
public final class CallLauncherLambda implements l6.a_2 {
    public final l6.c_2 onCall;
    public final boolean isVideo;
    public final d.k_2 sheetState;
    public final k0.y0_2 state;
    public final Context context;
    public final k0.y0_2 scope;
    public final int mode;

    public CallLauncherLambda(l6.c_2 callback, boolean z, d.k_2 launcher, k0.y0_2 mutableState, Context context, k0.y0_2 mutableState2, int i) {
        this.mode = i;
        this.onCall = callback;
        this.isVideo = z;
        this.sheetState = launcher;
        this.state = mutableState;
        this.context = context;
        this.scope = mutableState2;
    }

    @Override
    public final Object a() {
        switch (this.mode) {
            case 0:
                // The literal follows mode alone; isVideo is forwarded separately and does not
                // change which string is sent.
                CallLauncherKt.requestMediaPermissions(this.onCall, this.isVideo, this.sheetState, this.state, this.context, this.scope, "AUDIO");
                break;
            default:
                CallLauncherKt.requestMediaPermissions(this.onCall, this.isVideo, this.sheetState, this.state, this.context, this.scope, "VIDEO");
                break;
        }
        return y5.w_2.a;
    }
}

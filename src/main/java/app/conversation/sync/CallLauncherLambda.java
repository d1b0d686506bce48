/*
 * Zero-argument click action that calls ChatScreenKt.startCallRequest once per invocation and then
 * returns Unit. It passes its six captured values through unchanged, plus a media-kind string
 * chosen by mode; all fields are final and set only in the constructor.
 */
package app.conversation.sync;

import android.content.Context;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Forwards a fixed media kind to startCallRequest: mode 0 sends "AUDIO", every other mode
 * value sends "VIDEO".
 */
public final class CallLauncherLambda implements Function0<Unit> {
    public final Function1 onCall;
    public final boolean isVideo;
    public final ManagedActivityResultLauncher sheetState;
    public final MutableState state;
    public final Context context;
    public final MutableState scope;
    public final int mode;

    /**
     * mode is the last parameter but is assigned first. The other six keep the same order as the
     * startCallRequest arguments, so new CallLauncherLambda(f, true, l, s, c, s2, 0) sends "AUDIO"
     * with exactly those six values.
     */
    public CallLauncherLambda(Function1 callback, boolean z, ManagedActivityResultLauncher launcher, MutableState mutableState, Context context, MutableState mutableState2, int i) {
        this.mode = i;
        this.onCall = callback;
        this.isVideo = z;
        this.sheetState = launcher;
        this.state = mutableState;
        this.context = context;
        this.scope = mutableState2;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                ChatScreenKt.startCallRequest(this.onCall, this.isVideo, this.sheetState, this.state, this.context, this.scope, "AUDIO");
                break;
            default:
                ChatScreenKt.startCallRequest(this.onCall, this.isVideo, this.sheetState, this.state, this.context, this.scope, "VIDEO");
                break;
        }
        return Unit.INSTANCE;
    }
}

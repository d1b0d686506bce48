package app.conversation.sync;

import android.content.Context;

/**
 * Confirms a call from the permission dialog. Variant 0 requests an audio call and any other
 * variant requests a video call.
 */
public final class CallRequestAction implements l6.a_2 {
    public final int variant;
    public final k0.y0_2 permissionDialogVisible;
    public final l6.c_2 onCall;
    public final boolean disableButton;
    public final d.k_2 callPermissionLauncher;
    public final k0.y0_2 pendingRequest;
    public final Context context;
    public final k0.y0_2 requestState;

    public CallRequestAction(k0.y0_2 permissionDialogVisible, l6.c_2 onCall, boolean disableButton,
            d.k_2 callPermissionLauncher, k0.y0_2 pendingRequest, Context context, k0.y0_2 requestState, int variant) {
        this.variant = variant;
        this.permissionDialogVisible = permissionDialogVisible;
        this.onCall = onCall;
        this.disableButton = disableButton;
        this.callPermissionLauncher = callPermissionLauncher;
        this.pendingRequest = pendingRequest;
        this.context = context;
        this.requestState = requestState;
    }

    @Override
    public final Object a() {
        switch (variant) {
            case 0:
                {
                    // The dialog flag is cleared before the request starts, so the dialog closes
                    // whatever startCallRequest does.
                    permissionDialogVisible.setValue(Boolean.FALSE);
                    // Only "AUDIO" and "VIDEO" are passed from here. The string is forwarded
                    // unchanged.
                    ChatScreenKt.startCallRequest(onCall, disableButton, callPermissionLauncher, pendingRequest, context,
                            requestState, "AUDIO");
                    break;
                }
            default:
                {
                    permissionDialogVisible.setValue(Boolean.FALSE);
                    ChatScreenKt.startCallRequest(onCall, disableButton, callPermissionLauncher, pendingRequest, context,
                            requestState, "VIDEO");
                    break;
                }
        }
        return y5.w_2.a;
    }
}

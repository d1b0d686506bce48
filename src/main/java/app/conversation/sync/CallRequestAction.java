/*
 * Runs as a no-argument callback that hides the permission dialog and then asks
 * ChatScreenKt.startCallRequest to start a call, passing on every captured field. The variant only
 * picks the call kind. The MutableState fields are the caller's own objects, so the dialog flag
 * cleared here is seen by whatever created them.
 */
package app.conversation.sync;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;

public final class CallRequestAction implements Function0<Unit> {
    public final int variant;
    public final MutableState permissionDialogVisible;
    public final Function1 onCall;
    public final boolean disableButton;
    public final ManagedActivityResultLauncher callPermissionLauncher;
    public final MutableState pendingRequest;
    public final Context context;
    public final MutableState requestState;

    public CallRequestAction(MutableState permissionDialogVisible, Function1 onCall, boolean disableButton,
            ManagedActivityResultLauncher callPermissionLauncher, MutableState pendingRequest, Context context, MutableState requestState, int variant) {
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
    public final Unit invoke() {
        // Example: variant 0 passes "AUDIO"; variants 1, 2 or -1 all fall into default and pass
        // "VIDEO".
        switch (variant) {
            case 0:
                {
                    // The dialog flag is cleared before startCallRequest runs, so the dialog is
                    // hidden whatever that call then does.
                    permissionDialogVisible.setValue(Boolean.FALSE);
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
        return Unit.INSTANCE;
    }
}

/*
 * Zero-argument action that asks the captured activity-result launcher to open the system visual
 * media picker, limited to images.
 */
package app.conversation.sync;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Every kind builds the same request: a fresh image-only PickVisualMediaRequest, passed to sheetState.launch.
 */
public final class OpenSheetLambda implements Function0<Object> {
    public final ManagedActivityResultLauncher sheetState;
    /**
     * kind only selects a switch branch. All branches are identical, so any int value, negatives
     * included, gives the same launch.
     */
    public final int kind;

    public OpenSheetLambda(ManagedActivityResultLauncher launcher, int i) {
        this.kind = i;
        this.sheetState = launcher;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // A fresh request is created on each invocation, so no request object is
                    // shared between launches.
                    PickVisualMediaRequest request = new PickVisualMediaRequest();
                    // Sets the media type to ImageOnly before launching; without this step the
                    // request keeps the library's default media type.
                    request.setMediaType$activity_release(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
                    // The picker result comes back through the launcher's own callback; this
                    // action returns Unit without waiting for it.
                    this.sheetState.launch(request);
                    break;
                }
            case 1:
                {
                    PickVisualMediaRequest request = new PickVisualMediaRequest();
                    request.setMediaType$activity_release(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
                    this.sheetState.launch(request);
                    break;
                }
            default:
                {
                    PickVisualMediaRequest request = new PickVisualMediaRequest();
                    request.setMediaType$activity_release(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
                    this.sheetState.launch(request);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}

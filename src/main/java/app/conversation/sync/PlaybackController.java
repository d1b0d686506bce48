package app.conversation.sync;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * An attachment menu entry: closes the menu, then opens its content picker with the MIME filter of
 * the mode (0 images, 1 videos, any other mode every file).
 */
public final class PlaybackController implements Function0<Unit> {
    public final ManagedActivityResultLauncher launcher;
    public final MutableState menuOpen;
    public final int mode;

    public PlaybackController(ManagedActivityResultLauncher launcher, MutableState menuOpen, int mode) {
        this.launcher = launcher;
        this.menuOpen = menuOpen;
        this.mode = mode;
    }

    @Override
    public final Unit invoke() {
        this.menuOpen.setValue(Boolean.FALSE);
        switch (this.mode) {
            case 0:
                this.launcher.launch("image/*");
                break;
            case 1:
                this.launcher.launch("video/*");
                break;
            default:
                this.launcher.launch("*/*");
                break;
        }
        return Unit.INSTANCE;
    }
}

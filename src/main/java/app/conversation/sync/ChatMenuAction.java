package app.conversation.sync;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A chat room menu entry: closes the menu, then mode 0 syncs the room's history and any other mode
 * blocks or unblocks the peer.
 */
public final class ChatMenuAction implements Function0<Unit> {
    public final ChatRoomViewModel viewModel;
    public final MutableState menuOpen;
    public final int mode;

    public ChatMenuAction(ChatRoomViewModel viewModel, MutableState menuOpen, int mode) {
        this.viewModel = viewModel;
        this.menuOpen = menuOpen;
        this.mode = mode;
    }

    @Override
    public final Unit invoke() {
        this.menuOpen.setValue(Boolean.FALSE);
        if (this.mode == 0) {
            this.viewModel.refresh();
        } else {
            this.viewModel.toggleBlock();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Starts a coroutine in the view model's scope that works on one pending outbox item. Both
 * branches launch a SuspendTaskCoroutine built from the item and the view model. Kind 0 passes 8
 * as the last argument and every other kind passes 6; what those values select is decided inside
 * SuspendTaskCoroutine. The launch uses an empty context and the default start, so invoke returns
 * Unit.INSTANCE at once, and the work is cancelled along with the view model scope.
 */
package app.conversation.sync;

import app.lorsarel.privatechat.core.model.PendingOutboxItem;
import app.tasks.SuspendTaskCoroutine;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class OutboxLaunchAction implements Function0<Object> {
    public final int kind;
    public final ChatRoomViewModel viewModel;
    public final PendingOutboxItem item;

    public OutboxLaunchAction(ChatRoomViewModel conversationViewModel, PendingOutboxItem pendingOutboxItem, int i) {
        this.kind = i;
        this.viewModel = conversationViewModel;
        this.item = pendingOutboxItem;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ChatRoomViewModel conversationViewModel = this.viewModel;
                PendingOutboxItem pendingOutboxItem = this.item;
                // Throws NullPointerException on a null item here, before anything is handed to
                // BuildersKt.launch.
                pendingOutboxItem.getClass();
                // The Job returned by launch is dropped, so the caller cannot wait for or cancel
                // this task.
                BuildersKt.launch(ViewModelKt.getViewModelScope(conversationViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SuspendTaskCoroutine(pendingOutboxItem, conversationViewModel, null, 8));
                return Unit.INSTANCE;
            default:
                ChatRoomViewModel conversationViewModel2 = this.viewModel;
                PendingOutboxItem pendingOutboxItem2 = this.item;
                pendingOutboxItem2.getClass();
                // Same as kind 0 except for the value 6.
                BuildersKt.launch(ViewModelKt.getViewModelScope(conversationViewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SuspendTaskCoroutine(pendingOutboxItem2, conversationViewModel2, null, 6));
                return Unit.INSTANCE;
        }
    }
}

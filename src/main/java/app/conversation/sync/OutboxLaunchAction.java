package app.conversation.sync;

import app.lorsarel.privatechat.core.model.PendingOutboxItem;
import app.tasks.SuspendTaskCoroutine;

/**
 * Binds one pending outbox item to its view model. Kind 0 builds the SuspendTaskCoroutine with 8,
 * and every other kind uses 6.
 */
public final class OutboxLaunchAction implements l6.a_2 {
    public final int kind;
    public final ConversationViewModel viewModel;
    public final PendingOutboxItem item;

    public OutboxLaunchAction(ConversationViewModel conversationViewModel, PendingOutboxItem pendingOutboxItem, int i) {
        this.kind = i;
        this.viewModel = conversationViewModel;
        this.item = pendingOutboxItem;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                ConversationViewModel conversationViewModel = this.viewModel;
                PendingOutboxItem pendingOutboxItem = this.item;
                // Throws NullPointerException on a null item here, before anything is handed to
                // w6.z_2.p.
                pendingOutboxItem.getClass();
                w6.z_2.p(androidx.lifecycle.g0_2.h(conversationViewModel), null, new SuspendTaskCoroutine(pendingOutboxItem, conversationViewModel, null, 8), 3);
                return y5.w_2.a;
            default:
                ConversationViewModel conversationViewModel2 = this.viewModel;
                PendingOutboxItem pendingOutboxItem2 = this.item;
                pendingOutboxItem2.getClass();
                w6.z_2.p(androidx.lifecycle.g0_2.h(conversationViewModel2), null, new SuspendTaskCoroutine(pendingOutboxItem2, conversationViewModel2, null, 6), 3);
                return y5.w_2.a;
        }
    }
}

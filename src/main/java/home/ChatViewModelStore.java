package home;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Owner of a single store created once. getViewModelStore() returns that same instance on every call.
 */
public final class ChatViewModelStore implements ViewModelStoreOwner {
    public final ViewModelStore store;

    public ChatViewModelStore() {
        this.store = new ViewModelStore();
    }

    @Override
    public final ViewModelStore getViewModelStore() {
        return this.store;
    }
}

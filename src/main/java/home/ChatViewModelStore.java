package home;

/**
 * Owner of a single store created once. c() returns that same instance on every call.
 */
public final class ChatViewModelStore implements androidx.lifecycle.o0_2 {
    public final a1.h_2 store;

    public ChatViewModelStore() {
        this.store = new a1.h_2(3);
    }

    @Override
    public final a1.h_2 c() {
        return this.store;
    }
}

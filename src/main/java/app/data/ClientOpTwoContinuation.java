package app.data;

/**
 * Resume state for listConversations: each resume stores the value in result and re-enters
 * listConversations with this instance.
 */
public final class ClientOpTwoContinuation extends e6.c_2 {

    public ClientOpTwoContinuation(final ApiClient apiClient, final e6.c_2 completion) {
        super(completion);
        this.client = apiClient;
    }

    public int labelBits;

    public Object result;

    @Override
    public final Object l(final Object result) {
        this.result = result;
        // tandai continuation sedang dilanjutkan sebelum memanggil ulang
        this.labelBits |= Integer.MIN_VALUE;
        return this.client.listConversations(this);
    }

    public final ApiClient client;
}

package app.data;

/**
 * Resume state for openDirectConversation: on resume it re-enters that method with null as the
 * first argument and this instance.
 */
public final class ClientOpFourContinuation extends e6.c_2 {

    public ClientOpFourContinuation(final ApiClient apiClient, final e6.c_2 completion) {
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
        return this.client.openDirectConversation(null, this);
    }

    public final ApiClient client;
}

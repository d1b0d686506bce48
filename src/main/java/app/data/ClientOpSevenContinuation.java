package app.data;

/**
 * Resume state for fetchGroupAvatarUrl: on resume it re-enters that method with null as the first
 * argument and this instance.
 */
public final class ClientOpSevenContinuation extends e6.c_2 {

    public ClientOpSevenContinuation(final ApiClient apiClient, final e6.c_2 completion) {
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
        return this.client.fetchGroupAvatarUrl(null, this);
    }

    public final ApiClient client;
}

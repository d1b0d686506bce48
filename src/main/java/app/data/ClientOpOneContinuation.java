package app.data;

public final class ClientOpOneContinuation extends e6.c_2 {

    public ClientOpOneContinuation(final ApiClient apiClient, final e6.c_2 completion) {
        super(completion);
        this.client = apiClient;
    }

    /**
     * OR-ing Integer.MIN_VALUE sets only the sign bit, so the lower bits survive each resume into
     * fetchSelfProfile.
     */
    public int labelBits;

    public Object result;

    @Override
    public final Object l(final Object result) {
        this.result = result;
        // tandai continuation sedang dilanjutkan sebelum memanggil ulang
        this.labelBits |= Integer.MIN_VALUE;
        return this.client.fetchSelfProfile(this);
    }

    public final ApiClient client;
}

package app.data;

/**
 * Holds the suspended state of client.execute so that call can resume with this same frame.
 */
public final class AuthContinuation extends e6.c_2 {
    public final ApiClient client;
    public Object result;
    public int  label;

    public AuthContinuation(ApiClient client, e6.c_2 completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // 0x80000000 is the same sign bit as Integer.MIN_VALUE and marks this frame as resumed.
        this.label |= 0x80000000;
        return this.client.execute(this);
    }
}

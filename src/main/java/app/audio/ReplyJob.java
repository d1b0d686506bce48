package app.audio;

public final class ReplyJob implements l6.e_2 {
    public final String name;
    public final l6.a_2 callback;
    public final w0.q_2 state;
    public final boolean enabled;
    public final int width;
    public final int height;

    public ReplyJob(
            final String source,
            final l6.a_2 action,
            final w0.q_2 state,
            final boolean enabled,
            final int width,
            final int height) {
        // The source text is stored as name and the action as callback.
        this.name = source;
        this.callback = action;
        this.state = state;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object e(Object p1, Object p2) {
        final k0.p_2 composer = (k0.p_2)p1;
        ((Number) p2).intValue();
        // Bit 0 of width is set before U, so 6 becomes 7; height passes unchanged.
        ChatComposables.TextActionButton(
                this.name,
                this.callback,
                this.state,
                this.enabled,
                composer,
                k0.d_2.U(this.width | 0x1),
                this.height);
        return y5.w_2.a;
    }
}

package app.audio;

import app.data.ChatApiService;

public final class MediaActionJob implements l6.e_2 {
    public final String name;
    public final String path;
    public final String mimeType;
    public final String title;
    public final w0.q_2 state;
    public final float volume;
    public final boolean looping;
    public final boolean muted;
    public final int width;
    public final int height;
    public final ChatApiService source;

    public MediaActionJob(
            final String title,
            final String mimeType,
            final String path,
            final String source,
            final ChatApiService service,
            final float volume,
            final boolean looping,
            final boolean muted,
            final w0.q_2 state,
            final int width,
            final int height) {
        // Fields do not follow parameter names: title goes to name, mimeType to title and source
        // to mimeType.
        this.name = title;
        this.title = mimeType;
        this.path = path;
        this.mimeType = source;
        this.source = service;
        this.volume = volume;
        this.looping = looping;
        this.muted = muted;
        this.state = state;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object e(Object p1, Object p2) {
        final k0.p_2 composer = (k0.p_2)p1;
        ((Number) p2).intValue();
        // Bit 0 of width is set before U, so 4 becomes 5 and 5 stays 5; height passes unchanged.
        final int n = k0.d_2.U(this.width | 0x1);
        final int h = this.height;
        // Arguments must keep the order AvatarWithInitials declares; each field passes through as
        // stored.
        ChatComposables.AvatarWithInitials(
                this.name,
                this.title,
                this.path,
                this.mimeType,
                this.source,
                this.volume,
                this.looping,
                this.muted,
                this.state,
                composer,
                n,
                h);
        return y5.w_2.a;
    }
}

package app.audio;

import app.chat.flow.i0_2;
import app.chat.flow.j0_2;

public final class PlaybackJob implements l6.e_2 {
    public final String name;
    public final l6.c_2 callback;
    public final String url;
    public final w0.q_2 state;
    public final String title;
    public final j1.f_2 source;
    public final boolean autoPlay;
    public final boolean repeat;
    public final String subtitle;
    public final String language;
    public final j0_2 dataSource;
    public final i0_2 trackSelector;
    public final int position;
    public final int duration;
    public final int flags;

    public PlaybackJob(
            final String title,
            final l6.c_2 callback,
            final String url,
            final w0.q_2 state,
            final String source,
            final j1.f_2 imageVector,
            final boolean autoPlay,
            final String subtitle,
            final String language,
            final boolean repeat,
            final j0_2 dataSource,
            final i0_2 trackSelector,
            final int position,
            final int duration,
            final int flags) {
        // Fields do not follow parameter names: title goes to name, source to title and
        // imageVector to source.
        this.name = title;
        this.callback = callback;
        this.url = url;
        this.state = state;
        this.title = source;
        this.source = imageVector;
        this.autoPlay = autoPlay;
        this.subtitle = subtitle;
        this.language = language;
        this.repeat = repeat;
        this.dataSource = dataSource;
        this.trackSelector = trackSelector;
        this.position = position;
        this.duration = duration;
        this.flags = flags;
    }

    @Override
    public final Object e(Object p1, Object p2) {
        final k0.p_2 composer = (k0.p_2)p1;
        ((Number) p2).intValue();
        // Bit 0 of position is set before U, so 8 becomes 9; duration goes to U unchanged and
        // flags pass through as stored.
        final int n = k0.d_2.U(this.position | 0x1);
        final int duration = k0.d_2.U(this.duration);
        // Arguments follow the constructor order, not the field order: subtitle and language come
        // before repeat.
        ChatComposables.ChatTextField(
                this.name,
                this.callback,
                this.url,
                this.state,
                this.title,
                this.source,
                this.autoPlay,
                this.subtitle,
                this.language,
                this.repeat,
                this.dataSource,
                this.trackSelector,
                composer,
                n,
                duration,
                this.flags);
        return y5.w_2.a;
    }
}

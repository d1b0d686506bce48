package app.audio;

import k0.y0_2;

public final class ValueCallback implements l6.a_2 {
    public final l6.c_2 callback;
    public final y0_2 source;
    public final int index;

    public ValueCallback(l6.c_2 callback, y0_2 source, int index) {
        this.index = index;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final Object a() {
        // Index 0 forwards the source's text; every other index forwards its image.
        switch (this.index) {
            case 0:
                // Passes the trimmed text on
                String text = t6.i_2.T((String) this.source.getValue()).toString();
                this.callback.invoke(text);
                return y5.w_2.a;
            default:
                // In this branch a null value is skipped, so the callback never receives null.
                d1.h_2 image = (d1.h_2) this.source.getValue();
                if (image != null) {
                    this.callback.invoke(image);
                }
                return y5.w_2.a;
        }
    }
}

package app.audio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Turns the held bytes into an image when resumed; both modes behave the same.
 */
public final class BitmapDecoder extends e6.j_2 implements l6.e_2 {
    public final int mode;
    public final byte[] bytes;

    public BitmapDecoder(byte[] bytes, c6.d_2 continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.bytes = bytes;
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        switch (this.mode) {
            case 0:
                // A fresh instance bound to the given continuation runs the work, not this one.
                return ((BitmapDecoder) j((c6.d_2) continuation, (w6.x_2) scope)).l(y5.w_2.a);
            default:
                return ((BitmapDecoder) j((c6.d_2) continuation, (w6.x_2) scope)).l(y5.w_2.a);
        }
    }

    @Override
    public final c6.d_2 j(c6.d_2 continuation, Object value) {
        switch (this.mode) {
            case 0:
                // The copy keeps this mode and shares the same byte array.
                return new BitmapDecoder(this.bytes, continuation, 0);
            default:
                return new BitmapDecoder(this.bytes, continuation, 1);
        }
    }

    @Override
    public final Object l(Object result) {
        switch (this.mode) {
            case 0:
                y5.a_2.e(result);
                byte[] data = this.bytes;
                // Bytes that cannot be decoded give null here, so the result is null rather than
                // an exception.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                return bitmap != null ? new d1.h_2(bitmap) : null;
            default:
                y5.a_2.e(result);
                byte[] source = this.bytes;
                Bitmap decoded = BitmapFactory.decodeByteArray(source, 0, source.length);
                return decoded != null ? new d1.h_2(decoded) : null;
        }
    }
}

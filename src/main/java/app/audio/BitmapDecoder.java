/*
 * A suspend lambda that decodes its byte array with BitmapFactory and returns an ImageBitmap, or
 * null when decoding yields no bitmap. invoke calls create to get a fresh instance bound to the
 * given continuation, then runs invokeSuspend on that instance. Mode 0 and mode 1 decode the same
 * way.
 */
package app.audio;

import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int mode;
    /**
     * create hands this same array reference to each new instance, so no copy is made.
     */
    public final byte[] bytes;

    public BitmapDecoder(byte[] bytes, Continuation continuation, int mode) {
        // Arity 2 matches the (scope, continuation) form of invoke.
        super(2, continuation);
        this.mode = mode;
        this.bytes = bytes;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (this.mode) {
            case 0:
                // The scope argument is cast but otherwise unused; Unit starts the body.
                return ((BitmapDecoder) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((BitmapDecoder) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.mode) {
            case 0:
                return new BitmapDecoder(this.bytes, continuation, 0);
            default:
                return new BitmapDecoder(this.bytes, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.mode) {
            case 0:
                // If the resumed result carries a failure, it is rethrown here before any
                // decoding.
                ResultKt.throwOnFailure(result);
                byte[] data = this.bytes;
                // A null bytes array fails at data.length. Whole-array bounds are always used.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // A null bitmap is returned as null, not thrown, so callers must handle the null
                // case.
                return bitmap != null ? AndroidImageBitmap_androidKt.asImageBitmap(bitmap) : null;
            default:
                ResultKt.throwOnFailure(result);
                byte[] source = this.bytes;
                Bitmap decoded = BitmapFactory.decodeByteArray(source, 0, source.length);
                // Behaves the same as mode 0.
                return decoded != null ? AndroidImageBitmap_androidKt.asImageBitmap(decoded) : null;
        }
    }
}

/*
 * A Function0 that reads a MutableState and hands its value to a one-argument callback. index 0
 * treats the value as a String and trims it; any other index passes the ImageBitmap on only when
 * it is non-null.
 */
package app.audio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;

public final class ValueCallback implements Function0 {
    public final Function1 callback;
    public final MutableState source;
    /**
     * Holds a branch selector, not a position: 0 selects text, and every other value selects the
     * image path.
     */
    public final int index;

    public ValueCallback(Function1 callback, MutableState source, int index) {
        this.index = index;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Passes the trimmed text on
                String text = StringsKt.trim((CharSequence) (String) this.source.getValue()).toString();
                this.callback.invoke(text);
                return Unit.INSTANCE;
            default:
                ImageBitmap image = (ImageBitmap) this.source.getValue();
                // With no image, the callback is skipped and invoke still returns Unit.
                if (image != null) {
                    this.callback.invoke(image);
                }
                return Unit.INSTANCE;
        }
    }
}

/*
 * Serves as an input-change callback that writes each new value into one shared MutableState, with
 * variant choosing the value's type and any length cap. Variants 0 and 2 accept at most 80
 * characters and 1 and 3 at most 240. Any variant outside 0 to 6 accepts at most 4000. Variant 4
 * stores any string, and 5 and 6 store a Boolean.
 */
package app.conversation.sync;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InputLengthLimiter implements Function1<Object, Object> {
    public final int variant;
    public final MutableState state;

    public InputLengthLimiter(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    // Text variants only accept values up to their maximum length.
    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            case 0:
                {
                    String s = (String) obj;
                    // Input that is too long is dropped, not cut. With a limit of 80, an
                    // 80-character string is stored, but an 81-character one leaves the state at
                    // its previous value.
                    if (s.length() <= 80) {
                        state.setValue(s);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    String s = (String) obj;
                    if (s.length() <= 240) {
                        state.setValue(s);
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    String s = (String) obj;
                    if (s.length() <= 80) {
                        state.setValue(s);
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    String s = (String) obj;
                    if (s.length() <= 240) {
                        state.setValue(s);
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    // No cap applies here; a null passes the cast and is stored, whereas the
                    // capped variants throw at length() on null.
                    state.setValue((String) obj);
                    break;
                }
            case 5:
                {
                    state.setValue((Boolean) obj);
                    break;
                }
            case 6:
                {
                    state.setValue((Boolean) obj);
                    break;
                }
            default:
                {
                    String s = (String) obj;
                    if (s.length() <= 4000) {
                        state.setValue(s);
                    }
                    return Unit.INSTANCE;
                }
        }
        return Unit.INSTANCE;
    }
}

/*
 * An immutable value holding three longs and an ImageVector, with equality, hashing and toString
 * over all four fields. equals and hashCode read the same fields, so equal Quads hash alike.
 * fourth must be non-null for either method.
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

import app.data.MiscUtils;

/** Three colours (as packed Color values) and an icon. */
public final class Quad {
    public final long first;
    public final long second;
    public final long third;
    public final ImageVector fourth;

    public Quad(final long first, final long second, final long third, final ImageVector fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Quad) {
                Quad other = (Quad)o;
                // The longs are compared with ==, and fourth with its own equals.
                if (this.first == other.first && this.second == other.second && this.third == other.third && this.fourth.equals(other.fourth)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // first is hashed and multiplied by 31, then second and third are folded in by
        // MiscUtils.combineLongHash with 31, in that order, and fourth's hash is added last.
        return this.fourth.hashCode() + MiscUtils.combineLongHash(this.third, MiscUtils.combineLongHash(this.second, Long.hashCode(this.first) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // Labels the fields a, b, c and d rather than by their field names.
        return "Quad(a=" + this.first + ", b=" + this.second + ", c=" + this.third + ", d=" + this.fourth + ')';
    }
}

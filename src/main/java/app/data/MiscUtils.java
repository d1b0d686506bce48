/*
 * Static helpers that share no state, each working only on its arguments. They cover hash
 * combiners, string joins of prefix, number and suffix, small OkHttp, protobuf-encoder and Compose
 * shortcuts, non-negative argument checks, a table of layout state names and two icon lookups.
 */
package app.data;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import android.util.Log;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.core.util.Preconditions;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.Request;

public abstract class MiscUtils {
    /**
     * Each combiner adds the value's hash to the running hash and multiplies, in int arithmetic
     * that wraps on overflow; combineFloatHash(1.0f, 0, 31) is 1065353216 * 31, which wraps to
     * -1333788672.
     */
    public static int combineFloatHash(float value, int hash, int multiplier) {
        return (Float.hashCode(value) + hash) * multiplier;
    }

    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false, so combineBooleanHash(0, 31, true)
     * is 38161.
     */
    public static final int combineBooleanHash(int hash, int multiplier, boolean value) {
        return (Boolean.hashCode(value) + hash) * multiplier;
    }

    /**
     * Long.hashCode folds the high 32 bits into the low 32 by XOR before the add.
     */
    public static final int combineLongHash(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    /**
     * A null value throws NullPointerException from value.hashCode().
     */
    public static final int combineStringHash(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    /**
     * Request.Builder.url throws IllegalArgumentException for a string that is not a valid http or
     * https URL, so a caller that wants to map that error must call this inside its own try.
     */
    public static Request.Builder requestBuilder(String url) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        return builder;
    }

    /**
     * Attaches a protobuf tag to the field descriptor; the tag is the field number used when
     * encoding this field.
     */
    public static FieldDescriptor protoField(int tag, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }

    /**
     * The path starts with a move to (x, y), so later drawing commands continue from that point.
     */
    public static PathBuilder newPathBuilder(float x, float y) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x, y);
        return pathBuilder;
    }

    /**
     * Argument order is value first, prefix second: withInt(429, "HTTP_") returns HTTP_429.
     */
    public static String withInt(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String withIntAndSuffix(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    /**
     * Returns the builder's whole content after appending, not just the appended part, and leaves
     * the builder mutated.
     */
    public static String appendFloatAndChar(StringBuilder builder, float value, char c) {
        builder.append(value);
        builder.append(c);
        return builder.toString();
    }

    public static String appendIntAndChar(StringBuilder builder, int value, char c) {
        builder.append(value);
        builder.append(c);
        return builder.toString();
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder builderWithInt(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * Each check throws IllegalArgumentException on a negative value; checks run in argument
     * order, so the first negative argument is the one that fails.
     */
    public static final void checkValues(int first, int second, int third, int fourth, int fifth) {
        Preconditions.checkArgumentNonnegative(first);
        Preconditions.checkArgumentNonnegative(second);
        Preconditions.checkArgumentNonnegative(third);
        Preconditions.checkArgumentNonnegative(fourth);
        Preconditions.checkArgumentNonnegative(fifth);
    }

    /**
     * Starts a replace group and applies block through composer.apply but does not end the group;
     * the matching endReplaceGroup is left to the caller.
     */
    public static <T> void startGroupAndApply(int key, Composer composer, int value, Function2<T, Integer, Unit> block) {
        composer.startReplaceGroup(key);
        composer.apply(value, block);
    }

    /**
     * Only appends whatever ColorTextKt.colorText makes of the long, then suffix.
     */
    public static void appendColorText(long value, StringBuilder builder, String suffix) {
        builder.append(ColorTextKt.colorText(value));
        builder.append(suffix);
    }

    // Closes or releases the resource according to its type
    public static void closeResource(AutoCloseable closeable) throws Exception {
        if(closeable instanceof AutoCloseable) {
            closeable.close();
            return;
        }
        if(closeable instanceof ExecutorService) {
            ExecutorService service = (ExecutorService)closeable;
            if(service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if(!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    while(!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        }
                        catch(InterruptedException e) {
                            if(!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if(interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            return;
        }
        if(closeable instanceof TypedArray) {
            ((TypedArray)closeable).recycle();
            return;
        }
        if(closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever)closeable).release();
            return;
        }
        if(!(closeable instanceof MediaDrm)) {
            throw new IllegalArgumentException();
        }
        ((MediaDrm)closeable).release();
    }

    /**
     * Log.d is called only for a non-null value, and the value itself is not passed to it.
     */
    public static void onNonNull(Object value) {
        if(value != null) {
            Log.d("MiscUtils", "value present");
        }
    }

    /**
     * Never returns normally. If ComposerKt.composeImmediateRuntimeError returns, the throw null raises NullPointerException.
     */
    public static void fail(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        ComposerKt.composeImmediateRuntimeError(builder.toString());
        throw null;
    }

    /**
     * Appends first, second, value and suffix in that order and returns nothing; the caller reads
     * the builder.
     */
    public static void appendParts(StringBuilder builder, String first, String second, int value, String suffix) {
        builder.append(first);
        builder.append(second);
        builder.append(value);
        builder.append(suffix);
    }

    /**
     * Maps 1 to 5 to layout state names, so 3 gives LayingOut and 5 gives Idle; any other value,
     * including 0, returns the four-letter string null, not a null reference.
     */
    public static String layoutStateName(int state) {
        if(state != 1) {
            if(state != 2) {
                if(state != 3) {
                    if(state != 4) {
                        return state != 5 ? "null" : "Idle";
                    }
                    return "LookaheadLayingOut";
                }
                return "LayingOut";
            }
            return "LookaheadMeasuring";
        }
        return "Measuring";
    }

    /**
     * Returns the auto-mirrored Reply icon, which flips in right-to-left layouts.
     */
    public static androidx.compose.ui.graphics.vector.ImageVector reply() {
        return androidx.compose.material.icons.automirrored.filled.ReplyKt.getReply(androidx.compose.material.icons.Icons.AutoMirrored.Filled.INSTANCE);
    }

    /**
     * Returns the filled Delete icon from the material icon set.
     */
    public static androidx.compose.ui.graphics.vector.ImageVector delete() {
        return androidx.compose.material.icons.filled.DeleteKt.getDelete(androidx.compose.material.icons.Icons.Filled.INSTANCE);
    }
}

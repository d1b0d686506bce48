/*
 * A no-argument action, used as a button handler. When invoked it launches a MediaActionCoroutine
 * on the given scope with the context, file, display name and MIME type, then returns Unit. The
 * fields are fixed at construction, so each invocation starts another coroutine with the same
 * arguments.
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
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import app.data.MediaActionCoroutine;

import java.io.File;

public final class SaveToDownloadsAction implements Function0 {
    public final File file;
    public final String name;
    public final String mimeType;
    public final Context context;
    public final CoroutineScope scope;

    public SaveToDownloadsAction(CoroutineScope scope, Context context, File file, String name, String mimeType) {
        this.scope = scope;
        this.context = context;
        this.file = file;
        this.name = name;
        this.mimeType = mimeType;
    }

    /**
     * Nothing is added to the scope's context and the start mode is default, so the work is
     * scheduled at once and is cancelled together with the scope.
     */
    @Override
    public final Object invoke() {
        // Launches the coroutine on scope and returns at once, without waiting for the work.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MediaActionCoroutine(this.context, null, this.file, this.name, this.mimeType));
        return Unit.INSTANCE;
    }
}

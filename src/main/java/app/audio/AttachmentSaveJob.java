/*
 * Replays DocumentAttachmentBubble from a document's stored title, attachment, path, MIME type,
 * size, repository and source, as a Function2 over a Composer and an int. invoke casts the first
 * argument to Composer and reads the second only as a Number. It passes width through
 * updateChangedFlags and height as a second flag value.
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

import app.data.ChatApiService;
import app.lorsarel.privatechat.core.model.InlineAttachmentDto;

public final class AttachmentSaveJob implements Function2 {
    public final String name;
    public final String path;
    public final String mimeType;
    public final String source;
    public final long size;
    public final int width;
    public final int height;
    public final ChatApiService repository;
    public final InlineAttachmentDto attachment;

    /**
     * source comes right after size here, but after the service in the composable call; invoke
     * does the reordering.
     */
    public AttachmentSaveJob(
            final String title,
            final InlineAttachmentDto inlineAttachmentDto,
            final String path,
            final String mimeType,
            final long n,
            final String source,
            final ChatApiService service,
            final int width,
            final int height) {
        this.name = title;
        this.attachment = inlineAttachmentDto;
        this.path = path;
        this.mimeType = mimeType;
        this.size = n;
        this.source = source;
        this.repository = service;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A first argument that is not a Composer fails with ClassCastException, and the second
        // must be a Number.
        final Composer composer = (Composer)p1;
        ((Number) p2).intValue();
        // Bit 0 of width is set before updateChangedFlags, so 8 becomes 9; height passes unchanged.
        final int n = RecomposeScopeImplKt.updateChangedFlags(this.width | 0x1);
        final int h = this.height;
        // Both flag ints go last, after composer, with the updated width flags before height.
        ChatComposables.DocumentAttachmentBubble(
                this.name,
                this.attachment,
                this.path,
                this.mimeType,
                this.size,
                this.repository,
                this.source,
                composer,
                n,
                h);
        return Unit.INSTANCE;
    }
}

/*
 * Replays an audio or video attachment composable from stored arguments, as a Function2 over a
 * Composer and an int. The two constructors differ only in whether the long size or the Integer
 * duration comes first. Size first sets mode 1 and draws VideoAttachmentBubble; duration first
 * sets mode 0 and draws AudioAttachment. invoke casts its first argument to Composer, reads the
 * second as a Number and discards it, then passes width through updateChangedFlags with bit 0
 * forced on.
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

public final class AttachmentPreviewJob implements Function2 {
    public final int mode;
    public final String name;
    public final String path;
    public final long size;
    public final int width;
    public final int height;

    public final Integer duration;
    public final ChatApiService repository;
    public final InlineAttachmentDto attachment;

    /**
     * The parameter types decide the mode: a long in the fourth position selects this constructor
     * and the video bubble.
     */
    public AttachmentPreviewJob(
            final String title,
            final InlineAttachmentDto inlineAttachmentDto,
            final String path,
            final long n,
            final Integer duration,
            final ChatApiService service,
            final int width,
            final int height) {
        this.mode = 1;
        this.name = title;
        this.attachment = inlineAttachmentDto;
        this.path = path;
        this.size = n;
        this.duration = duration;
        this.repository = service;
        this.width = width;
        this.height = height;
    }

    /**
     * An Integer in the fourth position selects this constructor and the audio composable.
     */
    public AttachmentPreviewJob(
            final String title,
            final InlineAttachmentDto inlineAttachmentDto,
            final String path,
            final Integer duration,
            final long n,
            final ChatApiService service,
            final int width,
            final int height) {
        this.mode = 0;
        this.name = title;
        this.attachment = inlineAttachmentDto;
        this.path = path;
        this.duration = duration;
        this.size = n;
        this.repository = service;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer)p1;
                ((Number) p2).intValue();
                // Both branches pass duration before size whatever the constructor order was. For
                // example, a width of 6 goes in as updateChangedFlags(7).
                ChatComposables.AudioAttachment(this.name, this.attachment, this.path, this.duration, this.size, this.repository, composer, RecomposeScopeImplKt.updateChangedFlags(this.width | 0x1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer)p1;
                ((Number) p2).intValue();
                // A null duration is passed through unchanged, since it is boxed.
                ChatComposables.VideoAttachmentBubble(this.name, this.attachment, this.path, this.duration, this.size, this.repository, composer2, RecomposeScopeImplKt.updateChangedFlags(this.width | 0x1));
                return Unit.INSTANCE;
        }
    }
}

/*
 * Coroutine body that copies one picked attachment into the cache's composer_staging directory and
 * reports a StageResult. Kind 0 treats the URI as a generic document; any other kind treats it as
 * a video and also reads width, height, duration and a first-frame thumbnail. invoke builds a
 * fresh instance through create, which copies context, uri and kind and stores the scope, then
 * runs invokeSuspend once. The body has no suspension points and returns its ReadyResult or
 * ErrorResult directly.
 */
package app.composer;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import kotlin.coroutines.Continuation;

import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.ImageBitmap;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

/** Menyalin lampiran ke cache staging; kind 0 untuk dokumen, lainnya untuk video. */
public final class StageAttachmentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final int kind;
    public final Context context;
    public final Uri uri;

    /**
     * Arity 2 matches invoke's two arguments, the scope and the continuation.
     */
    public StageAttachmentCoroutine(Context context, Uri uri, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        Continuation continuation = (Continuation) completion;
        switch (kind) {
            case 0:
                return ((StageAttachmentCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((StageAttachmentCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (kind) {
            case 0: {
                StageAttachmentCoroutine coroutine = new StageAttachmentCoroutine(this.context, this.uri, continuation, 0);
                coroutine.scope = value;
                return coroutine;
            }
            default: {
                // Any non-zero kind becomes 1 here, which still selects the video branch.
                StageAttachmentCoroutine coroutine = new StageAttachmentCoroutine(this.context, this.uri, continuation, 1);
                coroutine.scope = value;
                return coroutine;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (kind) {
            case 0: {
                // Rethrows if the resume value is a Result.Failure; on the first run it is Unit.
                ResultKt.throwOnFailure(obj);
                Context context = this.context;
                Uri uri = this.uri;
                String name = MediaFileUtilsKt.queryDisplayName(context, uri);
                // The fallback "dokumen_<millis>" has no extension, so the MIME type decides the
                // extension below.
                String displayName = name == null ? "dokumen_" + System.currentTimeMillis() : name;
                String type = context.getContentResolver().getType(uri);
                String mime;
                if (type != null) {
                    mime = type.toLowerCase(Locale.ROOT);
                } else {
                    mime = null;
                }
                // Without a provider type the MIME comes from the name's extension, e.g.
                // "notes.TXT" gives "txt" and then "text/plain"; an unknown or absent extension
                // gives application/octet-stream.
                if (mime == null) {
                    String fromExtension = null;
                    int dot = StringsKt.lastIndexOf((CharSequence) displayName, '.', displayName.length() - 1, false);
                    if (dot > 0 && dot < displayName.length() - 1) {
                        String extension = displayName.substring(dot + 1).toLowerCase(Locale.ROOT);
                        fromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    }
                    mime = fromExtension == null ? "application/octet-stream" : fromExtension;
                }
                // SVG dan HTML diperlakukan sebagai data biner
                if (mime.equals("image/svg+xml") || mime.equals("text/html")) {
                    mime = "application/octet-stream";
                }
                // e.g. the name "scan" with application/pdf gives "pdf", and an unmapped MIME
                // gives "bin".
                String extension = MediaFileUtilsKt.extensionFor(displayName, mime, "bin");
                File staging = new File(context.getCacheDir(), "composer_staging");
                staging.mkdirs();
                // A random UUID file name keeps repeated picks of the same file apart, while
                // displayName keeps the user's name.
                File staged = new File(staging, UUID.randomUUID() + "." + extension);
                // copyToFile returns null for empty, oversized or unreadable sources.
                Long copied = MediaFileUtilsKt.copyToFile(context, uri, staged);
                if (copied != null) {
                    long size = copied.longValue();
                    // FILE entries carry no width, height, duration or thumbnail.
                    return new ReadyResult(new OutboxSource(
                            "FILE", staged, mime, displayName, size, null, null, null, null));
                }
                // The staged file may hold a partial copy, so it is deleted before the error is
                // returned.
                staged.delete();
                return new ErrorResult("Ukuran file melebihi batas maksimal 100 MB atau tidak dapat diakses.");
            }
            default: {
                ResultKt.throwOnFailure(obj);
                Context context = this.context;
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = this.uri;
                String mime = contentResolver.getType(uri);
                if (mime == null) {
                    mime = "video/mp4";
                } else {
                    Locale locale = Locale.ROOT;
                    String lowerCase = mime.toLowerCase(locale);
                    lowerCase.getClass();
                    mime = lowerCase;
                }
                // Tipe selain video/* dipaksa menjadi video/mp4
                if (!StringsKt.startsWith(mime, "video/", false)) {
                    mime = "video/mp4";
                }
                // The fallback name "video_<millis>.mp4" keeps an extension, so extensionFor
                // yields "mp4".
                String name = MediaFileUtilsKt.queryDisplayName(context, uri);
                String displayName;
                if (name == null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("video_");
                    stringBuilder.append(System.currentTimeMillis());
                    stringBuilder.append(".mp4");
                    displayName = stringBuilder.toString();
                } else {
                    displayName = name;
                }
                // e.g. "clip.MOV" gives "mov"; a name without a usable extension uses the MIME
                // mapping, then "mp4".
                String extension = MediaFileUtilsKt.extensionFor(displayName, mime, "mp4");
                File staging = new File(context.getCacheDir(), "composer_staging");
                staging.mkdirs();
                StringBuilder fileName = new StringBuilder();
                fileName.append(UUID.randomUUID());
                fileName.append('.');
                fileName.append(extension);
                File staged = new File(staging, fileName.toString());
                Long copied = MediaFileUtilsKt.copyToFile(context, uri, staged);
                if (copied != null) {
                    long size = copied.longValue();
                    Integer width = null;
                    Integer height = null;
                    Integer duration = null;
                    ImageBitmap thumbnail = null;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // Metadata is read from the staged copy, so the provider URI is opened
                        // only once, for the copy.
                        retriever.setDataSource(staged.getAbsolutePath());
                        // The duration is in ms. Text that doesn't parse becomes null.
                        String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        // Each value parses on its own, so a missing width doesn't stop height or
                        // duration from being kept.
                        width = widthText != null ? StringsKt.toIntOrNull(widthText) : null;
                        String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        height = heightText != null ? StringsKt.toIntOrNull(heightText) : null;
                        String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        duration = durationText != null ? StringsKt.toIntOrNull(durationText) : null;
                        Bitmap frame = retriever.getFrameAtTime(0L);
                        if (frame != null) {
                            thumbnail = AndroidImageBitmap_androidKt.asImageBitmap(frame);
                        }
                    } catch (Exception exc1) {
                        // Metadata bersifat opsional; nilai yang sudah terbaca tetap dipakai
                    } finally {
                        // A release failure is ignored so it can't turn a finished copy into an
                        // error.
                        try {
                            retriever.release();
                        } catch (Throwable th4) {
                        }
                    }
                    return new ReadyResult(new OutboxSource(
                            "VIDEO", staged, mime, displayName, size, width, height, duration, thumbnail));
                }
                // The partial copy is removed before the error is reported.
                staged.delete();
                return new ErrorResult("Ukuran video melebihi batas maksimal 100 MB atau gagal dibaca.");
            }
        }
    }
}

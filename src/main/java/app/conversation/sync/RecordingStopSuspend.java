/*
 * Acts as a two-argument suspend lambda whose kind picks the work. create() copies owner and kind
 * into a fresh instance, and invoke() runs that instance's invokeSuspend at once. Kind 0 takes the
 * recorder and file from the ChatRoomViewModel's RecordingState under its lock, clears them and
 * stops the MediaRecorder. It then returns RecordTooShort, ErrorReport or RecordSuccess. Kind 1
 * empties five cache tables of CacheDatabase in one transaction. Neither branch calls a suspend
 * function, so each returns its result directly.
 */
package app.conversation.sync;

import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;

import storage.CacheDatabase;
import app.recorder.RecordingState;
import app.composer.ErrorReport;
import app.composer.RecordSuccess;
import app.composer.RecordTooShort;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Suspend helpers. Kind 0: stops and finalizes the voice recording. Kind 1: clears the cached tables.
public final class RecordingStopSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * A ChatRoomViewModel for kind 0 and a CacheDatabase otherwise. create() casts it, so a
     * mismatched owner throws ClassCastException there.
     */
    public final Object owner;
    public final int kind;

    public RecordingStopSuspend(Object owner, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (kind) {
            case 0: {
                // Kind 0 returns the branch's result object. The default branch discards its
                // result and returns Unit.
                RecordingStopSuspend stage = (RecordingStopSuspend) create((CoroutineScope) scope, (Continuation) continuation);
                return stage.invokeSuspend(Unit.INSTANCE);
            }
            default: {
                RecordingStopSuspend stage = (RecordingStopSuspend) create((CoroutineScope) scope, (Continuation) continuation);
                Object __out = Unit.INSTANCE;
                stage.invokeSuspend(__out);
                return __out;
            }
        }
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        switch (kind) {
            case 0:
                return new RecordingStopSuspend((ChatRoomViewModel) owner, continuation, 0);
            default:
                return new RecordingStopSuspend((CacheDatabase) owner, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0: {
                kotlin.ResultKt.throwOnFailure(result);
                RecordingState localState = ((ChatRoomViewModel) owner).recorderState;
                // The lock is held while the recorder and file are taken and cleared. A second
                // call then finds both null and returns the ErrorReport at the end of the block.
                synchronized (localState) {
                    MediaRecorder recorder = localState.recorder;
                    File file = localState.file;
                    // elapsed is read before startedAt is reset below.
                    long elapsed = localState.elapsedMs();
                    Integer durationMs = null;
                    localState.recorder = null;
                    localState.file = null;
                    localState.startedAt = 0L;
                    if (recorder != null && file != null) {
                        Object stopResult;
                        try {
                            recorder.stop();
                            stopResult = Unit.INSTANCE;
                        } catch (Throwable throwable) {
                            stopResult = kotlin.ResultKt.createFailure(throwable);
                        }
                        // stopped is true when stop() threw, not when it succeeded.
                        boolean stopped = stopResult instanceof kotlin.Result.Failure;
                        try {
                            // reset() and release() are each tried even after a failed stop(), and
                            // their own failures are ignored.
                            recorder.reset();
                        } catch (Throwable ignored) {}
                        try {
                            recorder.release();
                        } catch (Throwable ignored) {}
                        // Any of four conditions discards the file: stop() failed, less than 650
                        // ms elapsed, the file is missing, or it holds fewer than 256 bytes.
                        if (stopped || elapsed < 650L || !file.exists() || file.length() < 256L) {
                            try {
                                file.delete();
                            } catch (Throwable ignored) {}
                            // Example: a discarded recording at 800 ms returns RecordTooShort. One
                            // discarded at 1200 ms, for instance a 100-byte file, returns the
                            // ErrorReport.
                            return elapsed < 900L ?
                                RecordTooShort.INSTANCE :
                                new ErrorReport("Gagal menyimpan rekaman suara. Pastikan mikrofon perangkat aktif.");
                        }
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(file.getAbsolutePath());
                            // The duration is in milliseconds. Any failure leaves it null, and
                            // elapsed is used.
                            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            if (durationText != null) {
                                Long parsed = kotlin.text.StringsKt.toLongOrNull(durationText);
                                if (parsed != null) {
                                    // The cast to int truncates the parsed long.
                                    durationMs = (int) parsed.longValue();
                                }
                            }
                        } catch (Throwable ignored) {}
                        try {
                            retriever.release();
                        } catch (Throwable ignored) {}
                        // The result is the larger of the metadata and elapsed durations, raised
                        // to at least 1000. Example: metadata 680 and elapsed 700 give 700, then
                        // 1000; metadata 4200 and elapsed 4100 give 4200.
                        int finalDuration = Math.max(durationMs != null ? durationMs.intValue() : (int) elapsed, (int) elapsed);
                        if (finalDuration < 1000) {
                            finalDuration = 1000;
                        }
                        // Locale.US keeps the digits ASCII. Two recordings finished within the
                        // same second get the same name.
                        String stamp = new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
                        return new RecordSuccess(
                            file,
                            "PesanSuara_" + stamp + ".m4a",
                            file.length(),
                            finalDuration
                        );
                    }
                    // Reached when either the recorder or the file was already null.
                    return new ErrorReport("Perekam suara belum aktif.");
                }
            }
            default: {
                kotlin.ResultKt.throwOnFailure(result);
                SQLiteDatabase database = ((CacheDatabase) owner).getWritableDatabase();
                // The five deletes commit together. endTransaction in finally rolls them all back
                // if setTransactionSuccessful was not reached.
                database.beginTransaction();
                try {
                    // A null where clause deletes every row of the table.
                    database.delete("cached_conversations", null, null);
                    database.delete("cached_directory", null, null);
                    database.delete("cached_messages", null, null);
                    database.delete("pending_outbox", null, null);
                    database.delete("message_drafts", null, null);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}

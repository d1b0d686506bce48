/*
 * Runs one of eight small coroutine bodies picked by kind: fetching bytes from a URL, swapping the
 * job held in a JobHolder, reacting to a chat-room removal flag, deleting an outbox file,
 * requesting notification permission, upserting a conversation or outbox row into the SQLite
 * cache, and processing an image. The coroutine runtime calls invoke, which builds a fresh
 * instance with the same kind and arguments through create and then runs invokeSuspend on it. No
 * body suspends, so each finishes in a single invokeSuspend call and returns its value directly.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import app.lorsarel.privatechat.core.model.ConversationItemDto;
import app.lorsarel.privatechat.core.model.PendingOutboxItem;

import app.conversation.sync.ChatRoomUiState;
import app.conversation.sync.ChatScreenKt;

import app.composer.MediaFileUtilsKt;
import app.composer.OutboxSource;

import app.chat.flow.CancelPreviousJob;

import feature.coroutines.JobHolder;

import storage.CacheDatabase;

import java.util.concurrent.atomic.AtomicReference;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Brush;
import androidx.core.content.ContextCompat;

import kotlinx.coroutines.Job;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CacheAndNotificationTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Second argument of the body; its type depends on kind, for example the ChatApiService for
     * kind 0 or the Uri for the image branch.
     */
    public final Object captured;
    /**
     * Picks the body in invoke, create and invokeSuspend; any value outside 0 to 6 runs the image
     * branch, and create rebuilds it as 7.
     */
    public final int kind;
    /**
     * First argument of the body; for kinds 1 and 3 it stays null until create stores the
     * coroutine scope here.
     */
    public Object primary;

    public CacheAndNotificationTask(Object primary, Object captured, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.primary = primary;
        this.captured = captured;
    }

    /**
     * Used for kinds 1 and 3, whose primary is filled in later by create.
     */
    public CacheAndNotificationTask(Object captured, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation completion = (Continuation) obj;
        switch (kind) {
            case 0:
                return ((CacheAndNotificationTask)create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((CacheAndNotificationTask)create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
            case 2:
                CacheAndNotificationTask task = (CacheAndNotificationTask) create(coroutineScope, completion);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            case 3:
                CacheAndNotificationTask task2 = (CacheAndNotificationTask) create(coroutineScope, completion);
                Unit unit3 = Unit.INSTANCE;
                task2.invokeSuspend(unit3);
                return unit3;
            case 4:
            case 5:
            case 6:
            default:
                return ((CacheAndNotificationTask)create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (kind) {
            case 0:
                return new CacheAndNotificationTask((String) primary, (ChatApiService) captured, completion, 0);
            case 1: {
                CacheAndNotificationTask task = new CacheAndNotificationTask((JobHolder) captured, completion, 1);
                task.primary = value;
                return task;
            }
            case 2:
                return new CacheAndNotificationTask((Function0) primary, (MutableState) captured, completion, 2);
            case 3: {
                CacheAndNotificationTask task = new CacheAndNotificationTask((OutboxSource) captured, completion, 3);
                task.primary = value;
                return task;
            }
            case 4:
                return new CacheAndNotificationTask((Context) primary, (ManagedActivityResultLauncher) captured, completion, 4);
            case 5:
                return new CacheAndNotificationTask((CacheDatabase) primary, (ConversationItemDto) captured, completion, 5);
            case 6:
                return new CacheAndNotificationTask((CacheDatabase) primary, (PendingOutboxItem) captured, completion, 6);
            default:
                return new CacheAndNotificationTask((Context) primary, (Uri) captured, completion, 7);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object obj;
        switch (kind) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Blocking GET of the URL in primary; any Exception, network failures included,
                // yields null instead of failing the coroutine.
                try {
                    Request.Builder builder = new Request.Builder();
                    builder.url((String) primary);
                    builder.get();
                    Request request = builder.build();
                    OkHttpClient client = ((ChatApiService) captured).httpClient;
                    client.getClass();
                    Response response = client.newCall(request).execute();
                    try {
                        obj = null;
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            // A non-2xx status or a missing body gives null; otherwise the whole
                            // body is read into memory.
                            byte[] bytes = body != null ? body.bytes() : null;
                            obj = bytes;
                        }
                    } catch (Throwable th) {
                        try {
                            // Closes the response before the error leaves, so it is not leaked;
                            // the outer catch then turns an Exception into null.
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(response, th);
                        }
                    }
                    // On the normal path the response is closed after the body bytes have been
                    // copied out.
                    response.close();
                } catch (Exception e) {
                    obj = null;
                }
                return obj;
            case 1: {
                ResultKt.throwOnFailure(result);
                CoroutineScope scope = (CoroutineScope) primary;
                JobHolder holder = (JobHolder) captured;
                // Empties the slot first, taking the running job, and hands it together with the
                // holder to the body of the new job.
                Job previous = holder.jobRef.getAndSet(null);
                AtomicReference jobRef = holder.jobRef;
                Job newJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CancelPreviousJob(previous, holder, null, 3));
                // Publishes the new job only if the slot is still empty. If another caller stored
                // its job after the getAndSet, compareAndSet fails, get is non-null and FALSE is
                // returned while the launched job keeps running; if the slot is null again, the
                // loop retries.
                while (true) {
                    if (jobRef.compareAndSet(null, newJob)) {
                        return Boolean.TRUE;
                    }

                    if (jobRef.get() == null) continue;

                    return Boolean.FALSE;
                }
            }
            case 2: {
                ResultKt.throwOnFailure(result);
                State state = (MutableState) captured;
                Brush brush = ChatScreenKt.gradientBrush;
                // Calls the callback only while the current UI state reports the room as removed;
                // otherwise nothing happens.
                if (((ChatRoomUiState) state.getValue()).getRoomRemovedSignal()) {
                    ((Function0) primary).invoke();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                CoroutineScope scope = (CoroutineScope) primary;
                ResultKt.throwOnFailure(result);

                // Deletes the file behind the outbox source; the boolean result of delete is
                // ignored.
                try {
                    ((OutboxSource) captured).getFile().delete();
                } catch (Throwable th) {
                    // Deleting the file is best effort.
                }
                return Unit.INSTANCE;
            }
            case 4:
                ResultKt.throwOnFailure(result);
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions
                // launch nothing. A result other than 0, PERMISSION_GRANTED, starts the system
                // request through the launcher.
                if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission((Context) primary, "android.permission.POST_NOTIFICATIONS") != 0) {
                    ((ManagedActivityResultLauncher) captured).launch("android.permission.POST_NOTIFICATIONS");
                }
                return Unit.INSTANCE;
            case 5: {
                ResultKt.throwOnFailure(result);
                CacheDatabase database = (CacheDatabase) primary;
                // Upserts one conversation into cached_conversations, storing sortable columns
                // next to the full JSON payload encoded with the database's Json instance.
                SQLiteDatabase db = database.getWritableDatabase();
                ContentValues values = new ContentValues();
                ConversationItemDto item = (ConversationItemDto) captured;
                values.put("id", item.getId());
                // SQLite has no boolean type, so the flag is stored as 1 or 0.
                values.put("is_pinned", new Integer(item.isPinned() ? 1 : 0));
                values.put("last_activity_at", item.getLastActivityAt());
                Json json = database.json;
                json.getClass();
                values.put("payload_json", json.encodeToString(ConversationItemDto.Companion.serializer(), item));
                // 5 is CONFLICT_REPLACE.
                long id = db.insertWithOnConflict("cached_conversations", null, values, 5);
                // insertWithOnConflict returns the row id, or -1 if the insert failed.
                return new Long(id);
            }
            case 6: {
                ResultKt.throwOnFailure(result);
                // Same upsert pattern for a queued outgoing message in pending_outbox, where a
                // conflicting row is replaced.
                ContentValues values = new ContentValues();
                PendingOutboxItem item = (PendingOutboxItem) captured;
                CacheDatabase database = (CacheDatabase) primary;
                values.put("client_message_id", item.getClientMessageId());
                values.put("conversation_id", item.getConversationId());
                values.put("created_at_ms", new Long(item.getCreatedAtMs()));
                Json json = database.json;
                json.getClass();
                values.put("payload_json", json.encodeToString(PendingOutboxItem.Companion.serializer(), item));
                long id = database.getWritableDatabase().insertWithOnConflict("pending_outbox", null, values, 5);
                return new Long(id);
            }
            default:
                ResultKt.throwOnFailure(result);
                // Runs processImage on the Uri with the fixed arguments shown and returns its
                // result.
                return MediaFileUtilsKt.processImage((Context) primary, (Uri) captured, 1920, false, 4800000);
        }
    }
}

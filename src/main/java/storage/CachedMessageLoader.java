/*
 * Loads one conversation's rows from SQLite as a coroutine body. Mode 0 returns its cached
 * messages in sequence order, and mode 1 returns its pending outbox items, oldest first. Each
 * row's payload_json is decoded back into the model object and rows that no longer decode are left
 * out. The result is a new ArrayList, which is empty when the conversation has no rows. invoke
 * calls create, which keeps the scope in input and copies conversationId, and then runs
 * invokeSuspend.
 */
package storage;

import android.database.Cursor;

import app.lorsarel.privatechat.core.model.MessageDto;
import app.lorsarel.privatechat.core.model.PendingOutboxItem;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.io.CloseableKt;

import java.util.ArrayList;

import kotlinx.serialization.json.Json;

import kotlinx.serialization.KSerializer;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CachedMessageLoader extends SuspendLambda implements Function2<Object, Object, Object> {

   public Object input;
   public final int mode;
   public final CacheDatabase database;
   /**
    * Bound as the only query argument, so its value is matched literally and not spliced into the
    * SQL.
    */
   public final String conversationId;

   public CachedMessageLoader(CacheDatabase database, String conversationId, Continuation completion, int mode) {
      super(2, completion);
      this.mode = mode;
      this.database = database;
      this.conversationId = conversationId;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      CoroutineScope scope = (CoroutineScope) value;
      Continuation completion = (Continuation) continuation;
      switch (this.mode) {
         case 0:
            return ((CachedMessageLoader) this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((CachedMessageLoader) this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Only mode 0 is kept as is; any other value becomes 1 on the new instance.
      switch (this.mode) {
         case 0: {
            String conversationId = this.conversationId;
            CachedMessageLoader loader = new CachedMessageLoader(this.database, conversationId, completion, 0);
            loader.input = value;
            return loader;
         }
         default: {
            String conversationId = this.conversationId;
            CachedMessageLoader loader = new CachedMessageLoader(this.database, conversationId, completion, 1);
            loader.input = value;
            return loader;
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.mode) {
         case 0: {
            CoroutineScope scope = (CoroutineScope) this.input;
            ResultKt.throwOnFailure(result);
            ArrayList list = new ArrayList<>();
            CacheDatabase database = this.database;
            // Rows come back by ascending sequence value, whatever order the writer inserted them
            // in.
            Cursor cursor = database.getReadableDatabase().query("cached_messages", new String[]{"payload_json"}, "conversation_id = ?", new String[]{this.conversationId}, null, null, "sequence ASC");
            try {
               while (cursor.moveToNext()) {
                  Object decoded;
                  try {
                     Json json = database.json;
                     // Because the column is read inside the try, a failing getString is also
                     // treated as a bad row and skipped.
                     String payload = cursor.getString(0);
                     decoded = (MessageDto) json.decodeFromString((KSerializer) MessageDto.Companion.serializer(), payload);
                  } catch (Throwable e) {
                     decoded = new Failure(e);
                  }
                  // rows that fail to decode are skipped
                  if (decoded instanceof Failure) {
                     decoded = null;
                  }
                  MessageDto dto = (MessageDto) decoded;
                  if (dto != null) {
                     list.add(dto);
                  }
               }
            } catch (Throwable e) {
               // Closes the cursor before rethrowing, so a failed read doesn't leak it.
               CloseableKt.closeFinally(cursor, e);
               throw e;
            }
            cursor.close();
            return list;
         }
         default: {
            CoroutineScope scope = (CoroutineScope) this.input;
            ResultKt.throwOnFailure(result);
            ArrayList list = new ArrayList<>();
            CacheDatabase database = this.database;
            // Outbox items come back ordered by created_at_ms, so the earliest queued item is
            // first; entries that the writer removed when their message was stored no longer
            // appear.
            Cursor cursor = database.getReadableDatabase().query("pending_outbox", new String[]{"payload_json"}, "conversation_id = ?", new String[]{this.conversationId}, null, null, "created_at_ms ASC");
            try {
               while (cursor.moveToNext()) {
                  Object decoded;
                  try {
                     Json json = database.json;
                     String payload = cursor.getString(0);
                     decoded = (PendingOutboxItem) json.decodeFromString((KSerializer) PendingOutboxItem.Companion.serializer(), payload);
                  } catch (Throwable e) {
                     decoded = new Failure(e);
                  }
                  // rows that fail to decode are skipped
                  if (decoded instanceof Failure) {
                     decoded = null;
                  }
                  // A null here means the row failed to decode, and it is dropped from the result.
                  PendingOutboxItem item = (PendingOutboxItem) decoded;
                  if (item != null) {
                     list.add(item);
                  }
               }
            } catch (Throwable e) {
               CloseableKt.closeFinally(cursor, e);
               throw e;
            }
            // Closes on the normal path; the catch above covers the error path.
            cursor.close();
            return list;
         }
      }
   }
}

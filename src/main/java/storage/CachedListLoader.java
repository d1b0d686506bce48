/*
 * Reads a cached list back from SQLite as a coroutine body. Mode 0 returns conversations, pinned
 * first and then by latest activity, and mode 1 returns directory members in name order. Both
 * decode the payload_json rows written by the cache writer into a new ArrayList and leave out any
 * row whose JSON no longer decodes. invoke goes through create, which records the scope argument
 * in input before invokeSuspend runs.
 */
package storage;

import android.database.Cursor;

import app.lorsarel.privatechat.core.model.ConversationItemDto;
import app.lorsarel.privatechat.core.model.DirectoryMemberDto;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.io.CloseableKt;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.json.Json;

import kotlinx.serialization.KSerializer;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CachedListLoader extends SuspendLambda implements Function2<Object, Object, Object> {

   /**
    * Holds the CoroutineScope passed to create; invokeSuspend reads it back but does not otherwise
    * use it.
    */
   public Object input;
   /**
    * 0 means conversations and any other value means directory; create maps every non-zero value
    * to 1.
    */
   public final int mode;
   public final CacheDatabase database;

   public CachedListLoader(CacheDatabase database, Continuation completion, int mode) {
      super(2, completion);
      this.mode = mode;
      this.database = database;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      CoroutineScope scope = (CoroutineScope) value;
      Continuation completion = (Continuation) continuation;
      switch (this.mode) {
         case 0:
            // Both modes return the list produced by invokeSuspend directly.
            return ((CachedListLoader) this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((CachedListLoader) this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      switch (this.mode) {
         case 0: {
            CachedListLoader loader = new CachedListLoader(this.database, completion, 0);
            loader.input = value;
            return loader;
         }
         default: {
            CachedListLoader loader = new CachedListLoader(this.database, completion, 1);
            loader.input = value;
            return loader;
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CacheDatabase database = this.database;
      switch (this.mode) {
         case 0: {
            CoroutineScope scope = (CoroutineScope) this.input;
            ResultKt.throwOnFailure(result);
            ArrayList list = new ArrayList<>();
            // Sorting happens in SQL: a pinned row (1) with older activity still comes before an
            // unpinned row (0) with newer activity.
            Cursor cursor = database.getReadableDatabase().query("cached_conversations", new String[]{"payload_json"}, null, null, null, null, "is_pinned DESC, last_activity_at DESC");
            try {
               while (cursor.moveToNext()) {
                  String payload = cursor.getString(0);
                  Object decoded;
                  try {
                     Json json = database.json;
                     decoded = (ConversationItemDto) json.decodeFromString((KSerializer) ConversationItemDto.Companion.serializer(), payload);
                  } catch (Throwable e) {
                     // A decode error is confined to its own row, so one corrupt entry does not
                     // fail the whole load.
                     decoded = new Failure(e);
                  }
                  // rows that fail to decode are skipped
                  if (decoded instanceof Failure) {
                     decoded = null;
                  }
                  ConversationItemDto dto = (ConversationItemDto) decoded;
                  if (dto != null) {
                     list.add(dto);
                  }
               }
            } catch (Throwable e) {
               // On an error during iteration, the cursor is closed, with any close failure
               // attached as suppressed, and then the error is rethrown.
               CloseableKt.closeFinally(cursor, e);
               throw e;
            }
            // Reached only on normal completion, so the cursor is closed exactly once on each
            // path.
            cursor.close();
            return list;
         }
         default: {
            CoroutineScope scope = (CoroutineScope) this.input;
            ResultKt.throwOnFailure(result);
            List list = new ArrayList<>();
            // Names are stored lowercased, so this order is case-insensitive.
            Cursor cursor = database.getReadableDatabase().query("cached_directory", new String[]{"payload_json"}, null, null, null, null, "display_name ASC");
            try {
               while (cursor.moveToNext()) {
                  String payload = cursor.getString(0);
                  Object decoded;
                  try {
                     Json json = database.json;
                     decoded = (DirectoryMemberDto) json.decodeFromString((KSerializer) DirectoryMemberDto.Companion.serializer(), payload);
                  } catch (Throwable e) {
                     decoded = new Failure(e);
                  }
                  // rows that fail to decode are skipped
                  if (decoded instanceof Failure) {
                     decoded = null;
                  }
                  DirectoryMemberDto dto = (DirectoryMemberDto) decoded;
                  if (dto != null) {
                     list.add(dto);
                  }
               }
            } catch (Throwable e) {
               CloseableKt.closeFinally(cursor, e);
               throw e;
            }
            // Equivalent to cursor.close() here, since closeFinally with a null cause just closes.
            CloseableKt.closeFinally(cursor, null);
            return list;
         }
      }
   }
}

/*
 * Performs one keyed cache operation as a coroutine body, chosen by mode; key is a client message
 * id in mode 0 and a conversation id otherwise. Mode 0 removes one pending outbox entry and
 * returns the number of deleted rows. Mode 1 returns the saved draft text. Any other mode removes
 * a conversation's rows from four tables in one transaction.
 */
package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.io.CloseableKt;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ConversationCacheAction extends SuspendLambda implements Function2<Object, Object, Object> {

   public final String key;
   public final int mode;
   public final CacheDatabase database;

   public ConversationCacheAction(CacheDatabase database, String key, Continuation completion, int mode) {
      super(2, completion);
      this.mode = mode;
      this.database = database;
      this.key = key;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      CoroutineScope scope = (CoroutineScope) value;
      Continuation completion = (Continuation) continuation;
      switch (this.mode) {
         case 0:
            return ((ConversationCacheAction) this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
         case 1:
            // Modes 0 and 1 hand their row count or draft text back to the caller; the default
            // branch always yields Unit.
            return ((ConversationCacheAction) this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
         default: {
            ConversationCacheAction action = (ConversationCacheAction) this.create(scope, completion);
            Unit unit = Unit.INSTANCE;
            action.invokeSuspend(unit);
            return unit;
         }
      }
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      switch (this.mode) {
         case 0:
            return new ConversationCacheAction(this.database, this.key, completion, 0);
         case 1:
            return new ConversationCacheAction(this.database, this.key, completion, 1);
         default:
            // Any mode other than 0 or 1 becomes 2 on the new instance.
            return new ConversationCacheAction(this.database, this.key, completion, 2);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CacheDatabase database = this.database;
      String key = this.key;
      switch (this.mode) {
         case 0: {
            ResultKt.throwOnFailure(result);
            // Returns 0 when no entry has that id, for example after the message writer has
            // already removed it.
            int deleted = database.getWritableDatabase().delete("pending_outbox", "client_message_id = ?", new String[]{key});
            return deleted;
         }
         case 1: {
            ResultKt.throwOnFailure(result);
            Cursor cursor = database.getReadableDatabase().query("message_drafts", new String[]{"draft_text"}, "conversation_id = ?", new String[]{key}, null, null, null);
            String draftText;
            try {
               // A conversation with no draft row yields "" and not null; only the first row is
               // read.
               draftText = cursor.moveToFirst() ? cursor.getString(0) : "";
            } catch (Throwable e) {
               CloseableKt.closeFinally(cursor, e);
               throw e;
            }
            cursor.close();
            return draftText;
         }
         default: {
            ResultKt.throwOnFailure(result);
            SQLiteDatabase db = database.getWritableDatabase();
            // One transaction makes the four deletes all-or-nothing; if any of them throws, none
            // takes effect.
            db.beginTransaction();
            try {
               db.delete("cached_conversations", "id = ?", new String[]{key});
               db.delete("cached_messages", "conversation_id = ?", new String[]{key});
               // Here outbox rows are matched by conversation, unlike mode 0, which matches a
               // single client id.
               db.delete("pending_outbox", "conversation_id = ?", new String[]{key});
               db.delete("message_drafts", "conversation_id = ?", new String[]{key});
               db.setTransactionSuccessful();
            } finally {
               db.endTransaction();
            }
            return Unit.INSTANCE;
         }
      }
   }
}

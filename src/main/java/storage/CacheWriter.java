/*
 * Runs one of three SQLite cache writes as a coroutine body, picked by mode: 0 replaces the whole
 * conversation list, 1 replaces the whole member directory, and any other value upserts a batch of
 * messages. Each row keeps a few columns for filtering and ordering, plus the full object as JSON
 * in payload_json, which the loaders decode later. invoke builds a fresh copy through create and
 * runs invokeSuspend on it. Every mode does its writes inside one transaction, so a failure leaves
 * the previous rows in place.
 */
package storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.lorsarel.privatechat.core.model.ConversationItemDto;
import app.lorsarel.privatechat.core.model.DirectoryMemberDto;
import app.lorsarel.privatechat.core.model.MessageDto;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlinx.serialization.json.Json;

import kotlinx.serialization.KSerializer;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CacheWriter extends SuspendLambda implements Function2<Object, Object, Object> {

   /**
    * 0 means conversations, 1 means directory and any other value means messages; items must hold
    * the element type that the chosen mode casts to.
    */
   public final int mode;
   public final List items;
   public final CacheDatabase database;

   /**
    * Message batches use this constructor, which always sets mode 2.
    */
   public CacheWriter(List items, CacheDatabase database, Continuation completion) {
      super(2, completion);
      this.mode = 2;
      this.items = items;
      this.database = database;
   }

   public CacheWriter(CacheDatabase database, List items, Continuation completion, int mode) {
      super(2, completion);
      this.mode = mode;
      this.database = database;
      this.items = items;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      CoroutineScope scope = (CoroutineScope) value;
      Continuation completion = (Continuation) continuation;
      // All branches do the same thing: whatever invokeSuspend returns is dropped, and Unit is
      // returned to the caller.
      switch (this.mode) {
         case 0: {
            CacheWriter writer = (CacheWriter) this.create(scope, completion);
            Unit unit = Unit.INSTANCE;
            writer.invokeSuspend(unit);
            return unit;
         }
         case 1: {
            CacheWriter writer = (CacheWriter) this.create(scope, completion);
            Unit unit = Unit.INSTANCE;
            writer.invokeSuspend(unit);
            return unit;
         }
         default: {
            CacheWriter writer = (CacheWriter) this.create(scope, completion);
            Unit unit = Unit.INSTANCE;
            writer.invokeSuspend(unit);
            return unit;
         }
      }
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Copies database, items and mode onto the new instance; the completion is the only thing
      // that changes.
      switch (this.mode) {
         case 0:
            return new CacheWriter(this.database, this.items, completion, 0);
         case 1:
            return new CacheWriter(this.database, this.items, completion, 1);
         default:
            return new CacheWriter(this.items, this.database, completion);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.mode) {
         case 0: {
            ResultKt.throwOnFailure(result);
            CacheDatabase database = this.database;
            SQLiteDatabase db = database.getWritableDatabase();
            db.beginTransaction();
            try {
               // Clearing first makes the table match items exactly, so conversations absent from
               // the new list disappear, and an empty list leaves the table empty.
               db.delete("cached_conversations", null, null);
               for (ConversationItemDto dto : (List<ConversationItemDto>) this.items) {
                  ContentValues values = new ContentValues();
                  values.put("id", dto.getId());
                  // Stored as 1 or 0 so that the loader's "is_pinned DESC" lists pinned
                  // conversations first.
                  int pinned = dto.isPinned() ? 1 : 0;
                  values.put("is_pinned", pinned);
                  values.put("last_activity_at", dto.getLastActivityAt());
                  Json json = database.json;
                  values.put("payload_json", json.encodeToString((KSerializer) ConversationItemDto.Companion.serializer(), dto));
                  // Conflict value 5 is SQLiteDatabase.CONFLICT_REPLACE, so when items holds a
                  // duplicate id, the later entry is kept.
                  db.insertWithOnConflict("cached_conversations", null, values, 5);
               }
               // Without this call endTransaction rolls back, so an exception from any insert also
               // undoes the delete above.
               db.setTransactionSuccessful();
            } finally {
               db.endTransaction();
            }
            return Unit.INSTANCE;
         }
         case 1: {
            ResultKt.throwOnFailure(result);
            CacheDatabase database = this.database;
            SQLiteDatabase db = database.getWritableDatabase();
            db.beginTransaction();
            try {
               db.delete("cached_directory", null, null);
               for (DirectoryMemberDto dto : (List<DirectoryMemberDto>) this.items) {
                  ContentValues values = new ContentValues();
                  values.put("user_id", dto.getId());
                  // Lowercased with Locale.ROOT so that the loader's "display_name ASC" ordering
                  // ignores case and doesn't vary with the device locale; the payload keeps the
                  // original spelling.
                  String displayName = dto.getDisplayName().toLowerCase(Locale.ROOT);
                  values.put("display_name", displayName);
                  Json json = database.json;
                  values.put("payload_json", json.encodeToString((KSerializer) DirectoryMemberDto.Companion.serializer(), dto));
                  db.insertWithOnConflict("cached_directory", null, values, 5);
               }
               db.setTransactionSuccessful();
            } finally {
               db.endTransaction();
            }
            return Unit.INSTANCE;
         }
         default: {
            ResultKt.throwOnFailure(result);
            List items = this.items;
            // An empty batch returns without opening the database. Unlike the other modes,
            // existing rows are kept and only rows with matching ids are replaced.
            if (!items.isEmpty()) {
               CacheDatabase database = this.database;
               SQLiteDatabase db = database.getWritableDatabase();
               db.beginTransaction();
               try {
                  Iterator iterator = items.iterator();
                  while (iterator.hasNext()) {
                     // A fresh one-element array for each message binds that message's client id
                     // to the delete below.
                     String[] clientMessageIdArgs = new String[1];
                     MessageDto dto = (MessageDto) iterator.next();
                     ContentValues values = new ContentValues();
                     String messageId = dto.getId();
                     String clientMessageId = clientMessageIdArgs[0] = dto.getClientMessageId();
                     values.put("id", messageId);
                     values.put("conversation_id", dto.getConversationId());
                     values.put("sequence", dto.getSequence());
                     values.put("client_message_id", clientMessageId);
                     Json json = database.json;
                     values.put("payload_json", json.encodeToString((KSerializer) MessageDto.Companion.serializer(), dto));
                     db.insertWithOnConflict("cached_messages", null, values, 5);
                     // a stored message replaces its pending outbox entry
                     db.delete("pending_outbox", "client_message_id = ?", clientMessageIdArgs);
                  }
                  db.setTransactionSuccessful();
               } finally {
                  db.endTransaction();
               }
            }
            return Unit.INSTANCE;
         }
      }
   }
}

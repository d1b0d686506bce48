package storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.data.CacheAndNotificationTask
import app.data.SuspendActionLambda
import app.data.markMessageAsDeleted
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import app.lorsarel.privatechat.core.model.MessageDto
import app.lorsarel.privatechat.core.model.PendingOutboxItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The app's local SQLite cache of conversations, the directory, messages, the pending outbox and
 * drafts, so the last data shows offline. Each row keeps its DTO as JSON in payload_json; the other
 * columns are only for keys and ordering. Every read and write runs on Dispatchers.IO through the
 * storage coroutine bodies (CacheWriter, CachedListLoader, CachedMessageLoader,
 * ConversationCacheAction).
 */
class CacheDatabase(context: Context) : SQLiteOpenHelper(context, "lorsarel_cache.db", null, 1) {

    /** Fields a newer server adds are skipped, so an older cache row still decodes. */
    @JvmField
    val json: Json = Json { ignoreUnknownKeys = true }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE cached_conversations (id TEXT PRIMARY KEY, is_pinned INTEGER NOT NULL DEFAULT 0, last_activity_at TEXT, payload_json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE cached_directory (user_id TEXT PRIMARY KEY, display_name TEXT, payload_json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE cached_messages (id TEXT PRIMARY KEY, conversation_id TEXT NOT NULL, sequence INTEGER NOT NULL, client_message_id TEXT, payload_json TEXT NOT NULL)")
        db.execSQL("CREATE INDEX idx_cached_messages_conversation ON cached_messages (conversation_id, sequence)")
        db.execSQL("CREATE TABLE pending_outbox (client_message_id TEXT PRIMARY KEY, conversation_id TEXT NOT NULL, created_at_ms INTEGER NOT NULL, payload_json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE message_drafts (conversation_id TEXT PRIMARY KEY, draft_text TEXT NOT NULL, updated_at INTEGER NOT NULL)")
    }

    /** The cache holds only copies of server data, so a new schema starts empty. */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        for (table in listOf("cached_conversations", "cached_directory", "cached_messages", "pending_outbox", "message_drafts")) {
            db.execSQL("DROP TABLE IF EXISTS $table")
        }
        onCreate(db)
    }

    /** Runs one of the storage coroutine bodies (a SuspendLambda of arity 2) on the IO dispatcher. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> onIo(body: Any): T = withContext(Dispatchers.IO, body as suspend CoroutineScope.() -> T)

    /** Replaces the whole cached conversation list. */
    suspend fun saveConversations(items: List<ConversationItemDto>) {
        onIo<Unit>(CacheWriter(this, items, null, 0))
    }

    suspend fun cacheChats(items: List<ConversationItemDto>) = saveConversations(items)

    /** Replaces the whole cached directory. */
    suspend fun saveDirectoryMembers(items: List<DirectoryMemberDto>) {
        onIo<Unit>(CacheWriter(this, items, null, 1))
    }

    /** Stores messages by id and drops the outbox rows their client message ids answer. */
    suspend fun saveMessages(items: List<MessageDto>) {
        onIo<Unit>(CacheWriter(items, this, null))
    }

    /** One conversation's cached messages in ascending sequence order. */
    suspend fun loadMessages(conversationId: String): List<MessageDto> =
        onIo(CachedMessageLoader(this, conversationId, null, 0))

    suspend fun getMessages(conversationId: String): List<MessageDto> = loadMessages(conversationId)

    /** One conversation's pending outbox items, oldest first. */
    suspend fun loadOutbox(conversationId: String): List<PendingOutboxItem> =
        onIo(CachedMessageLoader(this, conversationId, null, 1))

    suspend fun loadPendingMessages(conversationId: String): List<PendingOutboxItem> = loadOutbox(conversationId)

    /** The saved draft text of a conversation, empty when there is none. */
    suspend fun loadDraft(conversationId: String): String =
        onIo(ConversationCacheAction(this, conversationId, null, 1))

    /** Drops one pending outbox item by its client message id. */
    suspend fun removeOutboxItem(clientMessageId: String) {
        onIo<Unit>(ConversationCacheAction(this, clientMessageId, null, 0))
    }

    /** Saves a conversation's draft; an empty text deletes it. */
    suspend fun saveDraft(conversationId: String, text: String) {
        onIo<Any>(SuspendActionLambda(this, text, conversationId, null))
    }

    /** Removes a conversation with its messages, outbox and draft. */
    suspend fun deleteConversation(conversationId: String, @Suppress("UNUSED_PARAMETER") userId: String? = null) {
        onIo<Unit>(ConversationCacheAction(this, conversationId, null, 2))
    }

    /** Writes an outbox item, replacing the row with the same client message id. */
    suspend fun updateOutboxItem(item: PendingOutboxItem): Unit =
        suspendCoroutineUninterceptedOrReturn { persist(item, it) }

    suspend fun insert(item: PendingOutboxItem) = updateOutboxItem(item)

    suspend fun enqueueOutbox(item: PendingOutboxItem) = updateOutboxItem(item)

    /**
     * The body of [updateOutboxItem] as a state machine: [PersistContinuation] holds its state and
     * calls back here with label 1 once the write on the IO dispatcher has finished.
     */
    fun persist(item: PendingOutboxItem?, continuation: Continuation<Unit>): Any? {
        val state = if (continuation is PersistContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label -= Int.MIN_VALUE
            continuation
        } else {
            PersistContinuation(this, continuation)
        }
        when (state.label) {
            0 -> {
                state.label = 1
                val write: suspend () -> Long = { onIo(CacheAndNotificationTask(this, item, null, 6)) }
                if (write.startCoroutineUninterceptedOrReturn(state) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            // result holds the raw resumed value: a failure in it is thrown here.
            1 -> Result.success(state.result).getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Marks a cached message as deleted in its payload. A message that is not cached, or whose
     * payload no longer decodes, is left as it is.
     */
    suspend fun markDeleted(conversationId: String, messageId: String, deletedAt: String?) {
        withContext(Dispatchers.IO) { markMessageAsDeleted(this@CacheDatabase, messageId, conversationId, deletedAt) }
    }
}

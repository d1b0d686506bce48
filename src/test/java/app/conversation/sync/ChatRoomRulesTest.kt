/*
 * Drives ChatRoomViewModel directly, without any UI, against the application's shared API client,
 * local database and socket manager. Each test builds a room for the first of two fresh users
 * through room(). It then checks one state rule: a draft over 4000 characters is dropped, a second
 * sync brings in 150 later messages, a server copy removes the outbox row with the same client
 * message id, and a lower or foreign member update leaves the peer's receipt sequences as they
 * were.
 */
package app.conversation.sync

import androidx.test.core.app.ApplicationProvider
import app.auth.AuthTestSupport
import app.chat.event.MemberUpdatedEvent
import app.lorsarel.privatechat.LorsarelApplication
import app.lorsarel.privatechat.core.model.PendingOutboxItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the chat room's jobs rest on: the draft cap, delta paging, outbox echo and forward-only receipts. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomRulesTest {
    private val app: LorsarelApplication get() = ApplicationProvider.getApplicationContext()

    /**
     * Stores users.me's session before building the view model, then gives it that user's id and
     * the application's shared services.
     */
    private fun room(users: RoomTestSupport.Pair2): ChatRoomViewModel {
        AuthTestSupport.storeSession(users.me)
        return ChatRoomViewModel(users.conversation, users.me.user.id, app.chatApiClient, app.localDatabase, app.socketManager)
    }

    @Test
    fun draftsOver4000CharactersAreIgnored() {
        val vm = room(RoomTestSupport.twoUsers())
        vm.onDraftChange("a".repeat(4000))
        assertEquals(4000, vm.state.value.draftText.length)
        // The 4001-character text is rejected whole, so the earlier 4000 'a's stay instead of a
        // cut-down 'b' string.
        vm.onDraftChange("b".repeat(4001))
        assertEquals("a".repeat(4000), vm.state.value.draftText)
    }

    @Test
    fun deltaSyncPagesBySequenceAfterTheNewestStoredMessage() = runBlocking {
        val users = RoomTestSupport.twoUsers()
        RoomTestSupport.send(users.peer, users.conversation.id, "pertama")
        val vm = room(users)
        vm.runMessageSync(false)
        assertEquals(listOf("pertama"), vm.state.value.messages.map { it.body })
        (1..150).forEach { RoomTestSupport.send(users.peer, users.conversation.id, "baru $it") }
        // After the first sync stored sequence 1, this sync must bring in sequences 2 to 151. The
        // asserts require exactly 151 messages in order 1..151, so a gap, a duplicate or a stop
        // after one page fails.
        vm.runMessageSync(true)
        val messages = vm.state.value.messages
        assertEquals(151, messages.size)
        assertEquals((1L..151L).toList(), messages.map { it.sequence })
    }

    @Test
    fun theServerEchoReplacesTheOutboxItemWithTheSameClientMessageId() = runBlocking {
        val users = RoomTestSupport.twoUsers()
        val vm = room(users)
        val sent = RoomTestSupport.send(users.me, users.conversation.id, "dari perangkat ini")
        // Only this row's client message id matches the message saved below; the "lain" row has no
        // server copy.
        app.localDatabase.insert(PendingOutboxItem(sent.clientMessageId, users.conversation.id, "TEXT", "dari perangkat ini", createdAtMs = 1L))
        app.localDatabase.insert(PendingOutboxItem("lain", users.conversation.id, "TEXT", "belum terkirim", createdAtMs = 2L))
        app.localDatabase.saveMessages(listOf(sent))
        vm.refreshOutbox()
        assertEquals(listOf("lain"), vm.state.value.outboxItems.map { it.clientMessageId })
    }

    @Test
    fun readReceiptsOnlyMoveForward() = runBlocking {
        val users = RoomTestSupport.twoUsers()
        val vm = room(users)
        val reducer = ChatEventReducer(vm)
        // Delivered 7 and read 5 for the peer come first, so the next event's 4 and 2 are lower
        // and must not replace them.
        reducer.emit(MemberUpdatedEvent(users.conversation.id, users.peer.user.id, 7, 5))
        reducer.emit(MemberUpdatedEvent(users.conversation.id, users.peer.user.id, 4, 2))
        assertEquals(7L, vm.state.value.peerLastDeliveredSequence)
        assertEquals(5L, vm.state.value.peerLastReadSequence)
        // This update is for the signed-in user, not the peer, so the peer's read sequence must
        // stay at 5.
        reducer.emit(MemberUpdatedEvent(users.conversation.id, users.me.user.id, 9, 9))
        assertTrue(vm.state.value.peerLastReadSequence == 5L)
    }
}

/*
 * Checks a one-to-one chat room between two accounts from RoomTestSupport.twoUsers. Each test
 * opens the room as users.me and works the UI through the compose rule. It then checks the server,
 * or the view model that openRoom returns, for the effect. The peer acts through direct API calls
 * or, in the presence test, its own socket.io client. Some tests call StubServer.pointAtNothing to
 * cut the app off and read baseUrl again afterwards. Each test creates its own users and
 * conversation.
 */
package app.conversation.sync

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.auth.AuthTestSupport
import app.conversation.sync.RoomTestSupport.waitForText
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StubServer
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

/** The chat room against the stand-in server, with a second account on the other side. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        /** Starts the server, and trusts its certificate, before the app builds its HTTP clients. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.baseUrl
        }
    }

    /**
     * onNode needs exactly one text field, so the room must show a single editable field.
     */
    private fun ComposeTestRule.type(text: String) = onNode(hasSetTextAction()).performTextInput(text)

    /**
     * The send button is taken as the last clickable node next to the text field, as the compose
     * bar has no labelled send node.
     */
    private fun ComposeTestRule.pressSend() = onAllNodes(hasClickAction() and hasAnySibling(hasSetTextAction())).onLast().performClick()

    /** Waits for [condition] with the app's main thread let run between checks, as Robolectric runs it only when the test idles. */
    private fun ComposeTestRule.waitFor(timeoutMillis: Long, condition: () -> Boolean) = waitUntil(timeoutMillis) { runOnIdle(condition) }

    private fun ComposeTestRule.openActions(text: String) {
        // The long press goes to the text node itself, and the wait lasts until the action sheet's
        // heading shows.
        onNodeWithText(text, useUnmergedTree = true).performTouchInput { longClick() }
        waitForText("Aksi pesan")
    }

    @Test
    fun opensRoomWithHeaderHistoryAndReadsUpToNewest() {
        val users = RoomTestSupport.twoUsers()
        val incoming = RoomTestSupport.send(users.peer, users.conversation.id, "Halo dari seberang")
        RoomTestSupport.openRoom(users.me, users.conversation).first.use {
            compose.waitForText(users.peer.user.displayName)
            compose.waitForText("Halo dari seberang")
            compose.waitUntil(10_000) {
                // The peer's view of the conversation holds how far this user has read. The test
                // passes once that sequence reaches the incoming message's sequence.
                RoomTestSupport.serverConversation(users.peer, users.conversation.id)["peerLastReadSequence"].toString().toLong() >= incoming.sequence
            }
        }
    }

    @Test
    fun sendsATextAndKeepsTheDraftPerConversation() {
        val users = RoomTestSupport.twoUsers()
        RoomTestSupport.openRoom(users.me, users.conversation).first.use {
            compose.waitForText(users.peer.user.displayName)
            compose.type("Halo juga")
            compose.pressSend()
            compose.waitForText("Halo juga")
            compose.waitUntil(10_000) { RoomTestSupport.serverMessages(users.peer, users.conversation.id).any { it.body == "Halo juga" } }
            compose.type("draf tersimpan")
            // Waiting for idle and pausing half a second lets any delayed draft saving finish
            // before the scenario closes. The next opening of the same room expects the text back
            // in the field.
            compose.waitForIdle()
            Thread.sleep(500)
        }
        RoomTestSupport.openRoom(users.me, users.conversation).first.use {
            compose.waitForText("draf tersimpan")
        }
    }

    @Test
    fun copiesAndDeletesAMessageForEveryone() {
        val users = RoomTestSupport.twoUsers()
        val own = RoomTestSupport.send(users.me, users.conversation.id, "hapus aku")
        RoomTestSupport.openRoom(users.me, users.conversation).first.use {
            compose.waitForText("hapus aku")
            compose.openActions("hapus aku")
            compose.onNodeWithText("Salin").performClick()
            val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copy action must put exactly the message body into the first clip item.
            assertEquals("hapus aku", clipboard.primaryClip!!.getItemAt(0).text.toString())
            compose.openActions("hapus aku")
            compose.onNodeWithText("Hapus").performClick()
            compose.waitForText("Hapus pesan?")
            // After the confirmation dialog opens, "Hapus" appears twice. The last match is the
            // dialog's confirm button.
            compose.onAllNodesWithText("Hapus").onLast().performClick()
            compose.waitForText("Pesan ini telah dihapus", substring = true)
            // single fails unless the peer sees exactly one message with that id, and that message
            // must be marked deleted.
            assertTrue(RoomTestSupport.serverMessages(users.peer, users.conversation.id).single { it.id == own.id }.isDeleted)
        }
    }

    @Test
    fun ticksMoveToReadWhenThePeerReads() {
        val users = RoomTestSupport.twoUsers()
        RoomTestSupport.openRoom(users.me, users.conversation).first.use {
            compose.waitForText(users.peer.user.displayName)
            compose.type("sudah baca?")
            compose.pressSend()
            // The "Terkirim" tick appears once the server has accepted the message.
            compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Terkirim")).fetchSemanticsNodes().isNotEmpty() }
            val sent = RoomTestSupport.serverMessages(users.peer, users.conversation.id).single { it.body == "sudah baca?" }
            // The peer reads up to the sent sequence through the API, and the tick must change to
            // "Dibaca".
            AuthTestSupport.call("POST", "/conversations/${users.conversation.id}/receipts", """{"readUpToSequence":${sent.sequence}}""", users.peer.session.accessToken)
            compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Dibaca")).fetchSemanticsNodes().isNotEmpty() }
            // What arrives while the room is open is read at once, so the sender's ticks turn too.
            val incoming = RoomTestSupport.send(users.peer, users.conversation.id, "sudah kubaca")
            compose.waitForText("sudah kubaca")
            compose.waitUntil(10_000) {
                RoomTestSupport.serverConversation(users.peer, users.conversation.id)["peerLastReadSequence"].toString().toLong() >= incoming.sequence
            }
        }
    }

    @Test
    fun cachedMessagesShowWithTheServerDown() {
        val users = RoomTestSupport.twoUsers()
        RoomTestSupport.send(users.peer, users.conversation.id, "tersimpan di HP")
        RoomTestSupport.openRoom(users.me, users.conversation).first.use { compose.waitForText("tersimpan di HP") }
        // The second opening happens with the server unreachable, so the message can come only
        // from what the first opening stored.
        StubServer.pointAtNothing()
        try {
            RoomTestSupport.openRoom(users.me, users.conversation).first.use { compose.waitForText("tersimpan di HP") }
        } finally {
            // The finally block reads baseUrl again, as startServer does, so this step runs even
            // when the offline opening fails.
            StubServer.baseUrl
        }
    }

    @Test
    fun newAndDeletedMessagesArriveOverTheSocket() {
        val users = RoomTestSupport.twoUsers()
        RoomTestSupport.openRoom(users.me, users.conversation).first.use {
            compose.waitForText(users.peer.user.displayName)
            // The pause gives the room time to connect its socket before the peer sends. The
            // message and then its deletion are expected to arrive while the room is open.
            Thread.sleep(1_000)
            val live = RoomTestSupport.send(users.peer, users.conversation.id, "pesan langsung")
            compose.waitForText("pesan langsung")
            AuthTestSupport.call("DELETE", "/conversations/${users.conversation.id}/messages/${live.id}", null, users.peer.session.accessToken)
            compose.waitForText("Pesan ini telah dihapus", substring = true)
        }
    }

    @Test
    fun repliesToAMessageWithItsQuote() {
        val users = RoomTestSupport.twoUsers()
        val question = RoomTestSupport.send(users.peer, users.conversation.id, "Mau makan apa?")
        RoomTestSupport.openRoom(users.me, users.conversation).first.use {
            compose.waitForText("Mau makan apa?")
            compose.openActions("Mau makan apa?")
            compose.onNodeWithText("Balas").performClick()
            // The quoted text appears a second time in the reply preview, so two matches show the
            // reply has started.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Mau makan apa?").fetchSemanticsNodes().size == 2 }
            compose.type("Nasi goreng")
            compose.pressSend()
            compose.waitFor(10_000) {
                // The server must hold the reply with replyToMessageId set to the quoted message's
                // id.
                RoomTestSupport.serverMessages(users.peer, users.conversation.id).any { it.body == "Nasi goreng" && it.replyToMessageId == question.id }
            }
        }
    }

    @Test
    fun offlineSendGoesToTheOutboxAndIsSentAgain() {
        val users = RoomTestSupport.twoUsers()
        val (scenario, vm) = RoomTestSupport.openRoom(users.me, users.conversation)
        scenario.use {
            compose.waitForText(users.peer.user.displayName)
            // The server is cut off after the room has loaded, so only the send fails.
            StubServer.pointAtNothing()
            compose.type("nanti saja")
            compose.pressSend()
            compose.waitForText("Kirim ulang")
            // The failed send stays as one outbox item in the FAILED state, and the screen offers
            // "Kirim ulang".
            assertEquals("FAILED", vm.state.value.outboxItems.single().sendState)
            StubServer.baseUrl
            // The retry button is scrolled into view first, since a click on an off-screen node
            // fails.
            compose.onNodeWithText("Kirim ulang").performScrollTo().performClick()
            compose.waitFor(10_000) { vm.state.value.outboxItems.isEmpty() && vm.state.value.messages.any { it.body == "nanti saja" } }
            // Exactly one copy on the server shows that the retry did not send the message twice.
            assertEquals(1, RoomTestSupport.serverMessages(users.peer, users.conversation.id).count { it.body == "nanti saja" })
        }
    }

    @Test
    fun loadsOlderHistoryAtTheTop() {
        val users = RoomTestSupport.twoUsers()
        (1..55).forEach { RoomTestSupport.send(users.peer, users.conversation.id, "pesan $it") }
        val (scenario, vm) = RoomTestSupport.openRoom(users.me, users.conversation)
        scenario.use {
            compose.waitFor(20_000) { vm.state.value.messages.size >= 50 }
            // Scrolling to the top must load the rest, up to all 55. A second scroll is needed to
            // bring "pesan 1" into view.
            compose.onNode(hasScrollAction()).performScrollToIndex(0)
            compose.waitFor(20_000) { vm.state.value.messages.size == 55 }
            compose.onNode(hasScrollAction()).performScrollToIndex(0)
            compose.waitForText("pesan 1")
        }
    }

    @Test
    fun blockingThePeerReachesTheServerAndTheBarUnblocks() {
        val users = RoomTestSupport.twoUsers()
        val (scenario, vm) = RoomTestSupport.openRoom(users.me, users.conversation)
        scenario.use {
            compose.waitForText(users.peer.user.displayName)
            // toggleBlock runs on the main thread through runOnIdle, and the blocked-contact bar
            // shows the result.
            compose.runOnIdle { vm.toggleBlock() }
            compose.waitForText("Anda memblokir kontak ini.")
            val refused = AuthTestSupport.call("POST", "/conversations/${users.conversation.id}/messages",
                """{"clientMessageId":"x-1","type":"TEXT","body":"boleh?"}""", users.peer.session.accessToken).first
            // While blocked, the peer's direct post must be refused with a status of 400 or above.
            assertTrue(refused >= 400)
            compose.onNodeWithText("Buka blokir").performClick()
            compose.waitFor(10_000) { !vm.state.value.isMessagingBlocked }
            // After the unblock, the peer's send is expected to go through again.
            RoomTestSupport.send(users.peer, users.conversation.id, "sudah dibuka")
        }
    }

    /** A socket.io client signed in as the other user, as their phone would be. */
    private fun peerSocket(token: String): Socket {
        // The socket lives at /ws on the server's root, so the "/v1" suffix of the API base is
        // dropped. The token is sent both as auth and in the query.
        val base = StubServer.baseUrl.removeSuffix("/v1")
        val socket = IO.socket("$base/ws", IO.Options().apply { forceNew = true; auth = mapOf("token" to token); query = "token=$token" })
        socket.connect()
        val deadline = System.currentTimeMillis() + 10_000
        // The connection is polled every 50 ms for up to 10 seconds, and the test fails if it is
        // still down.
        while (!socket.connected() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(socket.connected())
        return socket
    }

    @Test
    fun typingAndPresenceShowBothWays() {
        val users = RoomTestSupport.twoUsers()
        val (scenario, vm) = RoomTestSupport.openRoom(users.me, users.conversation)
        scenario.use {
            compose.waitFor(20_000) { vm.state.value.isSocketConnected }
            // Once the session is checked the app may replace its first socket; news reaches the
            // second one only.
            Thread.sleep(1_500)
            compose.waitFor(20_000) { vm.state.value.isSocketConnected }
            val peer = peerSocket(users.peer.session.accessToken)
            try {
                // The peer's connection must make the room show "Online".
                compose.waitForText("Online")
                // Set on the socket's thread and read on the test's.
                val typingSeen = AtomicBoolean(false)
                // optBoolean gives false when isTyping is missing, so only an explicit true counts
                // as typing.
                peer.on("typing.updated") { args -> if ((args[0] as JSONObject).optBoolean("isTyping")) typingSeen.set(true) }
                compose.type("sedang menulis")
                compose.waitFor(20_000) { typingSeen.get() }
                // The peer's typing start, sent on its own socket, must show the typing line in
                // the room.
                peer.emit("typing.start", JSONObject().put("conversationId", users.conversation.id))
                compose.waitForText("Sedang mengetik...")
            } finally {
                // The peer disconnects in finally, so its socket is closed even when a wait fails.
                // The room then goes from online to last seen.
                peer.disconnect()
            }
            // The peer's typing mark lapses 5.2 s after the last news; Robolectric's clock moves only when told.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            // Once the clock has moved past the lapse, the header must show the last-seen text.
            compose.waitForText("Terakhir dilihat", substring = true)
        }
    }
}

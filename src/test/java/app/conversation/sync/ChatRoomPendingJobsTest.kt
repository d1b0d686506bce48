package app.conversation.sync

import android.content.ClipboardManager
import android.content.Context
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StubServer

/** J22-J30, J35-J37: the chat room against the stand-in server, with a second account on the other side. */
// Room jobs whose tests don't pass yet (J24 load older, J26 reply, J35 outbox retry, J29/J30 typing
// and presence): kept out of the build by the pom's test.excludes until they do.
@RunWith(RobolectricTestRunner::class)
class ChatRoomPendingJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun ComposeTestRule.type(text: String) = onNode(hasSetTextAction()).performTextInput(text)

    private fun ComposeTestRule.pressSend() = onAllNodes(hasClickAction() and hasAnySibling(hasSetTextAction())).onLast().performClick()

    private fun ComposeTestRule.openActions(text: String) {
        onNodeWithText(text, useUnmergedTree = true).performTouchInput { longClick() }
        waitForText("Aksi pesan")
    }

    /** A socket.io client signed in as the other user, as their phone would be. */
    private fun peerSocket(token: String): Socket {
        val base = StubServer.baseUrl.removeSuffix("/v1")
        val socket = IO.socket(base, IO.Options().apply { forceNew = true; auth = mapOf("token" to token); query = "token=$token" })
        socket.connect()
        val deadline = System.currentTimeMillis() + 10_000
        while (!socket.connected() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(socket.connected())
        return socket
    }

    @Test
    fun loadsOlderHistoryAtTheTop() {
        val users = RoomTestSupport.twoUsers()
        (1..55).forEach { RoomTestSupport.send(users.peer, users.conversation.id, "pesan $it") }
        val (scenario, vm) = RoomTestSupport.openRoom(users.me, users.conversation)
        scenario.use {
            compose.waitUntil(20_000) { vm.state.value.messages.size >= 50 }
            compose.onNode(hasScrollAction()).performScrollToIndex(0)
            compose.waitUntil(20_000) { vm.state.value.messages.size == 55 }
            compose.onNode(hasScrollAction()).performScrollToIndex(0)
            compose.waitForText("pesan 1")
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
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Mau makan apa?").fetchSemanticsNodes().size == 2 }
            compose.type("Nasi goreng")
            compose.pressSend()
            compose.waitUntil(10_000) {
                RoomTestSupport.serverMessages(users.peer, users.conversation.id).any { it.body == "Nasi goreng" && it.replyToMessageId == question.id }
            }
        }
    }

    @Test
    fun typingAndPresenceShowBothWays() {
        val users = RoomTestSupport.twoUsers()
        val (scenario, vm) = RoomTestSupport.openRoom(users.me, users.conversation)
        scenario.use {
            compose.waitUntil(20_000) { vm.state.value.isSocketConnected }
            val peer = peerSocket(users.peer.session.accessToken)
            try {
                compose.waitForText("Online")
                var typingSeen = false
                peer.on("typing.updated") { args -> if ((args[0] as JSONObject).optBoolean("isTyping")) typingSeen = true }
                compose.type("sedang menulis")
                compose.waitUntil(10_000) { typingSeen }
                peer.emit("typing.start", JSONObject().put("conversationId", users.conversation.id))
                compose.waitForText("Sedang mengetik...")
            } finally {
                peer.disconnect()
            }
            compose.waitForText("Terakhir dilihat", substring = true)
        }
    }

    @Test
    fun offlineSendGoesToTheOutboxAndIsSentAgain() {
        val users = RoomTestSupport.twoUsers()
        val (scenario, vm) = RoomTestSupport.openRoom(users.me, users.conversation)
        scenario.use {
            compose.waitForText(users.peer.user.displayName)
            StubServer.pointAtNothing()
            compose.type("nanti saja")
            compose.pressSend()
            compose.waitForText("Kirim ulang")
            assertEquals("FAILED", vm.state.value.outboxItems.single().sendState)
            StubServer.baseUrl
            compose.onNodeWithText("Kirim ulang").performScrollTo().performClick()
            compose.waitUntil(10_000) { vm.state.value.outboxItems.isEmpty() && vm.state.value.messages.any { it.body == "nanti saja" } }
            assertEquals(1, RoomTestSupport.serverMessages(users.peer, users.conversation.id).count { it.body == "nanti saja" })
        }
    }
}

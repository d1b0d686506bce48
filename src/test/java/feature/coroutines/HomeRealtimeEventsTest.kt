/*
 * Runs the whole app against StubServer with real accounts and checks what home does with socket
 * events. The helpers create conversations and messages through AuthTestSupport.call, acting as
 * other users would. home() launches MainActivity signed in and returns the ChatListViewModel once
 * the socket is connected. waitFor keeps running the main looper so the view model's collectors
 * can process events. Each test makes another account act, then waits on an outcome: a
 * notification, a stored message, the list state or a receipt seen on the server.
 */
package feature.coroutines

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import app.auth.AuthTestSupport
import app.lorsarel.privatechat.MainActivity
import app.lorsarel.privatechat.core.model.AuthSuccessResponse
import home.ChatListViewModel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StubServer
import java.util.UUID

/**
 * Realtime events on home, and a push while the app is in front: from the app's start, socket events from the stand-in server
 * reach the home view model's EffectCollector (kind 4).
 */
@RunWith(RobolectricTestRunner::class)
class HomeRealtimeEventsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.baseUrl
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A lenient parser, because only the conversation id is read out of larger server responses.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val app get() = AuthTestSupport.app
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Runs the main looper, where the view model collects, until [condition] holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is 20 seconds. check throws IllegalStateException naming what was awaited.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            // Runs the queued main-looper work by hand, since Robolectric's paused looper does not
            // run it on its own while this thread waits.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Opens a direct conversation as me with peer and reads conversation.id from the response. The
     * !! fails the test if that path is missing.
     */
    private fun directConversation(me: AuthSuccessResponse, peer: AuthSuccessResponse): String {
        val (_, text) = AuthTestSupport.call("POST", "/conversations/direct", """{"targetUserId":"${peer.user.id}"}""", me.session.accessToken)
        return json.parseToJsonElement(text).jsonObject["conversation"]!!.jsonObject["id"]!!.jsonPrimitive.content
    }

    /**
     * Each send uses a random clientMessageId. The body goes into the JSON unescaped, so it must
     * not contain quotes or backslashes. Any status other than 201 fails with the response body.
     */
    private fun send(from: AuthSuccessResponse, conversationId: String, body: String) {
        val (code, text) = AuthTestSupport.call("POST", "/conversations/$conversationId/messages",
            """{"clientMessageId":"${UUID.randomUUID()}","type":"TEXT","body":"$body"}""", from.session.accessToken)
        check(code == 201) { text }
    }

    /** Starts the app signed in as [me]; returns the home view model once its socket is up. */
    private fun home(me: AuthSuccessResponse): ChatListViewModel {
        AuthTestSupport.skipOnboarding()
        AuthTestSupport.storeSession(me)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // The looper is run inside the wait so that the socket connection work can move forward.
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); app.socketManager.connected.value }
        var vm: ChatListViewModel? = null
        // The home view model is looked up in the activity's ViewModelStore under "home_" plus the
        // user's id.
        scenario.onActivity { vm = it.viewModelStore["home_" + me.user.id] as ChatListViewModel }
        return vm!!
    }

    @Test
    fun messageFromAnotherAccountIsSavedNotifiedAndMarkedDelivered() {
        val me = AuthTestSupport.register().second
        val peer = AuthTestSupport.register().second
        val conversationId = directConversation(me, peer)
        home(me)

        send(peer, conversationId, "Halo dari seberang")

        waitFor("the notification") { notifications.getNotification(conversationId.hashCode()) != null }
        val posted = notifications.getNotification(conversationId.hashCode())
        assertEquals("Halo dari seberang", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(peer.user.displayName, posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The message is also in the local database, read through its suspend loadMessages.
        assertTrue(runBlocking { app.localDatabase.loadMessages(conversationId) }.any { it.body == "Halo dari seberang" })
        // The list shows the conversation with its newest message.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Halo dari seberang", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The peer's copy of the conversation reports sequence 1, the first message, as delivered
        // once home has acknowledged it.
        waitFor("the delivery receipt") {
            val (_, text) = AuthTestSupport.call("GET", "/conversations/$conversationId", null, peer.session.accessToken)
            text.contains("\"peerLastDeliveredSequence\":1")
        }
    }

    @Test
    fun ownMessagesTheOpenConversationAndMutedOnesRaiseNoNotification() {
        val me = AuthTestSupport.register().second
        val peer = AuthTestSupport.register().second
        val other = AuthTestSupport.register().second
        val last = AuthTestSupport.register().second
        val open = directConversation(me, peer)
        val muted = directConversation(me, other)
        val loud = directConversation(me, last)
        AuthTestSupport.call("PATCH", "/conversations/$muted/preferences", """{"mutedUntil":"2099-01-01T00:00:00Z"}""", me.session.accessToken)
        val vm = home(me)
        // Waits until the list has loaded the mute, so the muted conversation's event meets a
        // known mute state.
        waitFor("the list") { vm.uiState.value.conversations.any { it.id == muted && it.mutedUntil != null } }
        // Opening the room makes this conversation the active one, so the peer's message in it
        // must not notify.
        vm.openConversation(vm.uiState.value.conversations.first { it.id == open })

        // This is me's own message in the open room, which must not notify either.
        send(me, open, "Pesan saya")
        send(peer, open, "Di ruang yang terbuka")
        send(other, muted, "Di percakapan senyap")

        // Events are handled in order: once a later message is notified, the three before it are done.
        send(last, loud, "Pesan penutup")
        waitFor("the later notification") { notifications.getNotification(loud.hashCode()) != null }
        // Nothing is posted for the open conversation, which held both the own message and the
        // peer's message.
        assertNull(notifications.getNotification(open.hashCode()))
        assertNull(notifications.getNotification(muted.hashCode()))
    }

    @Test
    fun aConversationTheUserIsRemovedFromDisappearsWithItsNotice() {
        val me = AuthTestSupport.register().second
        val owner = AuthTestSupport.register().second
        // The owner creates a group that includes me, and its id comes from conversation.id in the
        // response.
        val (_, text) = AuthTestSupport.call("POST", "/conversations/groups",
            """{"title":"Grup Uji","memberIds":["${me.user.id}"]}""", owner.session.accessToken)
        val groupId = json.parseToJsonElement(text).jsonObject["conversation"]!!.jsonObject["id"]!!.jsonPrimitive.content
        val vm = home(me)
        waitFor("the group in the list") { vm.uiState.value.conversations.any { it.id == groupId } }

        // Removing me happens only on the server, so home can learn of it only through the socket
        // event.
        AuthTestSupport.call("DELETE", "/conversations/$groupId/members/${me.user.id}", null, owner.session.accessToken)

        waitFor("the group to go") { vm.uiState.value.conversations.none { it.id == groupId } }
        // Besides dropping the group, the list sets this feedback message.
        assertEquals("Anda telah dikeluarkan dari grup.", vm.uiState.value.feedbackMessage)
    }
}

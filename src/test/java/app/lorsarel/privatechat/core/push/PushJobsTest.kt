/*
 * Tests the push service by building RemoteMessage data maps and handing them to a
 * LorsarelFirebaseMessagingService created by Robolectric. What the service posted is then read
 * from the shadow NotificationManager, using the conversation id's hashCode as the notification
 * id. Whether a push is shown depends on three things: a saved session, a conversationId in the
 * data, and ActiveConversationTracker not holding that id. For this reason the tests set the
 * tracker before delivering. The token test checks the result on the server by polling the devices
 * endpoint.
 */
package app.lorsarel.privatechat.core.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import app.auth.AuthTestSupport
import app.conversation.sync.RoomTestSupport
import app.conversation.sync.RoomTestSupport.waitForText
import app.lorsarel.privatechat.MainActivity
import app.lorsarel.privatechat.core.model.SelfUserDto
import app.lorsarel.privatechat.core.model.StoredSessionRecord
import com.google.firebase.messaging.RemoteMessage
import notification.ActiveConversationTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StubServer

/** Push messages and new push tokens: Robolectric plays the push host, handing the service a push or a new token. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    companion object {
        /** Before any application is built, so its clients trust the stand-in server. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.baseUrl
        }
    }

    private val app get() = AuthTestSupport.app
    /**
     * A shadow of the system NotificationManager, so that posted notifications can be read back by
     * id.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Saves a fixed session straight into sessionVault. Its ids and tokens are set here rather
     * than registered, since these pushes only need some session to be stored.
     */
    private fun signedIn() {
        val user = SelfUserDto(id = "u1", email = "tester@example.com", username = "tester", displayName = "Tester", createdAt = "2026-01-01T00:00:00Z")
        app.sessionVault.saveSession(StoredSessionRecord("s1", "d1", "access", "refresh", "2030-01-01T00:00:00Z", user))
    }

    /**
     * The pairs become the message's data map. The gcm.n.title and gcm.n.body keys carry a title
     * and body inside that map.
     */
    private fun push(vararg data: Pair<String, String>): RemoteMessage =
        RemoteMessage.Builder("lorsarel@fcm").setData(mapOf(*data)).build()

    /**
     * setupService creates the service and runs its onCreate before the message is handed over.
     */
    private fun deliver(message: RemoteMessage) =
        Robolectric.setupService(LorsarelFirebaseMessagingService::class.java).onMessageReceived(message)

    /**
     * A missing extra becomes the text "null" instead of throwing, so a missing field fails the
     * equality check with a readable value.
     */
    private val Notification.text get() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    private val Notification.title get() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    @Test
    fun pushBecomesANotificationWhoseTapOpensTheConversation() {
        signedIn()
        // Cleared so that a conversation id left by another test cannot suppress this
        // notification.
        ActiveConversationTracker.activeConversationId = null
        deliver(push("conversationId" to "conv-1", "type" to "IMAGE"))

        // The notification is looked up under "conv-1".hashCode(), the id it was posted with.
        val posted = notifications.getNotification("conv-1".hashCode())
        assertEquals("lorsarel_private_messages", posted.channelId)
        assertEquals("LORSAREL", posted.title)
        // The push has no title or body of its own, so type IMAGE gives the fixed app title and a
        // photo text.
        assertEquals("📷 Mengirim foto", posted.text)
        // savedIntent is the Intent inside the PendingIntent. It must target MainActivity and
        // carry the conversation id in the "lorsarel_open_conversation_id" extra.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("conv-1", tap.getStringExtra("lorsarel_open_conversation_id"))

        // The push's own title and body win over the fallbacks; a video call has its own text.
        deliver(push("conversationId" to "conv-2", "gcm.n.e" to "1", "gcm.n.title" to "Budi", "gcm.n.body" to "Halo"))
        deliver(push("conversationId" to "conv-3", "type" to "INCOMING_CALL", "mediaType" to "VIDEO"))
        assertEquals("Budi", notifications.getNotification("conv-2".hashCode()).title)
        assertEquals("Halo", notifications.getNotification("conv-2".hashCode()).text)
        assertEquals("📹 Panggilan video masuk di LORSAREL", notifications.getNotification("conv-3".hashCode()).text)
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theNotificationsTapStartsTheAppInThatConversationsRoom() {
        // twoUsers gives accounts registered on StubServer that share a conversation, so the room
        // can load when the tap opens it.
        val users = RoomTestSupport.twoUsers()
        AuthTestSupport.skipOnboarding()
        AuthTestSupport.storeSession(users.me)
        ActiveConversationTracker.activeConversationId = null
        deliver(push("conversationId" to users.conversation.id))
        val tap = shadowOf(notifications.getNotification(users.conversation.id.hashCode()).contentIntent).savedIntent
        // Launching with the tap's own intent should lead straight into the room, which is shown
        // by the message input hint.
        ActivityScenario.launch<MainActivity>(tap).use { compose.waitForText("Ketik pesan") }
    }

    @Test
    fun pushesWithoutConversationForTheOpenOneOrWithoutSessionAreDropped() {
        // No session is saved yet, so this push is dropped.
        deliver(push("conversationId" to "conv-1"))
        signedIn()
        // A session exists, but there is no conversationId, so this push is dropped too.
        deliver(push("type" to "TEXT"))
        ActiveConversationTracker.activeConversationId = "conv-open"
        // This push is dropped because its conversation is the open one.
        deliver(push("conversationId" to "conv-open"))
        ActiveConversationTracker.activeConversationId = null
        // None of the three pushes posted anything.
        assertEquals(0, notifications.size())
    }

    @Test
    fun newTokenIsStoredOnTheServerForTheSession() {
        val (_, auth) = AuthTestSupport.register()
        AuthTestSupport.storeSession(auth)

        // The token reaches the server some time after onNewToken returns, so the devices endpoint
        // is polled below instead of checked at once.
        Robolectric.setupService(LorsarelFirebaseMessagingService::class.java).onNewToken("fcm-token-1")

        val deadline = System.currentTimeMillis() + 15_000
        var stored = ""
        // Polls every 200 ms for up to 15 seconds. If it fails, the assertion message shows the
        // last response body.
        while (System.currentTimeMillis() < deadline && !stored.contains("fcm-token-1")) {
            Thread.sleep(200)
            stored = AuthTestSupport.call("GET", "/devices/push-token", null, auth.session.accessToken).second
        }
        assertTrue(stored, stored.contains("\"token\":\"fcm-token-1\""))
    }
}

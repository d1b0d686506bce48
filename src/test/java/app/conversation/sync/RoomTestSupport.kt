package app.conversation.sync

import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import app.auth.AuthTestSupport
import app.lorsarel.privatechat.LorsarelApplication
import app.lorsarel.privatechat.MainActivity
import app.lorsarel.privatechat.core.model.AuthSuccessResponse
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.MessageDto
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import java.util.UUID

/** Two accounts with a direct conversation on the stand-in server, and the room opened for one. */
object RoomTestSupport {
    private val json = Json { ignoreUnknownKeys = true }

    /** Buttons with neither text nor a description, such as the room header's back, voice, video and menu. */
    val unlabeledButton = SemanticsMatcher("unlabeled button") {
        it.config.contains(SemanticsActions.OnClick) && !it.config.contains(SemanticsProperties.Text) &&
            !it.config.contains(SemanticsProperties.ContentDescription) && !it.config.contains(SemanticsProperties.EditableText)
    }

    class Pair2(val me: AuthSuccessResponse, val peer: AuthSuccessResponse, val conversation: ConversationItemDto)

    /** Registers two users and opens their direct conversation as the first. */
    fun twoUsers(): Pair2 {
        val me = AuthTestSupport.register().second
        val peer = AuthTestSupport.register().second
        val (code, text) = AuthTestSupport.call("POST", "/conversations/direct", """{"targetUserId":"${peer.user.id}"}""", me.session.accessToken)
        check(code == 201) { text }
        val conversation = json.decodeFromString(ConversationItemDto.serializer(), json.parseToJsonElement(text).jsonObject["conversation"].toString())
        return Pair2(me, peer, conversation)
    }

    class Group3(val owner: AuthSuccessResponse, val member: AuthSuccessResponse, val outsider: AuthSuccessResponse, val conversation: ConversationItemDto)

    /** Registers three users; the first makes a group with the second, the third stays outside. */
    fun groupOfThree(): Group3 {
        val (owner, member, outsider) = List(3) { AuthTestSupport.register().second }
        val (code, text) = AuthTestSupport.call("POST", "/conversations/groups",
            """{"title":"Grup ${UUID.randomUUID().toString().take(6)}","memberIds":["${member.user.id}"]}""", owner.session.accessToken)
        check(code == 201) { text }
        val conversation = json.decodeFromString(ConversationItemDto.serializer(), json.parseToJsonElement(text).jsonObject["conversation"].toString())
        return Group3(owner, member, outsider, conversation)
    }

    /** Sends a text as [from] over HTTP; returns the stored message. */
    fun send(from: AuthSuccessResponse, conversationId: String, body: String, replyTo: String? = null): MessageDto {
        val reply = if (replyTo == null) "" else ""","replyToMessageId":"$replyTo""""
        val (code, text) = AuthTestSupport.call("POST", "/conversations/$conversationId/messages",
            """{"clientMessageId":"${UUID.randomUUID()}","type":"TEXT","body":"$body"$reply}""", from.session.accessToken)
        check(code == 201) { text }
        return json.decodeFromString(MessageDto.serializer(), json.parseToJsonElement(text).jsonObject["message"].toString())
    }

    /** The conversation's messages as [who] reads them from the server. */
    fun serverMessages(who: AuthSuccessResponse, conversationId: String): List<MessageDto> {
        val (_, text) = AuthTestSupport.call("GET", "/conversations/$conversationId/messages?limit=200", null, who.session.accessToken)
        return json.parseToJsonElement(text).jsonObject["messages"]!!.jsonArray.map { json.decodeFromString(MessageDto.serializer(), it.toString()) }
    }

    /** The conversation as [who] sees it on the server (for the peer's receipts). */
    fun serverConversation(who: AuthSuccessResponse, conversationId: String): JsonObject {
        val (_, text) = AuthTestSupport.call("GET", "/conversations/$conversationId", null, who.session.accessToken)
        return json.parseToJsonElement(text).jsonObject
    }

    /**
     * Starts the app signed in as [me] and shows the room of [conversation] in its activity, with
     * the view model built from the application's shared services as the home screen builds it.
     */
    fun openRoom(me: AuthSuccessResponse, conversation: ConversationItemDto, contacts: List<Any> = emptyList()): kotlin.Pair<ActivityScenario<MainActivity>, ChatRoomViewModel> {
        AuthTestSupport.skipOnboarding()
        AuthTestSupport.storeSession(me)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        var vm: ChatRoomViewModel? = null
        scenario.onActivity { activity ->
            val app = activity.application as LorsarelApplication
            val room = ChatRoomViewModel(conversation, me.user.id, app.chatApiClient, app.localDatabase, app.socketManager)
            vm = room
            activity.setContent { MaterialTheme { ChatScreen(room, me.user.id, app.chatApiClient, contacts, null) {} } }
        }
        return scenario to vm!!
    }

    fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = try {
        waitUntil(20_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        System.err.println("DEBUG " + onRoot().printToString())
        throw e
    }
}

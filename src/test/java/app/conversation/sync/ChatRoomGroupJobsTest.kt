/*
 * Checks a group room's info sheet with RoomTestSupport.groupOfThree, which provides an owner, a
 * member and an outsider. Each test opens the room as one account, drives the sheet through the
 * compose rule, and then checks the result on the server with AuthTestSupport.call. Some tests
 * watch the view model's state instead. openGroupSheet waits for the header title before clicking
 * it and then waits for the sheet's heading, so later lookups run against a sheet that is already
 * drawn. Server checks are polled with waitFor, because the app's calls finish after the click
 * returns.
 */
package app.conversation.sync

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.auth.AuthTestSupport
import app.conversation.sync.RoomTestSupport.waitForText
import app.lorsarel.privatechat.core.model.AuthSuccessResponse
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StubServer
import java.io.File

/** The group sheet of a group's chat room against the stand-in server, with three accounts. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomGroupJobsTest {
    /**
     * The empty rule launches nothing itself. It attaches to the activity that
     * RoomTestSupport.openRoom starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The read happens once before the class's tests and its value is discarded. Whatever
            // setup that read triggers is done before any room opens.
            StubServer.baseUrl
        }
    }

    /** Buttons with neither text nor a description: the sheet's edit button, then each member's menu. */
    private val unlabeledButton = RoomTestSupport.unlabeledButton and hasAnyAncestor(isDialog())

    /**
     * Each check runs inside runOnIdle, so the main thread and compose settle before the condition
     * is read. waitUntil repeats this until the condition is true or the timeout ends.
     */
    private fun ComposeTestRule.waitFor(timeoutMillis: Long, condition: () -> Boolean) = waitUntil(timeoutMillis) { runOnIdle(condition) }

    /** Opens the group sheet from the room's header, as the user taps the group's title. */
    private fun ComposeTestRule.openGroupSheet(title: String) {
        waitForText(title)
        // The title can match more than one node, so the first one is clicked.
        onAllNodesWithText(title).onFirst().performClick()
        waitForText("Info & Anggota Grup")
    }

    /** The group as [who] sees it on the server, or null once they are no member. */
    private fun serverGroup(who: AuthSuccessResponse, conversationId: String): JsonObject? {
        // The raw call comes first so that a non-member's 403 can be told apart from a real
        // failure.
        val (code, text) = AuthTestSupport.call("GET", "/conversations/$conversationId", null, who.session.accessToken)
        // A 200 reads the group through serverConversation. Any code other than 200 or 403 fails
        // the check with the response body, so only a 403 turns into null.
        return if (code == 200) RoomTestSupport.serverConversation(who, conversationId)["group"]!!.jsonObject else null.also { check(code == 403) { text } }
    }

    /**
     * Returns null when the user is not among the members. group!! throws when given the null of a
     * non-member's view, so callers pass a view fetched by someone still in the group.
     */
    private fun roleOf(group: JsonObject?, userId: String) =
        group!!["members"]!!.jsonArray.map { it.jsonObject }.firstOrNull { it["userId"]!!.jsonPrimitive.content == userId }?.get("role")?.jsonPrimitive?.content

    /**
     * Builds the directory that openRoom is given, which the add-member picker lists by display
     * name and username.
     */
    private fun directoryOf(vararg users: AuthSuccessResponse) =
        users.map { DirectoryMemberDto(id = it.user.id, username = it.user.username, displayName = it.user.displayName) }

    @Test
    fun showsTheGroupWithItsMembersAndRoles() {
        val g = RoomTestSupport.groupOfThree()
        RoomTestSupport.openRoom(g.owner, g.conversation).first.use {
            compose.openGroupSheet(g.conversation.group!!.title)
            // The count is 2 because the outsider is not in the group. Only the owner and the
            // member are listed.
            compose.waitForText("Daftar Anggota (2)")
            compose.waitForText(g.owner.user.displayName + " (Anda)")
            compose.waitForText("Pemilik")
            compose.waitForText(g.member.user.displayName)
        }
    }

    @Test
    fun theReadReportListsWhoHasReadAMessage() {
        val g = RoomTestSupport.groupOfThree()
        val message = RoomTestSupport.send(g.owner, g.conversation.id, "Rapat jam tiga")
        // The member's receipt is posted before the room opens, so the report should already list
        // one reader.
        AuthTestSupport.call("POST", "/conversations/${g.conversation.id}/receipts", """{"readUpToSequence":${message.sequence}}""", g.member.session.accessToken)
        RoomTestSupport.openRoom(g.owner, g.conversation).first.use {
            compose.waitForText("Rapat jam tiga")
            // useUnmergedTree finds the text node itself inside the message bubble, and the long
            // press is done on that node.
            compose.onNodeWithText("Rapat jam tiga", useUnmergedTree = true).performTouchInput { longClick() }
            compose.onNodeWithText("Info pesan").performClick()
            compose.waitForText("Sudah Membaca (1)")
            compose.waitForText(g.member.user.displayName)
        }
    }

    @Test
    fun ownerRenamesTheGroupAndEditsItsDescription() {
        val g = RoomTestSupport.groupOfThree()
        RoomTestSupport.openRoom(g.owner, g.conversation).first.use {
            compose.openGroupSheet(g.conversation.group!!.title)
            compose.onAllNodes(unlabeledButton).onFirst().performClick()
            // The substring match finds the text field by its label, and the replacement clears
            // the old title first.
            compose.onNode(hasSetTextAction() and hasText("Nama Grup", substring = true)).performTextReplacement("Grup Liburan")
            compose.onNode(hasSetTextAction() and hasText("Deskripsi Grup", substring = true)).performTextReplacement("Rencana ke pantai")
            compose.onNodeWithText("Simpan Perubahan").performClick()
            compose.waitForText("Rencana ke pantai")
            // The screen updates first. The server is then polled from the member's side until the
            // new title shows there, and the description is checked once afterwards.
            compose.waitFor(10_000) { serverGroup(g.member, g.conversation.id)!!["title"]!!.jsonPrimitive.content == "Grup Liburan" }
            assertEquals("Rencana ke pantai", serverGroup(g.member, g.conversation.id)!!["description"]!!.jsonPrimitive.content)
        }
    }

    @Test
    fun ownerSetsTheGroupAvatarFromThePicker() {
        val g = RoomTestSupport.groupOfThree()
        val (scenario, _) = RoomTestSupport.openRoom(g.owner, g.conversation)
        scenario.use {
            compose.openGroupSheet(g.conversation.group!!.title)
            compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf("Ubah Foto Grup"))).performClick()
            scenario.onActivity { activity ->
                val picture = File(activity.cacheDir, "grup.png")
                // Writes a 900 by 700 PNG into the cache directory. The quality of 100 has no
                // effect on PNG output.
                picture.outputStream().use { Bitmap.createBitmap(900, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
                // Robolectric records the picker launch instead of opening anything. receiveResult
                // then answers that exact request with RESULT_OK and the file's Uri, as a user's
                // pick would.
                val request = shadowOf(activity).nextStartedActivityForResult
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            }
            // The check counts only a string avatarKey, because contentOrNullSafe gives null for a
            // JSON null or a non-string value.
            compose.waitFor(20_000) { serverGroup(g.member, g.conversation.id)!!["avatarKey"]?.jsonPrimitive?.contentOrNullSafe() != null }
        }
    }

    @Test
    fun ownerAddsAMemberFromTheDirectory() {
        val g = RoomTestSupport.groupOfThree()
        RoomTestSupport.openRoom(g.owner, g.conversation, directoryOf(g.member, g.outsider)).first.use {
            compose.openGroupSheet(g.conversation.group!!.title)
            compose.onNodeWithText("Tambah").performClick()
            // The directory row reads as "Display Name (@username)", built from the outsider's
            // account.
            compose.onNodeWithText("${g.outsider.user.displayName} (@${g.outsider.user.username})").performClick()
            compose.onNodeWithText("Tambahkan 1 Anggota").performClick()
            compose.waitForText("Daftar Anggota (3)")
            // This passes only if the outsider can now fetch the group. A 403 would make
            // serverGroup return null, and roleOf would then throw.
            assertEquals("MEMBER", roleOf(serverGroup(g.outsider, g.conversation.id), g.outsider.user.id))
        }
    }

    @Test
    fun ownerMakesAMemberAdminAndBack() {
        val g = RoomTestSupport.groupOfThree()
        RoomTestSupport.openRoom(g.owner, g.conversation).first.use {
            compose.openGroupSheet(g.conversation.group!!.title)
            // The last unlabeled button is the member's menu: the first one edits the group, and
            // the owner's own row has no menu.
            compose.onAllNodes(unlabeledButton).onLast().performClick()
            compose.onNodeWithText("Jadikan Admin Grup").performClick()
            compose.waitFor(10_000) { roleOf(serverGroup(g.member, g.conversation.id), g.member.user.id) == "ADMIN" }
            // The server is checked before the screen, so "Admin" is awaited only once the role
            // has changed.
            compose.waitForText("Admin")
            compose.onAllNodes(unlabeledButton).onLast().performClick()
            compose.onNodeWithText("Hapus Status Admin").performClick()
            compose.waitFor(10_000) { roleOf(serverGroup(g.member, g.conversation.id), g.member.user.id) == "MEMBER" }
        }
    }

    @Test
    fun ownerRemovesAMember() {
        val g = RoomTestSupport.groupOfThree()
        RoomTestSupport.openRoom(g.owner, g.conversation).first.use {
            compose.openGroupSheet(g.conversation.group!!.title)
            compose.onAllNodes(unlabeledButton).onLast().performClick()
            compose.onNodeWithText("Keluarkan dari Grup").performClick()
            compose.waitForText("Daftar Anggota (1)")
            // After removal the member's fetch returns 403, which serverGroup turns into null.
            assertEquals(null, serverGroup(g.member, g.conversation.id))
        }
    }

    @Test
    fun memberLeavesAfterConfirmingAndCanNoLongerSend() {
        val g = RoomTestSupport.groupOfThree()
        val (scenario, vm) = RoomTestSupport.openRoom(g.member, g.conversation)
        scenario.use {
            compose.openGroupSheet(g.conversation.group!!.title)
            compose.onNodeWithText("Tinggalkan Grup").performClick()
            // The first button only asks for confirmation. The last node with the text "Leave
            // Group" is clicked to confirm.
            compose.onAllNodesWithText("Leave Group").onLast().performClick()
            compose.waitFor(10_000) { vm.state.value.isMessagingBlocked }
            // The owner's view no longer lists the member, and the member's own fetch is refused.
            assertEquals(null, roleOf(serverGroup(g.owner, g.conversation.id), g.member.user.id))
            assertEquals(null, serverGroup(g.member, g.conversation.id))
        }
    }

    @Test
    fun onlyOwnersAndAdminsManageAndOnlyOwnersRemoveOthers() {
        val g = RoomTestSupport.groupOfThree()
        RoomTestSupport.openRoom(g.member, g.conversation).first.use {
            compose.openGroupSheet(g.conversation.group!!.title)
            // The sheet has drawn the member's own row before the missing controls are checked.
            compose.waitForText(g.member.user.displayName + " (Anda)")
            assertTrue(compose.onAllNodesWithText("Tambah").fetchSemanticsNodes().isEmpty())
            assertTrue(compose.onAllNodes(unlabeledButton).fetchSemanticsNodes().isEmpty())
        }
        // The role is changed through the API between two room openings. The member's second room
        // starts from the server's new state.
        AuthTestSupport.call("PATCH", "/conversations/${g.conversation.id}/members/${g.member.user.id}/role", """{"role":"ADMIN"}""", g.owner.session.accessToken)
        RoomTestSupport.openRoom(g.member, g.conversation).first.use {
            compose.openGroupSheet(g.conversation.group!!.title)
            compose.waitForText("Tambah")
            // The admin edits the group (one unlabeled button), but gets no member menu.
            assertEquals(1, compose.onAllNodes(unlabeledButton).fetchSemanticsNodes().size)
        }
        RoomTestSupport.openRoom(g.owner, g.conversation).first.use {
            compose.openGroupSheet(g.conversation.group!!.title)
            // The edit button and the admin's menu; the owner's own row has none.
            assertEquals(2, compose.onAllNodes(unlabeledButton).fetchSemanticsNodes().size)
        }
    }

    @Test
    fun aRemovedMembersOpenRoomStopsSending() {
        val g = RoomTestSupport.groupOfThree()
        val (scenario, vm) = RoomTestSupport.openRoom(g.member, g.conversation)
        scenario.use {
            compose.waitForText(g.conversation.group!!.title)
            // The room must be connected and done syncing before the removal, so the block has to
            // reach the open room while it runs.
            compose.waitFor(10_000) { vm.state.value.isSocketConnected && !vm.state.value.isSyncing }
            assertFalse(vm.state.value.isMessagingBlocked)
            AuthTestSupport.call("DELETE", "/conversations/${g.conversation.id}/members/${g.member.user.id}", null, g.owner.session.accessToken)
            compose.waitFor(10_000) { vm.state.value.isMessagingBlocked }
        }
    }

    @Test
    fun aMemberStillSendsAfterReloadingTheGroup() {
        val g = RoomTestSupport.groupOfThree()
        val (scenario, vm) = RoomTestSupport.openRoom(g.member, g.conversation)
        scenario.use {
            compose.waitForText(g.conversation.group!!.title)
            // refreshGroup runs on the main thread through runOnIdle, and the wait lasts until
            // isGroupBusy clears.
            compose.runOnIdle { vm.refreshGroup() }
            compose.waitFor(10_000) { !vm.state.value.isGroupBusy }
            compose.onNode(hasSetTextAction()).performTextInput("masih bisa kirim")
            // The send button is taken as the last clickable node next to the text field.
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasSetTextAction())).onLast().performClick()
            compose.waitFor(10_000) { RoomTestSupport.serverMessages(g.owner, g.conversation.id).any { it.body == "masih bisa kirim" } }
        }
    }

    /**
     * Returns the content only for a JSON string, so JsonNull and numbers give null.
     */
    private fun kotlinx.serialization.json.JsonPrimitive.contentOrNullSafe() = if (isString) content else null
}

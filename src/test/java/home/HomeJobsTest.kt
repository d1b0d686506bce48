/*
 * Drives home in MainActivity end to end against StubServer. HomeTestSupport.openHome registers
 * and signs in accounts, and its result is taken apart into scenario, self and peers. The tests
 * click through the Chat, Kontak and Profil tabs, then check results both on screen and on the
 * server through get and conversationsOf. The fixed w400dp-h900dp qualifier gives every test the
 * same screen size. Where the ChatListViewModel is needed, viewModel fetches it from the activity.
 * Some steps call its methods or suspend blocks directly, such as OpenConversationCoroutine and
 * CachedListLoader.
 */
package home

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.viewModelScope
import app.auth.AuthTestSupport
import app.auth.AuthTestSupport.waitForText
import app.audio.imageCache
import home.HomeTestSupport.conversationsOf
import home.HomeTestSupport.get
import home.HomeTestSupport.openHome
import home.HomeTestSupport.viewModel
import home.HomeTestSupport.waitFor
import home.HomeTestSupport.waitForGone
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import notification.ActiveConversationTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storage.CachedListLoader
import testsupport.StubServer
import java.io.File
import java.time.Instant

/** Home from the app's start: a signed-in account on the stand-in server, driven through home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class HomeJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Reads StubServer.baseUrl once, before any test in this class runs.
            StubServer.baseUrl
        }
    }

    /**
     * Opens a direct conversation as from with user id to, accepting status 200 or 201. It returns
     * the first "id" string found in the raw response by regex, so it relies on the conversation's
     * id coming before any other id field.
     */
    private fun openDirect(from: app.lorsarel.privatechat.core.model.AuthSuccessResponse, to: String): String {
        val (code, text) = AuthTestSupport.call("POST", "/conversations/direct", """{"targetUserId":"$to"}""", from.session.accessToken)
        check(code in 200..201) { text }
        return Regex("\"id\":\"([^\"]+)\"").find(text)!!.groupValues[1]
    }

    @Test
    fun homeShowsTheThreeTabs() {
        val (scenario, _, _) = openHome(compose)
        scenario.use {
            // Each tab is confirmed by a text that only its page shows: the contact search hint,
            // the profile save button and the conversation search hint.
            compose.onNodeWithText("Kontak").performClick()
            compose.waitForText("Cari kontak")
            compose.onNodeWithText("Profil").performClick()
            compose.waitForText("Simpan Profil")
            compose.onNodeWithText("Chat").performClick()
            compose.waitForText("Cari percakapan")
        }
    }

    @Test
    fun conversationListLoadsFiltersAndOpens() {
        val peer = AuthTestSupport.register().second
        val self = AuthTestSupport.register().second
        // The peer opens the conversation, so it is already in self's list when home first loads.
        val conversationId = openDirect(peer, self.user.id)
        AuthTestSupport.storeSession(self)
        AuthTestSupport.skipOnboarding()
        androidx.test.core.app.ActivityScenario.launch(app.lorsarel.privatechat.MainActivity::class.java).use { scenario ->
            compose.waitForText(peer.user.displayName)
            // A filter that matches nothing shows the empty-list text.
            compose.onNode(hasSetTextAction() and hasText("Cari percakapan")).performTextReplacement("tidak-ada-yang-cocok")
            compose.waitForText("Belum ada percakapan.")
            // "@" plus the upper-case username still finds the peer, so the filter drops the at
            // sign and ignores case.
            compose.onNode(hasSetTextAction() and hasText("Cari percakapan")).performTextReplacement("@" + peer.user.username.uppercase())
            compose.waitForText(peer.user.displayName)
            compose.onNodeWithText(peer.user.displayName).performClick()
            val vm = viewModel(scenario, self.user.id)
            compose.waitFor { vm.uiState.value.activeRoomConversation?.id == conversationId }
            // Opening the room also sets the tracker that push handling consults.
            assertEquals(conversationId, ActiveConversationTracker.activeConversationId)
            // Opening by id, as a notification does.
            scenario.onActivity { vm.closeConversationRoom() }
            compose.waitFor { vm.uiState.value.activeRoomConversation == null }
            // The open-by-id block is launched on the view model's own scope, with the
            // conversation id and the view model.
            vm.viewModelScope.launch(block = OpenConversationCoroutine(conversationId, vm, null))
            compose.waitFor { vm.uiState.value.activeRoomConversation?.id == conversationId }
        }
    }

    @Test
    fun conversationMenuPinsMutesAndDeletesLocally() {
        val peer = AuthTestSupport.register().second
        val self = AuthTestSupport.register().second
        openDirect(peer, self.user.id)
        AuthTestSupport.storeSession(self)
        AuthTestSupport.skipOnboarding()
        androidx.test.core.app.ActivityScenario.launch(app.lorsarel.privatechat.MainActivity::class.java).use { scenario ->
            val menu = "Menu " + peer.user.displayName
            compose.waitForText(peer.user.displayName)
            compose.onNodeWithContentDescription(menu).performClick()
            compose.onNodeWithText("Sematkan ke Atas").performClick()
            // Waits on the server's copy of the list, so the pin must be stored remotely, not just
            // shown.
            compose.waitFor { conversationsOf(self)[0].jsonObject["isPinned"]!!.jsonPrimitive.boolean }
            compose.onNodeWithContentDescription(menu).performClick()
            compose.onNodeWithText("Bisukan 8 Jam").performClick()
            compose.waitFor {
                // mutedUntil is read from the server's copy and must pass isFutureTime.
                val until = conversationsOf(self)[0].jsonObject["mutedUntil"]?.jsonPrimitive?.content
                ChatViewModelCompanion.isFutureTime(until) && Instant.parse(until).isBefore(Instant.now().plusSeconds(3700))
            }
            compose.onNodeWithContentDescription(menu).performClick()
            // Deleting from the device empties the list on screen. The assertions below check that
            // the local cache is empty while the server still lists the conversation.
            compose.onNodeWithText("Hapus dari Perangkat").performClick()
            compose.waitForText("Belum ada percakapan.")
            val vm = viewModel(scenario, self.user.id)
            @Suppress("UNCHECKED_CAST")
            val cached = runBlocking {
                (CachedListLoader(vm.cache, null, 0) as suspend kotlinx.coroutines.CoroutineScope.() -> List<*>).invoke(this)
            }
            assertTrue(cached.isEmpty())
            // The server still holds exactly one conversation for self, so the deletion was only
            // local.
            assertEquals(1, conversationsOf(self).size)
        }
    }

    @Test
    fun directorySearchesTheServer() {
        // others = 2 makes two peers, so a search for one username can be shown to exclude the
        // other.
        val (scenario, _, peers) = openHome(compose, others = 2)
        scenario.use {
            compose.onNodeWithText("Kontak").performClick()
            compose.onNode(hasSetTextAction() and hasText("Cari kontak")).performTextReplacement(peers[0].user.username)
            compose.waitForText(peers[0].user.displayName)
            // The upper-case username still finds peers[1], so the directory search ignores case.
            // peers[0] must then drop out of the results.
            compose.onNode(hasSetTextAction() and hasText("Cari kontak")).performTextReplacement(peers[1].user.username.uppercase())
            compose.waitForGone(peers[0].user.displayName)
            compose.onNodeWithText(peers[1].user.displayName).assertExists()
        }
    }

    @Test
    fun directoryEntryOpensADirectConversation() {
        val (scenario, self, peers) = openHome(compose)
        scenario.use {
            compose.onNodeWithText("Kontak").performClick()
            compose.onNode(hasSetTextAction() and hasText("Cari kontak")).performTextReplacement(peers[0].user.username.uppercase())
            compose.waitForText(peers[0].user.displayName)
            // Tapping the entry opens a room with that peer.
            compose.onNodeWithText(peers[0].user.displayName).performClick()
            val vm = viewModel(scenario, self.user.id)
            compose.waitFor { vm.uiState.value.activeRoomConversation?.peer?.id == peers[0].user.id }
            // peers[0]'s own list holds exactly one conversation, so the tap created it on the
            // server.
            assertEquals(1, conversationsOf(peers[0]).size)
        }
    }

    @Test
    fun blockAndUnblockFromTheDirectoryDialog() {
        val (scenario, self, peers) = openHome(compose)
        val peer = peers[0].user
        scenario.use {
            compose.onNodeWithText("Kontak").performClick()
            compose.onNode(hasSetTextAction() and hasText("Cari kontak")).performTextReplacement(peer.username.uppercase())
            compose.waitForText(peer.displayName)
            // The row's icon and the dialog's button share the label "Blokir". The confirming
            // click therefore picks the node that sits inside a dialog.
            compose.onNodeWithContentDescription("Blokir").performClick()
            compose.waitForText("Blokir @" + peer.username + "?")
            compose.onNode(hasText("Blokir") and hasAnyAncestor(androidx.compose.ui.test.isDialog())).performClick()
            compose.waitForText(peer.displayName + " telah diblokir.")
            // The block state is confirmed on the server through /users/{id}/block.
            assertTrue(get("/users/${peer.id}/block", self)["blocked"]!!.jsonPrimitive.boolean)
            // After blocking, the row offers "Buka Blokir", and unblocking goes through the same
            // dialog pattern.
            compose.waitFor { compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("Buka Blokir")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("Buka Blokir").performClick()
            compose.onNode(hasText("Buka Blokir") and hasAnyAncestor(androidx.compose.ui.test.isDialog())).performClick()
            compose.waitForText("Blokir " + peer.displayName + " telah dibuka.")
            assertTrue(!get("/users/${peer.id}/block", self)["blocked"]!!.jsonPrimitive.boolean)
        }
    }

    @Test
    fun createGroupFromTheContactsTab() {
        val (scenario, _, peers) = openHome(compose)
        scenario.use {
            compose.onNodeWithText("Kontak").performClick()
            compose.onNodeWithText("Buat Grup").performClick()
            compose.waitForText("Buat Grup Baru")
            compose.onNode(hasSetTextAction() and hasText("Nama Grup *")).performTextReplacement("Tim Uji")
            // "@" plus the username narrows the member picker to that peer, and selecting the peer
            // shows the "1 dipilih" count.
            compose.onNode(hasSetTextAction() and hasText("Filter anggota")).performTextReplacement("@" + peers[0].user.username)
            compose.waitForText(peers[0].user.displayName)
            compose.onNodeWithText(peers[0].user.displayName).performClick()
            compose.waitForText("1 dipilih")
            compose.onNodeWithText("Buat Grup").performClick()
            // Waits for the member's server list to hold a group titled "Tim Uji", then for the
            // creation dialog to close.
            compose.waitFor {
                conversationsOf(peers[0]).any { it.jsonObject["group"]?.jsonObject?.get("title")?.jsonPrimitive?.content == "Tim Uji" }
            }
            compose.waitForGone("Buat Grup Baru")
        }
    }

    @Test
    fun profileSaveNormalisesTheUsername() {
        val (scenario, self, _) = openHome(compose)
        scenario.use {
            compose.onNodeWithText("Profil").performClick()
            compose.waitForText("Simpan Profil")
            val wanted = "baru" + self.user.username
            compose.onNode(hasSetTextAction() and hasText("Nama Tampilan")).performTextReplacement("Nama Baru")
            // Spaces, an at sign and upper case are typed in. The server and the stored session
            // must both end up with wanted.
            compose.onNode(hasSetTextAction() and hasText("Username")).performTextReplacement("  @" + wanted.uppercase() + " ")
            compose.onNodeWithText("Simpan Profil").performScrollTo().performClick()
            compose.waitForText("Profil & preferensi privasi berhasil disimpan.")
            val user = get("/me", self)["user"]!!.jsonObject
            assertEquals(wanted, user["username"]!!.jsonPrimitive.content)
            assertEquals("Nama Baru", user["displayName"]!!.jsonPrimitive.content)
            // The local session is updated too, not only the server.
            assertEquals(wanted, AuthTestSupport.app.sessionVault.loadSession()!!.user.username)
        }
    }

    @Test
    fun avatarUploadReachesTheServerAndShows() {
        val (scenario, self, _) = openHome(compose)
        scenario.use {
            val file = File(AuthTestSupport.app.cacheDir, "avatar.png")
            // An 800×600 PNG written to the cache directory serves as the picked image.
            file.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            val vm = viewModel(scenario, self.user.id)
            compose.onNodeWithText("Profil").performClick()
            // uploadAvatar gets the file's Uri, as a picker result would give it, and is called on
            // the main thread through onActivity.
            scenario.onActivity { vm.uploadAvatar(it, Uri.fromFile(file)) }
            compose.waitForText("Foto profil berhasil diperbarui (EXIF dibersihkan).")
            val key = get("/me", self)["user"]!!.jsonObject["avatarKey"]!!.jsonPrimitive.content
            // The view model's profile holds the same avatarKey that the server reports.
            assertEquals(key, vm.uiState.value.profile.avatarKey)
            // The image then appears in imageCache under that key. The cache is read inside
            // synchronized(imageCache).
            compose.waitFor { synchronized(imageCache) { imageCache.get(key) } != null }
        }
    }
}

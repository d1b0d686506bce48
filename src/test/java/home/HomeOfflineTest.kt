/*
 * Checks that the home view model, created while the API base URL points where nothing listens,
 * still shows the conversations and directory members saved to the local database beforehand. It
 * also checks that a directory search then marks the state offline, keeping both the query and the
 * cached member. The cached rows are written before the view model exists, and waitFor runs the
 * main looper so the view model's work can advance.
 */
package home

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.lorsarel.privatechat.LorsarelApplication
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import app.lorsarel.privatechat.core.model.PeerProfileDto
import app.lorsarel.privatechat.core.model.SelfUserDto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StubServer

/** Home offline: with no server, home shows the cached conversations and directory. */
@RunWith(RobolectricTestRunner::class)
class HomeOfflineTest {
    /**
     * Polls every 50 ms for up to 20 seconds. Each round idles the Robolectric main looper so that
     * work posted to the main thread runs, and check throws IllegalStateException once the
     * deadline passes.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun cachedListsShowAndASearchWithoutNetworkMarksOffline() {
        StubServer.pointAtNothing()
        val app = ApplicationProvider.getApplicationContext<LorsarelApplication>()
        val conversation = ConversationItemDto(
            id = "c1", lastActivityAt = "2026-01-01T00:00:00Z", createdAt = "2026-01-01T00:00:00Z",
            peer = PeerProfileDto(id = "u2", username = "budi", displayName = "Budi"),
        )
        val member = DirectoryMemberDto(id = "u2", username = "budi", displayName = "Budi")
        runBlocking {
            app.localDatabase.saveConversations(listOf(conversation))
            app.localDatabase.saveDirectoryMembers(listOf(member))
        }
        val self = SelfUserDto(id = "u1", email = "a@example.com", username = "ani", displayName = "Ani", createdAt = "2026-01-01T00:00:00Z")
        val vm = HomeViewModelFactory(app, self, "HP", false, app.chatApiClient, app.localDatabase, app.socketManager) {}
            .create(ChatListViewModel::class.java)
        // Both lists come only from the rows saved above, because no server can answer here.
        waitFor { vm.uiState.value.conversations == listOf(conversation) && vm.uiState.value.directoryMembers == listOf(member) }
        // With no server the search cannot succeed. The test waits for isOffline, then expects the
        // query to be kept and the cached member to stay listed rather than cleared.
        vm.setDirectorySearchQuery("bu")
        waitFor { vm.uiState.value.isOffline }
        assertEquals("bu", vm.uiState.value.directorySearchQuery)
        assertEquals(listOf(member), vm.uiState.value.directoryMembers)
        assertTrue(vm.uiState.value.conversations.isNotEmpty())
    }
}

package app.lorsarel.privatechat

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.lorsarel.privatechat.core.model.SelfUserDto
import app.lorsarel.privatechat.core.model.StoredSessionRecord
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StubServer

/** J1-J3: the app starts from its manifest's application and launcher activity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun storedSessionWithNoServerShowsTheUnreachableCard() {
        StubServer.pointAtNothing()
        val app = ApplicationProvider.getApplicationContext<LorsarelApplication>()
        val user = SelfUserDto(id = "u1", email = "tester@example.com", username = "tester", displayName = "Tester", createdAt = "2026-01-01T00:00:00Z")
        app.sessionVault.saveSession(StoredSessionRecord("s1", "d1", "access", "refresh", "2030-01-01T00:00:00Z", user))

        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Coba Hubungkan Lagi").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Server Belum Terjangkau").assertExists()
            compose.onNodeWithText("Buka Mode Offline (@tester)").assertExists()
        }
    }
}

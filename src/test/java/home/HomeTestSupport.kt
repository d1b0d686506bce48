package home

import android.Manifest
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.auth.AuthTestSupport
import app.auth.AuthTestSupport.waitForText
import app.lorsarel.privatechat.MainActivity
import app.lorsarel.privatechat.core.model.AuthSuccessResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.robolectric.Shadows.shadowOf

/** Signed-in runs of the app for the home tests, with other accounts on the stand-in server. */
object HomeTestSupport {
    private val json = Json { ignoreUnknownKeys = true }

    /** Registers [others] accounts, then signs in a fresh account on this device and opens home. */
    fun openHome(compose: ComposeTestRule, others: Int = 1): Triple<ActivityScenario<MainActivity>, AuthSuccessResponse, List<AuthSuccessResponse>> {
        val peers = List(others) { AuthTestSupport.register().second }
        val self = AuthTestSupport.register().second
        AuthTestSupport.storeSession(self)
        AuthTestSupport.skipOnboarding()
        // The user has allowed notifications, so home asks for nothing over its dialogs.
        shadowOf(AuthTestSupport.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("Kontak")
        // The first sync's directory would replace a search typed before it ends.
        compose.waitFor { viewModel(scenario, self.user.id).uiState.value.let { !it.isSyncing && it.directoryMembers.isNotEmpty() } }
        return Triple(scenario, self, peers)
    }

    fun viewModel(scenario: ActivityScenario<MainActivity>, userId: String): ChatListViewModel {
        var vm: ChatListViewModel? = null
        scenario.onActivity { vm = ViewModelProvider(it)["home_$userId", ChatListViewModel::class.java] }
        return vm!!
    }

    /** GET [path] on the server as [user], as JSON. */
    fun get(path: String, user: AuthSuccessResponse): JsonObject =
        json.parseToJsonElement(AuthTestSupport.call("GET", path, token = user.session.accessToken).second).jsonObject

    fun conversationsOf(user: AuthSuccessResponse): JsonArray = get("/conversations", user)["conversations"]!!.jsonArray

    /** Waits for [condition], running the main looper meanwhile so view-model work resumes there. */
    fun ComposeTestRule.waitFor(condition: () -> Boolean) =
        waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    fun ComposeTestRule.waitForGone(text: String) =
        waitUntil(20_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
}

/*
 * Drives the start screen's server settings through the Compose UI and checks what happens to the
 * endpoint. The test first points the built-in endpoint at nothing, so only a stored setting can
 * reach StubServer. It then opens the settings from the login screen and submits URLs through
 * submitEndpoint. After each submit it checks both the message on screen and the value kept in
 * sessionVault preferences under "custom_api_base_url". A final login that reaches HOME shows that
 * later calls use the stored endpoint.
 */
package app.conversation.sync

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import app.auth.AuthTestSupport
import app.auth.AuthTestSupport.app
import app.auth.AuthTestSupport.waitForScreen
import app.auth.AuthTestSupport.waitForText
import app.auth.StartupState
import app.lorsarel.privatechat.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StubServer

/** The server endpoint setting of the start screen, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ServerEndpointTest {
    /**
     * An empty compose rule starts no activity, so each test launches MainActivity itself with
     * ActivityScenario and the rule attaches to that composition.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        // Runs once before any test in the class. Its only work is to read StubServer.baseUrl, so
        // whatever that first read prepares is done before the activity and app clients are built.
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.baseUrl
        }
    }

    /**
     * Clears the "Base URL API (/v1)" field before typing, so each call replaces the previous URL
     * instead of appending to it, then presses the save button.
     */
    private fun submitEndpoint(url: String) {
        compose.onNodeWithText("Base URL API (/v1)").performTextClearance()
        compose.onNodeWithText("Base URL API (/v1)").performTextInput(url)
        compose.onNodeWithText("Simpan").performClick()
    }

    @Test
    fun endpointKeepsTheHttpsRuleIsStoredAndLaterCallsUseIt() {
        val serverUrl = StubServer.baseUrl
        // Only the email is kept. The login below types "rahasia123", so it succeeds only if that
        // is the password register gave the account.
        val (email, _) = AuthTestSupport.register()
        AuthTestSupport.skipOnboarding()
        // The built-in endpoint now leads nowhere: only the stored setting reaches the server.
        StubServer.pointAtNothing()
        // The finally block runs even when an assertion fails midway, so later tests are not left
        // with the dead built-in endpoint.
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                compose.waitForText("Masuk ke LORSAREL")
                compose.onNodeWithContentDescription("Pengaturan Server").performClick()

                // A plain http:// URL is refused with the rule's message and nothing is stored.
                submitEndpoint(serverUrl.replace("https://", "http://"))
                compose.waitForText("Build rilis wajib memakai https://")
                assertNull(app.sessionVault.preferences.getString("custom_api_base_url", null))

                // An https:// URL is stored without its trailing slash, and the banner names it.
                submitEndpoint("  $serverUrl/ ")
                compose.waitForText("Endpoint server diperbarui ke $serverUrl")
                assertEquals(serverUrl, app.sessionVault.preferences.getString("custom_api_base_url", null))
                // Once the setting is stored, baseUrl() returns it instead of the built-in
                // endpoint.
                assertEquals(serverUrl, app.sessionVault.baseUrl())

                // The login goes to the stored endpoint.
                compose.onNodeWithText("Email Terdaftar").performTextInput(email)
                compose.onNodeWithText("Password").performTextInput("rahasia123")
                // The button is scrolled into view first so the click lands on a node that is on
                // screen.
                compose.onNodeWithText("Masuk ke LORSAREL").performScrollTo().performClick()
                // Reaching HOME proves that the login request went to serverUrl.
                compose.waitForScreen(scenario, StartupState.HOME)
            }
        } finally {
            // Points the app's endpoint property back at StubServer for later tests in the same
            // process.
            System.setProperty("lorsarel.apiBaseUrl", serverUrl)
        }
    }
}

/*
 * Drives the app's startup from a launched MainActivity: the card shown when the server is
 * unreachable, the one-time onboarding, and the login form. Tests seed state through
 * AuthTestSupport and StubServer, then check both the visible texts and SplashViewModel's uiState.
 * The first test runs three launches in sequence that share one stored session. Between launches
 * it switches the app between the running server and no server, using StubServer.pointAtNothing
 * and the lorsarel.apiBaseUrl system property. The login test checks the form's own validation
 * first, then the server's refusal, and finally the cooldown after repeated failures.
 */
package app.auth

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import app.auth.AuthTestSupport.app
import app.auth.AuthTestSupport.waitForScreen
import app.auth.AuthTestSupport.waitForText
import app.lorsarel.privatechat.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StubServer

/** The unreachable server card's buttons, onboarding and login from the app's start. */
@RunWith(RobolectricTestRunner::class)
class StartAndLoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        /** Starts the server, and trusts its certificate, before the app builds its HTTP clients. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The value is discarded: the read is done only for what it sets up.
            StubServer.baseUrl
        }
    }

    @Test
    fun unreachableCardRetriesOpensOfflineModeAndLogsOut() {
        val (_, auth) = AuthTestSupport.register()
        // The running server's address is kept so the app can be pointed back at it before the
        // retry.
        val serverUrl = StubServer.baseUrl
        AuthTestSupport.storeSession(auth)
        // The label carries the stored user's username, so waiting for it also checks that the
        // card names the cached account.
        val offlineLabel = "Buka Mode Offline (@${auth.user.username})"

        // Retry once the server is back: the stored session is confirmed and HOME opens.
        StubServer.pointAtNothing()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText(offlineLabel)
            compose.onNodeWithText("Server Belum Terjangkau").assertExists()
            // Set before the retry click, so the retry reaches the running server.
            System.setProperty("lorsarel.apiBaseUrl", serverUrl)
            compose.onNodeWithText("Coba Hubungkan Lagi").performClick()
            compose.waitForScreen(scenario, StartupState.HOME)
            // isOffline is false: HOME came from a session the server confirmed, not from offline
            // mode.
            assertEquals(false, AuthTestSupport.viewModel(scenario).uiState.value.isOffline)
        }

        // Offline mode opens HOME with the cached user.
        StubServer.pointAtNothing()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText(offlineLabel)
            compose.onNodeWithText(offlineLabel).performClick()
            compose.waitForScreen(scenario, StartupState.HOME)
            val state = AuthTestSupport.viewModel(scenario).uiState.value
            assertTrue(state.isOffline)
            // The current user comes from the stored session alone, since no server is reachable.
            assertEquals(auth.user.id, state.currentUser?.id)
        }

        // "Keluar" ends the stored session and shows LOGIN.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText("Keluar")
            // Nothing points the app back at the server before this launch, so the unreachable
            // card, with its "Keluar" button, shows again.
            compose.onNodeWithText("Keluar").performClick()
            compose.waitForScreen(scenario, StartupState.LOGIN)
            assertNull(app.sessionVault.loadSession())
        }
    }

    @Test
    fun onboardingIsShownOnceThenLogin() {
        StubServer.baseUrl
        // Nothing in this test sets has_seen_onboarding, so this first launch shows onboarding.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Lewati")
            compose.onNodeWithText("Lewati").performClick()
            compose.waitForText("Masuk ke LORSAREL")
        }
        // Skipping onboarding persisted the flag, which the second launch relies on.
        assertTrue(app.sessionVault.preferences.getBoolean("has_seen_onboarding", false))
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Masuk ke LORSAREL")
            // An empty match list proves the onboarding's skip button is gone on the second
            // launch.
            assertTrue(compose.onAllNodesWithText("Lewati").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun loginThroughTheScreenStoresTheSessionAndOpensHome() {
        val (email, _) = AuthTestSupport.register()
        AuthTestSupport.skipOnboarding()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText("Masuk ke LORSAREL")
            // The email is typed upper-cased and padded with spaces; the check below expects the
            // registered lower-case email, so the test passes only if login works with such input.
            compose.onNodeWithText("Email Terdaftar").performTextInput("  ${email.uppercase()} ")
            compose.onNodeWithText("Password").performTextInput("rahasia123")
            compose.onNodeWithText("Masuk ke LORSAREL").performScrollTo().performClick()
            compose.waitForScreen(scenario, StartupState.HOME)
            assertEquals(email, AuthTestSupport.viewModel(scenario).uiState.value.currentUser?.email)
            // The profile names the device the login was made from.
            compose.onNodeWithText("Profil").performClick()
            // The device name is read from sessionVault, so the profile must show the name this
            // device sent with its login.
            compose.waitForText("Perangkat: " + app.sessionVault.device.deviceName)
        }
        assertNotNull(app.sessionVault.loadSession())
    }

    @Test
    fun loginChecksFieldsShowsServerRefusalAndCooldown() {
        val (email, _) = AuthTestSupport.register()
        AuthTestSupport.skipOnboarding()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText("Masuk ke LORSAREL")
            // Clicking with both fields empty must show both required-field messages at once.
            compose.onNodeWithText("Masuk ke LORSAREL").performScrollTo().performClick()
            compose.onNodeWithText("Email wajib diisi.").assertExists()
            compose.onNodeWithText("Password wajib diisi.").assertExists()

            // 250 letters plus "@x.com" give a 256-character email, which the form rejects with
            // the format message; "salah" stays in the password field for the later steps.
            compose.onNodeWithText("Email Terdaftar").performTextInput("a".repeat(250) + "@x.com")
            compose.onNodeWithText("Password").performTextInput("salah")
            compose.onNodeWithText("Masuk ke LORSAREL").performScrollTo().performClick()
            compose.onNodeWithText("Format email tidak valid.").assertExists()
            // The rejection stays local: the view model holds no server error message.
            assertNull(AuthTestSupport.viewModel(scenario).uiState.value.errorMessage)

            // A wrong password is refused by the server with its message.
            compose.onNodeWithText("Email Terdaftar").performTextClearance()
            compose.onNodeWithText("Email Terdaftar").performTextInput(email)
            compose.onNodeWithText("Masuk ke LORSAREL").performScrollTo().performClick()
            // This wrong password is the first failed attempt.
            compose.waitForText("Email atau password salah.")

            // Four more failures lock the account; the next attempt answers with a retry delay,
            // which locks the button while it counts down.
            repeat(4) { AuthTestSupport.loginElsewhere(email, "salah") }
            // Together with the four failures from the other device, this is the sixth attempt,
            // made after five failures (1 + 4).
            compose.onNodeWithText("Masuk ke LORSAREL").performScrollTo().performClick()
            compose.waitForText("Batas percobaan tercapai. Tunggu", substring = true)
            val state = AuthTestSupport.viewModel(scenario).uiState.value
            // A positive cooldown while the screen stays on LOGIN shows that the lock is kept in
            // the view model's state.
            assertTrue(state.retryCooldown > 0)
            assertEquals(StartupState.LOGIN, state.screen)
        }
    }
}

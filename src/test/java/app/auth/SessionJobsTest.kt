/*
 * Checks the session's life through MainActivity under Robolectric, against StubServer. Each test
 * registers a new account with a random name through AuthTestSupport, so tests share no server
 * state, and stores its session before launching the activity. It then waits for SplashViewModel's
 * screen to reach HOME or LOGIN. After the scenario closes, it reads sessionVault again, so the
 * test checks what was persisted rather than state held in memory. The logout test also probes the
 * server with the old token and counts the rows in every cache table.
 */
package app.auth

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import app.auth.AuthTestSupport.app
import app.auth.AuthTestSupport.waitForScreen
import app.auth.AuthTestSupport.waitForText
import app.lorsarel.privatechat.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.robolectric.RobolectricTestRunner
import testsupport.StubServer

/** Token refresh, forced logout and logout. */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    /**
     * The empty rule has no content of its own; it attaches to whatever ActivityScenario launches,
     * which is why each test launches MainActivity itself.
     */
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
    fun expiredAccessTokenIsRefreshedOnce() {
        val (_, auth) = AuthTestSupport.register()
        // The access token is replaced by a value the server never issued, so reaching HOME
        // requires the app to get a new one with the stored refresh token.
        AuthTestSupport.storeSession(auth, accessToken = "at_expired")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForScreen(scenario, StartupState.HOME)
        }
        // The !! fails the test if the session was cleared instead of renewed.
        val renewed = app.sessionVault.loadSession()!!
        assertNotEquals("at_expired", renewed.accessToken)
        // The refresh token differs too, so the refresh replaced both tokens rather than only the
        // access token.
        assertNotEquals(auth.session.refreshToken, renewed.refreshToken)
    }

    @Test
    fun aRefusedRefreshEndsTheSession() {
        val (_, auth) = AuthTestSupport.register()
        // The refresh token is spent elsewhere first: the app's refresh is refused and the session ends.
        AuthTestSupport.call("POST", "/auth/refresh", """{"refreshToken":"${auth.session.refreshToken}"}""")
        // Stored after the refresh call above, so the vault holds a refresh token the server has
        // already spent.
        AuthTestSupport.storeSession(auth, accessToken = "at_expired")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForScreen(scenario, StartupState.LOGIN)
            compose.waitForText("Sesi berakhir. Silakan masuk kembali.")
        }
        // Checked after the scenario closes: the refused refresh removed the stored session, not
        // only the screen.
        assertNull(app.sessionVault.loadSession())
    }

    @Test
    fun loginOnAnotherDeviceForcesThisOneOut() {
        val (email, auth) = AuthTestSupport.register()
        // The real access token is kept, so HOME opens without a refresh.
        AuthTestSupport.storeSession(auth)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForScreen(scenario, StartupState.HOME)
            app.socketManager.ensureConnected()
            // The test waits for the socket before the other login, so the app is connected when
            // the server acts on that login.
            compose.waitUntil(20_000) { app.socketManager.connected.value }
            // The login from the third device succeeds; the test then expects this device to be
            // signed out, not the new one.
            assertEquals(200, AuthTestSupport.loginElsewhere(email))
            compose.waitForScreen(scenario, StartupState.LOGIN)
            compose.waitForText("Akun Anda baru saja login di HP lain (kebijakan 1 HP aktif).")
        }
        assertNull(app.sessionVault.loadSession())
    }

    @Test
    fun logoutEndsTheSessionOnTheServerAndShowsLogin() {
        val (_, auth) = AuthTestSupport.register()
        AuthTestSupport.storeSession(auth)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForScreen(scenario, StartupState.HOME)
            // Captured before logging out, so it can be tried against the server afterwards.
            val token = app.sessionVault.loadSession()!!.accessToken
            // Writes a row into message_drafts, so the empty count below shows a cleared table and
            // not one that was never written; runBlocking is needed because saveDraft suspends.
            runBlocking { app.localDatabase.saveDraft("c1", "draf") }
            compose.onNodeWithText("Profil").performClick()
            compose.onNodeWithText("Ganti Akun / Keluar").performScrollTo().performClick()
            compose.waitForScreen(scenario, StartupState.LOGIN)
            compose.waitForText("Masuk ke LORSAREL")
            // A 401 with the old token shows the logout ended the session on the server too, not
            // only on the device.
            assertEquals(401, AuthTestSupport.call("GET", "/me", token = token).first)
        }
        assertNull(app.sessionVault.loadSession())
        // The local cache tables are cleared with the session.
        val db = app.localDatabase.readableDatabase
        for (table in listOf("cached_conversations", "cached_directory", "cached_messages", "pending_outbox", "message_drafts")) {
            // The table name is the assertion message, so a failure names the table;
            // queryNumEntries returns a Long, hence 0L.
            assertEquals(table, 0L, android.database.DatabaseUtils.queryNumEntries(db, table))
        }
    }
}

/*
 * Checks that home asks for POST_NOTIFICATIONS only while that permission is denied. The asked
 * helper reads the permission request Robolectric recorded for the activity. The test launches
 * MainActivity twice with a stored session. The first run has the permission denied and waits
 * until it is requested. The second run has it granted and expects no request at all.
 */
package app.data

import android.Manifest
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import app.auth.AuthTestSupport
import app.auth.AuthTestSupport.app
import app.auth.AuthTestSupport.waitForScreen
import app.auth.StartupState
import app.lorsarel.privatechat.MainActivity
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StubServer

/** The notification permission on Android 13 and later (CacheAndNotificationTask kind 4). */
@RunWith(RobolectricTestRunner::class)
class NotificationPermissionTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.baseUrl
        }
    }

    /**
     * onActivity runs the block on the main thread before returning, so the flag is set by the
     * time it is returned.
     */
    private fun asked(scenario: ActivityScenario<MainActivity>): Boolean {
        var asked = false
        scenario.onActivity {
            asked = shadowOf(it).lastRequestedPermission?.requestedPermissions
                ?.contains(Manifest.permission.POST_NOTIFICATIONS) == true
        }
        return asked
    }

    @Test
    fun homeAsksForNotificationsOnlyWhileNotGranted() {
        val (_, auth) = AuthTestSupport.register()
        AuthTestSupport.storeSession(auth)
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForScreen(scenario, StartupState.HOME)
            // Polls for up to 20 seconds, since the request may come some time after HOME first
            // shows.
            compose.waitUntil(20_000) { asked(scenario) }
        }

        // Once granted, the app does not ask again.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForScreen(scenario, StartupState.HOME)
            compose.waitForIdle()
            // Null means this activity made no permission request of any kind, not only none for
            // notifications.
            scenario.onActivity { assertNull(shadowOf(it).lastRequestedPermission) }
        }
    }
}

package app.auth

import android.Manifest
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.lorsarel.privatechat.LorsarelApplication
import app.lorsarel.privatechat.MainActivity
import app.lorsarel.privatechat.core.model.AuthSuccessResponse
import app.lorsarel.privatechat.core.model.StoredSessionRecord
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import testsupport.StubServer
import java.util.UUID

/** Accounts on the stand-in server and a look at the running app, for the auth tests. */
object AuthTestSupport {
    private val http by lazy { OkHttpClient() }
    private val json = Json { ignoreUnknownKeys = true }

    val app: LorsarelApplication get() = ApplicationProvider.getApplicationContext()

    /** Sends [body] to the stand-in server; returns the status and the body text. */
    fun call(method: String, path: String, body: String? = null, token: String? = null): Pair<Int, String> {
        val request = Request.Builder().url(StubServer.baseUrl + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        return http.newCall(request).execute().use { it.code to it.body!!.string() }
    }

    /** Registers a fresh account from another device; returns its email and its session. */
    fun register(password: String = "rahasia123"): Pair<String, AuthSuccessResponse> {
        val name = "u" + UUID.randomUUID().toString().take(8)
        val email = "$name@example.com"
        val (code, text) = call("POST", "/auth/register",
            """{"inviteCode":"X","email":"$email","username":"$name","displayName":"$name","password":"$password",""" +
                """"device":{"clientDeviceId":"other-$name","deviceName":"HP lain","appVersion":"1.0.0"}}""")
        check(code == 201) { text }
        return email to json.decodeFromString(AuthSuccessResponse.serializer(), text)
    }

    /** Logs [email] in from another device. */
    fun loginElsewhere(email: String, password: String = "rahasia123"): Int =
        call("POST", "/auth/login", """{"email":"$email","password":"$password","device":{"clientDeviceId":"third","deviceName":"HP ketiga","appVersion":"1.0.0"}}""").first

    /**
     * Stores [auth] as this device's session, with [accessToken] in place of the given one when set. The user of a
     * stored session has already answered the notification permission request (granted).
     */
    fun storeSession(auth: AuthSuccessResponse, accessToken: String = auth.session.accessToken, refreshToken: String = auth.session.refreshToken) {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val s = auth.session
        app.sessionVault.saveSession(StoredSessionRecord(s.id, s.deviceId, accessToken, refreshToken, s.refreshTokenExpiresAt, auth.user))
    }

    fun skipOnboarding() {
        app.sessionVault.preferences.edit().putBoolean("has_seen_onboarding", true).commit()
    }

    fun viewModel(scenario: ActivityScenario<MainActivity>): SplashViewModel {
        var vm: SplashViewModel? = null
        scenario.onActivity { vm = ViewModelProvider(it)[SplashViewModel::class.java] }
        return vm!!
    }

    fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
        waitUntil(20_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    fun ComposeTestRule.waitForScreen(scenario: ActivityScenario<MainActivity>, screen: StartupState) =
        waitUntil(20_000) { viewModel(scenario).uiState.value.screen == screen }
}

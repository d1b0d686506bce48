package app.session

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import app.lorsarel.privatechat.core.model.DeviceInfoPayload
import app.lorsarel.privatechat.core.model.SelfUserDto
import app.lorsarel.privatechat.core.model.StoredSessionRecord
import java.util.UUID
import kotlinx.serialization.json.Json

/**
 * The persistent session vault and the server endpoint. The session is one StoredSessionRecord
 * kept as JSON in SharedPreferences; the endpoint is the https URL stored under
 * custom_api_base_url, else the default base URL. Callers also lock on this object.
 */
class ServerEndpointConfig(context: Context) {
    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("lorsarel_session_vault", Context.MODE_PRIVATE)

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The client device id is made once and kept, so the server sees the same device after every
     * login.
     */
    val device: DeviceInfoPayload
        @Synchronized get() {
            val id = preferences.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
                preferences.edit().putString(KEY_DEVICE_ID, it).apply()
            }
            val name = listOfNotNull(Build.MANUFACTURER, Build.MODEL).joinToString(" ").ifBlank { "Android" }
            return DeviceInfoPayload(clientDeviceId = id, deviceName = name)
        }

    enum class Environment { DEFAULT, CUSTOM }

    /** Only an https:// value of custom_api_base_url counts; anything else falls back to the default. */
    private fun customBaseUrl(): String? =
        preferences.getString(KEY_CUSTOM_BASE_URL, null)?.trim()?.trimEnd('/')?.takeIf { it.startsWith("https://") }

    fun baseUrl(): String = customBaseUrl() ?: defaultBaseUrl()

    fun getBaseUrl(): String = baseUrl()

    fun apiBaseUrl(): String = baseUrl()

    fun getEndpoint(): String = baseUrl()

    fun getEnvironment(): Environment = if (customBaseUrl() != null) Environment.CUSTOM else Environment.DEFAULT

    @Synchronized
    fun loadSession(): StoredSessionRecord? {
        val text = preferences.getString(KEY_SESSION, null) ?: return null
        // A record that no longer decodes is treated as no session.
        return runCatching { json.decodeFromString(StoredSessionRecord.serializer(), text) }.getOrNull()
    }

    fun getStoredSession(): StoredSessionRecord? = loadSession()

    fun currentSession(): StoredSessionRecord? = loadSession()

    @Synchronized
    fun saveSession(record: StoredSessionRecord) {
        preferences.edit().putString(KEY_SESSION, json.encodeToString(StoredSessionRecord.serializer(), record)).commit()
    }

    fun save(record: StoredSessionRecord) = saveSession(record)

    @Synchronized
    fun clearSession() {
        preferences.edit().remove(KEY_SESSION).commit()
    }

    fun clear() = clearSession()

    /** Replaces the stored user of the current session; with no session there is nothing to update. */
    @Synchronized
    fun saveSelf(user: SelfUserDto) {
        val record = loadSession() ?: return
        saveSession(record.copy(user = user))
    }

    fun setUser(user: SelfUserDto) = saveSelf(user)

    companion object {
        private const val KEY_SESSION = "stored_session"
        private const val KEY_DEVICE_ID = "client_device_id"
        private const val KEY_CUSTOM_BASE_URL = "custom_api_base_url"

        /**
         * The built-in server: the system property lorsarel.apiBaseUrl when set, else the
         * stand-in server on this machine.
         */
        fun defaultBaseUrl(): String =
            System.getProperty("lorsarel.apiBaseUrl")?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }
                ?: "https://127.0.0.1:3000/v1"
    }
}

package app.lorsarel.privatechat

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import app.call.ui.CallLambdaDispatcher
import app.data.ApiClient
import app.data.ChatApiService
import app.session.ServerEndpointConfig
import socket.SocketManager
import app.call.CallManager
import storage.CacheDatabase

class LorsarelApplication : Application() {
    lateinit var sessionVault: ServerEndpointConfig
    lateinit var authApiClient: ApiClient
    lateinit var chatApiClient: ChatApiService
    lateinit var localDatabase: CacheDatabase
    lateinit var socketManager: SocketManager
    /** The one call manager of the process; it handles the socket's call events from the start. */
    lateinit var callManager: CallManager

    /** The services the push service uses: the session vault and push-token registration. */
    val container: AppContainer by lazy { AppContainer(sessionVault, chatApiClient) }

    class AppContainer(private val vault: ServerEndpointConfig, private val chatApiClient: ChatApiService) {
        /** The session vault while it holds a signed-in session, else null. */
        val sessionVault: ServerEndpointConfig?
            get() = vault.takeIf { it.currentSession() != null }

        /** Stores this device's push token with the server for the current session. */
        suspend fun registerPushToken(token: String) {
            chatApiClient.upsertPushToken(token)
        }
    }

    /**
     * Shared services are built once per process. Each one gets the same config and API client, so
     * construction order follows these dependencies.
     */
    override fun onCreate() {
        super.onCreate()
        val vault = ServerEndpointConfig(this)
        sessionVault = vault
        val authClient = ApiClient(vault)
        authApiClient = authClient
        val repository = ChatApiService(vault, authClient)
        chatApiClient = repository
        val notifier = CacheDatabase(this)
        localDatabase = notifier
        val onSessionEnded = CallLambdaDispatcher(10, this)
        socketManager = SocketManager(vault, authClient, onSessionEnded)
        callManager = CallManager(this, authClient, socketManager)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when missing, so a later onCreate leaves an existing channel
        // and its user settings alone.
        if (notificationManager.getNotificationChannel("lorsarel_private_messages") == null) {
            val channel = NotificationChannel(
                "lorsarel_private_messages",
                "Pesan Privat LORSAREL",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Notifikasi pesan instan privat LORSAREL"
                // Private visibility hides message content on a secure lock screen.
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            }
            notificationManager.createNotificationChannel(channel)
        }
    }
}

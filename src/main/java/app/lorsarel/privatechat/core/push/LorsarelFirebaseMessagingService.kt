/*
 * Turns incoming push messages into local notifications and forwards refreshed push tokens for
 * registration. Both callbacks do nothing unless the application context is a LorsarelApplication
 * whose container holds a session vault. A message is shown only if its data carries a
 * conversation id other than the ignored one. Title and body come from the notification payload,
 * with fallbacks chosen by the data type. Token registration runs on a background coroutine scope.
 */
package app.lorsarel.privatechat.core.push

import app.lorsarel.privatechat.LorsarelApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import notifications.MessageNotifications

class LorsarelFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * SupervisorJob keeps one failed token registration from cancelling later ones launched on
     * this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val app = applicationContext as? LorsarelApplication ?: return
        // With no session vault, the push is dropped and nothing is shown.
        if (app.container.sessionVault == null) return

        val conversationId = message.data["conversationId"] ?: return
        if (conversationId == MessageNotifications.IGNORED_CONVERSATION_ID) return

        // A missing type counts as TEXT and so gets the generic new-message body, as does any
        // unknown type.
        val type = message.data["type"] ?: "TEXT"
        val mediaType = message.data["mediaType"]
        val title = message.notification?.title ?: "LORSAREL"

        // Fall back to a text that matches the message type when the push carries no body.
        val body = message.notification?.body ?: when (type) {
            "INCOMING_CALL" -> if (mediaType == "VIDEO") "📹 Panggilan video masuk di LORSAREL" else "📞 Panggilan suara masuk di LORSAREL"
            "IMAGE" -> "📷 Mengirim foto"
            "FILE" -> "📄 Mengirim dokumen"
            "AUDIO" -> "🎤 Mengirim pesan suara"
            "VIDEO" -> "🎬 Mengirim video"
            else -> "Mengirim pesan baru di LORSAREL"
        }

        MessageNotifications.showNotification(applicationContext, conversationId, title, body)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val app = applicationContext as? LorsarelApplication ?: return
        if (app.container.sessionVault == null) return

        // Registration is launched on the IO scope, so onNewToken returns without waiting for it.
        scope.launch {
            app.container.registerPushToken(token)
        }
    }
}

/*
 * Hosts the Compose UI and turns intents into a conversation to open. handleIntent reads a
 * conversation ID from the launch intent and from each later intent, then publishes it in a state
 * flow that AppContent receives with the application object.
 */
package app.lorsarel.privatechat

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import app.auth.SplashViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import ui.AppContent

class MainActivity : ComponentActivity() {
    private val viewModel: SplashViewModel by viewModels()
    private val pendingConversationId = MutableStateFlow<String?>(null)

    private fun handleIntent(intent: Intent?) {
        val conversationId = intent?.getStringExtra("lorsarel_open_conversation_id")
            ?: intent?.getStringExtra("conversationId")
        // A missing or blank ID leaves the previous pending value as it is instead of clearing it.
        if (!conversationId.isNullOrBlank()) {
            pendingConversationId.value = conversationId
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.parseColor("#04142D"))
        )
        super.onCreate(savedInstanceState)
        handleIntent(intent)
        val app = application as LorsarelApplication
        setContent {
            AppContent(app = app, pendingConversationId = pendingConversationId)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent updates the activity's intent, so later reads of intent see this one rather
        // than the launch intent.
        setIntent(intent)
        handleIntent(intent)
    }

}

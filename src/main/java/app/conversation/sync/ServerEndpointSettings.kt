package app.conversation.sync

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.auth.SplashViewModel
import app.lorsarel.privatechat.LorsarelApplication
import app.coroutines.ComposableLambda

/**
 * The server endpoint setting of the start screens. The button (ComposableLambda 2, the
 * settings icon) opens a dialog: its hint and field are SettingsContentLambda case 1, its submit
 * is SubmitLambda kind 1 (the https:// rule) and its cancel SettingsContentLambda case 0; an
 * accepted URL goes to ChatActionHandler, which stores it for every later call and the socket and
 * closes the dialog.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ServerEndpointSettings(app: LorsarelApplication, viewModel: SplashViewModel) {
    val open = remember { mutableStateOf<Any?>(false) }
    IconButton(onClick = { open.value = true }) {
        // The settings icon, "Pengaturan Server".
        ComposableLambda(2).invoke(currentComposer, 0)
    }
    if (open.value == true) {
        val urlState = remember { mutableStateOf<Any?>(viewModel.environment.apiBaseUrl()) }
        val errorState = remember { mutableStateOf<Any?>(null) }
        val onSubmit = remember { ChatActionHandler(app, viewModel, open, 2) }
        AlertDialog(
            onDismissRequest = { open.value = false },
            title = { Text("Pengaturan Server") },
            text = { SettingsContentLambda(urlState, errorState).invoke(currentComposer, 0) },
            confirmButton = {
                ContentLambda(urlState, onSubmit, errorState).invoke(currentComposer, 0)
            },
            dismissButton = { SettingsContentLambda({}, 0, open).invoke(currentComposer, 0) },
            // A screen-wide window: in a wrap-content one the host measures the field at two widths
            // on every pass, so the dialog never settles.
            modifier = Modifier.padding(horizontal = 24.dp),
            properties = DialogProperties(usePlatformDefaultWidth = false),
        )
    }
}

/*
 * Two full-width buttons in the app's colours: PrimaryButton is filled with Accent and labelled in
 * PrimaryText, while SecondaryButton is outlined and sets only PrimaryText for its content.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppColors

/** The main action of a card: a full-width filled button. */
@Composable
fun PrimaryButton(text: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.Accent, contentColor = AppColors.PrimaryText),
    ) { Text(text) }
}

/** A second action beside [PrimaryButton]: a full-width outlined button. */
@Composable
fun SecondaryButton(text: String, onClick: () -> Unit) {
    // No container colour is set here, so the outlined button keeps the Material default
    // container.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.PrimaryText),
    ) { Text(text) }
}

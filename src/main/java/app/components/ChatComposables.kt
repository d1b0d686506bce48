/*
 * Three stateless Compose building blocks styled with AppColors: a single-line outlined text
 * field, a full-width action button with a loading state, and a tinted status banner. Each one
 * appends fillMaxWidth to the caller's modifier, so callers pass only extra spacing or placement.
 * The caller owns every value shown (the text, the error, the loading flag, the message) and gets
 * new output only by recomposing with new arguments. The field and the button share the same 14dp
 * rounded shape and accent color, so they line up in a form.
 */
@file:JvmName("ChatComposables")

package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.audio.Severity
import app.theme.AppColors

/**
 * The app's outlined text field: [label] above, [placeholder] inside, [errorText] (red) or
 * [supportingText] below; [isSecure] hides the typed characters.
 */
@Composable
fun ChatTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    leadingIcon: ImageVector? = null,
    isSecure: Boolean = false,
    errorText: String? = null,
    supportingText: String? = null,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // errorText wins over supportingText: with error "Too short" and hint "8+ chars", only "Too
    // short" shows below the field.
    val below = errorText ?: supportingText
    // isError follows errorText alone, so a supportingText never turns the field red; a null
    // leadingIcon or a null below-text leaves that slot empty instead of rendering an empty icon
    // or line.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        leadingIcon = leadingIcon?.let { icon -> { Icon(icon, contentDescription = null) } },
        supportingText = below?.let { text -> { Text(text) } },
        isError = errorText != null,
        visualTransformation = if (isSecure) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = AppColors.PrimaryText,
            unfocusedTextColor = AppColors.PrimaryText,
            focusedBorderColor = AppColors.Accent,
            unfocusedBorderColor = AppColors.Border,
            focusedLabelColor = AppColors.Accent,
            unfocusedLabelColor = AppColors.SecondaryText,
            errorBorderColor = AppColors.Danger,
            errorLabelColor = AppColors.Danger,
            errorSupportingTextColor = AppColors.Danger,
        ),
    )
}

/** A full-width filled button that shows a spinner instead of [text] while [isLoading]. */
@Composable
fun LoadingActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
) {
    // The fixed 52dp height keeps the button the same size when the spinner replaces the text.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(52.dp),
        enabled = enabled && !isLoading,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.Accent, contentColor = AppColors.PrimaryText),
    ) {
        // While loading, the button is also disabled (see enabled above), so a second tap cannot
        // call onClick again until the caller clears isLoading.
        if (isLoading) {
            // The 22dp spinner with a 2dp stroke fits inside the 52dp button height.
            CircularProgressIndicator(modifier = Modifier.size(22.dp), color = AppColors.PrimaryText, strokeWidth = 2.dp)
        } else {
            Text(text)
        }
    }
}

/** A full-width message box tinted by its [type]. */
@Composable
fun StatusBanner(message: String, type: Severity, modifier: Modifier = Modifier) {
    // This when must cover every Severity value, so a new Severity fails to compile here until it
    // is given a tint.
    val tint = when (type) {
        Severity.ERROR -> AppColors.Danger
        Severity.WARNING -> AppColors.Warning
        Severity.INFO -> AppColors.Accent
        Severity.SUCCESS -> AppColors.Success
    }
    // The tint is used twice: as a fill at 22% alpha and as a full-strength 1dp border. clip comes
    // before background so the fill follows the 12dp rounded corners, and padding comes last so
    // the text sits inside the border.
    Text(
        text = message,
        color = AppColors.PrimaryText,
        style = MaterialTheme.typography.bodySmall,
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(tint.copy(alpha = 0.22f))
            .border(1.dp, tint, RoundedCornerShape(12.dp))
            .padding(12.dp),
    )
}

package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppColors
import androidx.compose.material3.OutlinedTextFieldDefaults

/**
 * A full-width outlined text field with a label and a placeholder, in the app's colours; an
 * [errorText] shows under it and marks it as in error.
 */
@Composable
fun AppTextField(value: String, onValueChange: (String) -> Unit, label: String, placeholder: String, errorText: String? = null) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        isError = errorText != null,
        supportingText = errorText?.let { { Text(it) } },
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = AppColors.PrimaryText,
            unfocusedTextColor = AppColors.PrimaryText,
            focusedBorderColor = AppColors.Accent,
            unfocusedBorderColor = AppColors.Border,
        ),
    )
}

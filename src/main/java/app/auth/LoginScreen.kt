/*
 * Draws the login form, checks the typed email and password on the device, and passes them to
 * onLogin only when both checks pass. The caller controls the loading flag, the countdown and the
 * three optional messages, while the screen keeps the typed text and per-field errors in saveable
 * state. The button and the password field's Done key both go through validateAndSubmit, so both
 * paths apply the same rules. Three vector icons are built on first use and kept in file-level
 * variables, so later compositions reuse them.
 */
package app.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.audio.Severity
import app.components.ChatTextField
import app.components.LoadingActionButton
import app.components.StatusBanner
import app.lorsarel.privatechat.R
import app.theme.AppColors

/** A plain address check: a local part, "@", and a domain with a dot and a 2+ letter ending. */
internal val EMAIL_REGEX = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")

// Lazily built icon caches
private var cachedEmailIcon: ImageVector? = null
/**
 * Each cache stays null until LoginScreen first runs and fills it. These are plain vars, not
 * Compose state, so filling one never triggers a recomposition.
 */
private var cachedLockIcon: ImageVector? = null
private var cachedLockPersonIcon: ImageVector? = null

/**
 * The caller owns the login flow. A remainingSeconds above zero shows a countdown banner and
 * relabels the button, and isLoading disables input. Each message argument shows a banner only
 * when it is non-null and not blank.
 */
@Composable
fun LoginScreen(
    serverName: String,
    isLoading: Boolean,
    remainingSeconds: Int,
    errorMessage: String?,
    warningMessage: String?,
    successMessage: String?,
    onLogin: (String, String) -> Unit,
    onBack: () -> Unit,
) {
    // Captured here so validateAndSubmit can take focus off the fields just before it hands the
    // credentials on.
    val focusManager = LocalFocusManager.current
    val typography = MaterialTheme.typography

    // rememberSaveable keeps the typed values through configuration changes and process
    // recreation. The MutableState objects themselves are passed to validateAndSubmit so it can
    // write error text back into them.
    val email = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    // Null means no error is shown under the field. validateAndSubmit sets these, and each field's
    // onValueChange clears its own error as soon as the user edits it.
    val emailError = rememberSaveable { mutableStateOf<String?>(null) }
    val passwordError = rememberSaveable { mutableStateOf<String?>(null) }

    // Built as one lambda so the Done key and the button click share the same check-then-submit
    // path.
    val validate = {
        validateAndSubmit(focusManager, onLogin, email, password, emailError, passwordError)
    }

    // Icon caches
    val emailIcon = cachedEmailIcon ?: buildEmailIcon().also { cachedEmailIcon = it }
    // The elvis operator builds an icon only while its cache is null. The also block stores the
    // result, so every later call reads the cached vector instead of rebuilding it.
    val lockIcon = cachedLockIcon ?: buildLockIcon().also { cachedLockIcon = it }
    val lockPersonIcon = cachedLockPersonIcon ?: buildLockPersonIcon().also { cachedLockPersonIcon = it }

    // The inset paddings come before verticalScroll, so the scrolling area sits between the system
    // bars and above the keyboard. The padding after verticalScroll applies inside the scrolled
    // content, so it scrolls with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.Surface)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Arrangement.End places the single back button at the trailing edge of a full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            IconButton(
                onClick = onBack,
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(AppColors.SurfaceVariant),
            ) {
                // With contentDescription set to null, accessibility services get no label for
                // this button from the icon.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        Image(
            painter = painterResource(R.drawable.lorsarel_icon_brand),
            contentDescription = "LORSAREL Icon",
            modifier = Modifier.size(84.dp),
        )

        Spacer(modifier = Modifier.height(10.dp))

        // The logo width is a fraction of the space left after the 24dp side padding. On a
        // 360dp-wide screen that space is 312dp, so the logo is about 193dp wide and capped at
        // 40dp high, and ContentScale.Fit keeps its proportions.
        Image(
            painter = painterResource(R.drawable.lorsarel_logo),
            contentDescription = "LORSAREL",
            modifier = Modifier
                .fillMaxWidth(0.62f)
                .height(40.dp),
            contentScale = ContentScale.Fit,
        )

        Spacer(modifier = Modifier.height(10.dp))

        // Clipping to CircleShape before the background and border turns the label into a pill.
        // The padding comes last, so it adds room inside the border.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(AppColors.SurfaceVariant)
                .border(1.dp, AppColors.OnSurface.copy(alpha = 0.35f), CircleShape)
                .padding(horizontal = 14.dp, vertical = 5.dp),
        ) {
            Text(
                text = "PRIVATE CIRCLE LOGIN",
                color = AppColors.OnSurface,
                style = typography.labelSmall,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = "Masuk menggunakan akun LORSAREL yang telah didaftarkan melalui halaman web resmi.",
            color = AppColors.OnSurfaceVariant,
            textAlign = TextAlign.Center,
            style = typography.bodyMedium,
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The banners stack in a fixed order: warning, success, error, then the countdown. Any
        // number of them can show at once, each followed by its own 12dp gap.
        if (!warningMessage.isNullOrBlank()) {
            StatusBanner(message = warningMessage, type = Severity.WARNING)
            Spacer(modifier = Modifier.height(12.dp))
        }

        if (!successMessage.isNullOrBlank()) {
            StatusBanner(message = successMessage, type = Severity.SUCCESS)
            Spacer(modifier = Modifier.height(12.dp))
        }

        if (!errorMessage.isNullOrBlank()) {
            StatusBanner(message = errorMessage, type = Severity.ERROR)
            Spacer(modifier = Modifier.height(12.dp))
        }

        // For example, remainingSeconds = 30 shows this banner and changes the button label to
        // "Tunggu 30d...". At 0 both return to their normal state.
        if (remainingSeconds > 0) {
            StatusBanner(
                message = "Batas percobaan tercapai. Tunggu $remainingSeconds detik sebelum mencoba lagi.",
                type = Severity.WARNING,
            )
            Spacer(modifier = Modifier.height(12.dp))
        }

        // While isLoading is true both fields are disabled. The same flag puts the button into
        // its loading state.
        ChatTextField(
            value = email.value,
            onValueChange = {
                email.value = it
                emailError.value = null
            },
            label = "Email Terdaftar",
            placeholder = "nama@email.com",
            leadingIcon = emailIcon,
            isSecure = false,
            errorText = emailError.value,
            enabled = !isLoading,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
            ),
        )

        Spacer(modifier = Modifier.height(14.dp))

        // The password field uses isSecure and a password keyboard. Its Done key calls validate
        // directly, so submitting from the keyboard does not need the button.
        ChatTextField(
            value = password.value,
            onValueChange = {
                password.value = it
                passwordError.value = null
            },
            label = "Password",
            placeholder = "Masukkan password",
            leadingIcon = lockIcon,
            isSecure = true,
            errorText = passwordError.value,
            enabled = !isLoading,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = { validate() }),
        )

        Spacer(modifier = Modifier.height(22.dp))

        // The button is enabled only when remainingSeconds is exactly 0. isLoading is passed
        // separately to LoadingActionButton to show its busy state.
        LoadingActionButton(
            text = if (remainingSeconds > 0) {
                "Tunggu ${remainingSeconds}d..."
            } else {
                "Masuk ke LORSAREL"
            },
            onClick = { validate() },
            enabled = remainingSeconds == 0,
            isLoading = isLoading,
        )

        Spacer(modifier = Modifier.height(22.dp))

        // Footer
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(AppColors.SurfaceVariant)
                .border(1.dp, AppColors.Outline, RoundedCornerShape(14.dp))
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The footer icon is decorative: it has no description and takes the OnSurface tint in
            // place of the vector's black fill.
            Icon(
                imageVector = lockPersonIcon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppColors.OnSurface,
            )

            Spacer(modifier = Modifier.width(10.dp))

            Text(
                text = "Belum memiliki akun atau lupa sandi? Silakan buka link halaman pendaftaran / pemulihan web dari Owner LORSAREL.",
                color = AppColors.OnSurfaceVariant,
                style = typography.labelSmall,
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        Spacer(modifier = Modifier.height(16.dp))

        // The server name is drawn at 55% alpha, so it reads as a faint footer line.
        Text(
            text = "Server: $serverName",
            color = AppColors.OnSurfaceVariant.copy(alpha = 0.55f),
            style = typography.labelSmall,
        )
    }
}

/**
 * Runs both checks, writes the resulting error text into the two error states, and calls onConfirm
 * only when neither check failed. It hands onConfirm the stored field values, so spaces around the
 * email are not removed from what is passed on.
 */
internal fun validateAndSubmit(
    focusManager: FocusManager,
    onConfirm: (String, String) -> Unit,
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
    emailError: MutableState<String?>,
    passwordError: MutableState<String?>,
) {
    val email = emailState.value.trim()
    // 254 characters is the length limit for the trimmed address. A 255-character address gets the
    // format error even when the regex matches it.
    val emailTooLong = email.length > 254
    val emailInvalid = !EMAIL_REGEX.matches(email)
    // The empty check comes first, so a blank or all-space email shows the required-field message
    // rather than the format message.
    val newEmailError = when {
        email.isEmpty() -> "Email wajib diisi."
        emailTooLong || emailInvalid -> "Format email tidak valid."
        else -> null
    }
    // The password is not trimmed, so a value of only spaces counts as filled and passes this
    // check.
    val passwordEmpty = passwordState.value.isEmpty()
    val newPasswordError = if (passwordEmpty) "Password wajib diisi." else null

    // Both errors are written on every call, including null. This clears a stale message for a
    // field that is now valid, even when the other field still blocks submission.
    emailError.value = newEmailError
    passwordError.value = newPasswordError

    // With one or both errors set, nothing is submitted, and the only visible result is the error
    // text under the fields.
    if (newEmailError == null && newPasswordError == null) {
        // Focus is dropped before onConfirm runs, so the fields lose focus as the caller starts
        // its login work.
        focusManager.clearFocus()
        onConfirm(emailState.value, passwordState.value)
    }
}

/** Builds the filled email icon. */
private fun buildEmailIcon(): ImageVector {
    // The vector uses a 24-unit viewport drawn at 24dp by default, so one path unit is one dp at
    // the default size. The black fill is replaced by the tint when the icon is drawn through
    // Icon.
    return ImageVector.Builder(
        name = "Filled.Email",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = false,
    ).apply {
        addPath(
            pathData = PathBuilder().apply {
                // The first subpath is a rectangle from (2,4) to (22,20) with rounded corners of
                // radius 2, forming the envelope outline.
                moveTo(20f, 4f); lineTo(4f, 4f)
                curveToRelative(-1.1f, 0f, -1.99f, 0.9f, -1.99f, 2f)
                lineTo(2f, 18f); curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                horizontalLineToRelative(16f); curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                lineTo(22f, 6f); curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                close()
                // This V-shaped band runs in the opposite direction to the outline, so the NonZero
                // rule leaves it unfilled and it shows as the envelope flap.
                moveTo(20f, 8f); lineToRelative(-8f, 5f); lineToRelative(-8f, -5f)
                lineTo(4f, 6f); lineToRelative(8f, 5f); lineToRelative(8f, -5f); verticalLineToRelative(2f)
                close()
            }.nodes,
            pathFillType = PathFillType.NonZero,
            fill = SolidColor(Color.Black),
        )
    }.build()
}

/** Builds the filled lock icon. */
private fun buildLockIcon(): ImageVector {
    // Built the same way as the email icon, on the same 24-unit viewport with a black fill.
    return ImageVector.Builder(
        name = "Filled.Lock",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = false,
    ).apply {
        addPath(
            pathData = PathBuilder().apply {
                // The outer subpath combines the lock body, from (4,8) to (20,22), with the
                // shackle, a half-circle of radius 5 centered at (12,6).
                moveTo(18f, 8f); horizontalLineToRelative(-1f); lineTo(17f, 6f)
                curveToRelative(0f, -2.76f, -2.24f, -5f, -5f, -5f)
                reflectiveCurveTo(7f, 3.24f, 7f, 6f); verticalLineToRelative(2f)
                lineTo(6f, 8f); curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f); verticalLineToRelative(10f)
                curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f); horizontalLineToRelative(12f)
                curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f); lineTo(20f, 10f)
                curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f); close()
                // The keyhole is a circle of radius 2 centered at (12,15). It is drawn in the
                // opposite direction to the body, so NonZero fill cuts it out.
                moveTo(12f, 17f); curveToRelative(-1.1f, 0f, -2f, -0.9f, -2f, -2f)
                reflectiveCurveToRelative(0.9f, -2f, 2f, -2f); reflectiveCurveToRelative(2f, 0.9f, 2f, 2f)
                reflectiveCurveToRelative(-0.9f, 2f, -2f, 2f); close()
                // This subpath is the opening under the shackle, an inner arc of radius 3.1 down
                // to y=8. It is also wound opposite to the body, so it stays empty.
                moveTo(15.1f, 8f); lineTo(8.9f, 8f); lineTo(8.9f, 6f)
                curveToRelative(0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f)
                curveToRelative(1.71f, 0f, 3.1f, 1.39f, 3.1f, 3.1f); verticalLineToRelative(2f); close()
            }.nodes,
            pathFillType = PathFillType.NonZero,
            fill = SolidColor(Color.Black),
        )
    }.build()
}

/** Builds the filled lock-person icon. */
private fun buildLockPersonIcon(): ImageVector {
    // Two separate paths are used here: a lock body and a round person badge overlapping its lower
    // right corner.
    return ImageVector.Builder(
        name = "Filled.LockPerson",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = false,
    ).apply {
        addPath(
            pathData = PathBuilder().apply {
                // The body starts at (18,11) and ends with a quarter-circle of radius 7 around
                // (18,18). This leaves a notch in the lock for the badge.
                moveTo(18f, 11f); curveToRelative(0.7f, 0f, 1.37f, 0.1f, 2f, 0.29f)
                verticalLineTo(10f); curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                horizontalLineToRelative(-1f); verticalLineTo(6f); curveToRelative(0f, -2.76f, -2.24f, -5f, -5f, -5f)
                reflectiveCurveTo(7f, 3.24f, 7f, 6f); verticalLineToRelative(2f); horizontalLineTo(6f)
                curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f); verticalLineToRelative(10f)
                curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f); horizontalLineToRelative(6.26f)
                // The two cubic curves trace that notch from the bottom edge at (12.26,22) up to
                // (18,11), where close joins the start point.
                curveTo(11.47f, 20.87f, 11f, 19.49f, 11f, 18f)
                curveTo(11f, 14.13f, 14.13f, 11f, 18f, 11f); close()
                moveTo(8.9f, 6f); curveToRelative(0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f)
                reflectiveCurveToRelative(3.1f, 1.39f, 3.1f, 3.1f); verticalLineToRelative(2f); horizontalLineTo(8.9f); verticalLineTo(6f); close()
            }.nodes,
            pathFillType = PathFillType.NonZero,
            fill = SolidColor(Color.Black),
        )
        // The badge is a separate path, so its holes are worked out against the badge alone and
        // not against the lock body.
        addPath(
            pathData = PathBuilder().apply {
                // The badge is a filled circle of radius 5 centered at (18,18).
                moveTo(18f, 13f)
                curveToRelative(-2.76f, 0f, -5f, 2.24f, -5f, 5f)
                reflectiveCurveToRelative(2.24f, 5f, 5f, 5f); reflectiveCurveToRelative(5f, -2.24f, 5f, -5f)
                reflectiveCurveTo(20.76f, 13f, 18f, 13f); close()
                // The head is a circle of radius 1.5 centered at (18,16.5), wound opposite to the
                // badge so it is cut out.
                moveTo(18f, 15f); curveToRelative(0.83f, 0f, 1.5f, 0.67f, 1.5f, 1.5f)
                reflectiveCurveTo(18.83f, 18f, 18f, 18f); reflectiveCurveToRelative(-1.5f, -0.67f, -1.5f, -1.5f)
                reflectiveCurveTo(17.17f, 15f, 18f, 15f); close()
                // The shoulders are a curved shape along the bottom of the badge, between y=19 and
                // y=21, and are also cut out.
                moveTo(18f, 21f); curveToRelative(-1.03f, 0f, -1.94f, -0.52f, -2.48f, -1.32f)
                curveTo(16.25f, 19.26f, 17.09f, 19f, 18f, 19f)
                reflectiveCurveToRelative(1.75f, 0.26f, 2.48f, 0.68f); curveTo(19.94f, 20.48f, 19.03f, 21f, 18f, 21f); close()
            }.nodes,
            pathFillType = PathFillType.NonZero,
            fill = SolidColor(Color.Black),
        )
    }.build()
}

/*
 * Draws the connection status screen on top of a full-screen splash image. ConnectionStatus always
 * paints the background and the cropped image first, then picks an overlay from status. A loading
 * status shows a small progress pill, and an Unreachable status shows a card offering retry and,
 * when the status carries a user, offline mode and logout. No action is handled here: each button
 * only calls the callback passed in for it, and a status matching neither branch shows only the
 * image.
 */
@file:JvmName("ConnectionStatusScreen")

package app.ui.connection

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.lorsarel.privatechat.R
import app.theme.AppColors
import app.auth.LoadingState
import app.auth.SplashStatus
import app.auth.Unreachable
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton

/**
 * What this draws depends only on its parameters, so the caller switches overlays by passing a
 * different status.
 */
@Composable
fun ConnectionStatus(
    status: SplashStatus,
    onRetry: () -> Unit,
    onOfflineMode: () -> Unit,
    onLogout: () -> Unit,
    onTimeoutRetry: () -> Unit
) {
    // Box draws its children in order, so the image comes first and the overlay chosen below sits
    // on top of it.
    Box(
        modifier = Modifier.fillMaxSize().background(AppColors.Background),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.lorsarel_splash),
            contentDescription = "LUMORA Splash",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        when (status) {
            LoadingState.INSTANCE -> {
                // Modifier order matters here. The first padding lifts the pill 44dp above the
                // navigation bar before it is clipped and filled, while the last padding spaces
                // the content inside the border. At 88% opacity, the splash stays faintly visible
                // behind the pill.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding()
                        .padding(bottom = 44.dp)
                        .clip(CircleShape)
                        .background(AppColors.Surface.copy(alpha = 0.88f))
                        .border(1.dp, AppColors.Accent.copy(alpha = 0.35f), CircleShape)
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The spinner is kept at 16dp with a thin stroke so it fits the pill's height
                    // beside the text.
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), color = AppColors.Accent, strokeWidth = 2.dp)
                    Spacer(Modifier.width(10.dp))
                    Text("Menyiapkan sesi privat...", color = AppColors.PrimaryText, style = MaterialTheme.typography.bodyMedium)
                }
            }
            is Unreachable -> {
                val user = status.user
                // The timeout flag chooses only the title; the body text comes from status.message
                // in both cases.
                val title = if (status.timeout) "Koneksi Timeout" else "Server Belum Terjangkau"

                // Follows the same pattern as the pill. The card is inset 20dp from the screen
                // edges, then clipped to rounded corners, filled at 96% opacity and outlined, with
                // 20dp of inner padding.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(horizontal = 20.dp, vertical = 24.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(AppColors.Surface.copy(alpha = 0.96f))
                        .border(1.dp, AppColors.Border, RoundedCornerShape(20.dp))
                        .padding(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(title, color = AppColors.PrimaryText, style = MaterialTheme.typography.titleMedium)
                        // The refresh icon calls onTimeoutRetry, which is separate from the
                        // onRetry used by the main button, so the caller can handle the two
                        // differently.
                        IconButton(onClick = onTimeoutRetry) {
                            Icon(Icons.Default.Refresh, contentDescription = null)
                        }
                    }
                    Text(
                        status.message,
                        modifier = Modifier.fillMaxWidth(),
                        color = AppColors.SecondaryText,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(Modifier.height(16.dp))

                    PrimaryButton("Coba Hubungkan Lagi", onRetry)
                    // Offline mode and logout both need a known user, so without one the card
                    // shows only the retry actions.
                    if (user != null) {
                        Spacer(Modifier.height(10.dp))
                        // The label includes the user's username, prefixed with @.
                        SecondaryButton("Buka Mode Offline (@${user.username})", onOfflineMode)
                        Spacer(Modifier.height(4.dp))
                        TextButton(onClick = onLogout) {
                            Text("Keluar")
                        }
                    }
                }
            }
        }
    }
}

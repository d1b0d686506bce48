/*
 * Puts app.ui.components.Avatar in a box of the same size and, for an online user, lays a presence
 * dot over its bottom-right corner.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.data.ChatApiService
import app.theme.AppColors
import app.ui.components.Avatar

/** A user's round avatar of [size]; [isOnline] adds a small presence dot at the bottom right. */
@Composable
fun UserAvatar(userId: String, displayName: String, avatarUrl: String?, avatarKey: String?, repository: ChatApiService, size: Dp, isOnline: Boolean) {
    Box(modifier = Modifier.size(size)) {
        // Avatar takes whole dp, so the Dp value is truncated: 40.7 dp draws a 40 dp circle.
        Avatar(displayName, avatarKey, avatarUrl, userId, false, repository, size.value.toInt())
        if (isOnline) {
            // The dot scales with size: at 40 dp it is 8.8 dp wide, with a 1.2 dp ring in the
            // background colour.
            Box(
                modifier = Modifier.align(Alignment.BottomEnd).size(size * 0.22f).background(AppColors.online, CircleShape)
                    .border(size * 0.03f, AppColors.Background, CircleShape),
            )
        }
    }
}

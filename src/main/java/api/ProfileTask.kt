package api

import android.content.Context
import android.net.Uri
import app.data.updateProfileAvatar
import home.ChatListViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Profile picture upload (kind 3), the body of ChatListViewModel.updateProfileAvatar: the picked image
 * is shrunk to a JPEG, uploaded through the server's upload authorization and confirmed, then the
 * profile is reloaded.
 */
class ProfileTask(
    private val viewModel: ChatListViewModel,
    private val context: Context,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.updateProfileAvatar(context, uri)
}

package api

import android.content.Context
import android.net.Uri
import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import app.image.processAvatarImage
import home.ChatListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Profile picture upload (kind 3): the picked image is shrunk to a JPEG, uploaded through the
 * server's upload authorization and confirmed, then the profile is reloaded. Every path clears
 * isUploadingAvatar again.
 */
class ProfileTask(
    private val viewModel: ChatListViewModel,
    private val context: Context,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = viewModel
        vm.uiState.update { it.copy(isUploadingAvatar = true, feedbackMessage = null) }
        val payload = withContext(Dispatchers.IO) { processAvatarImage(context, uri, 640, 1_800_000) }
        if (payload == null) {
            vm.uiState.update {
                it.copy(isUploadingAvatar = false, feedbackMessage = "Gambar tidak dapat diproses atau melebihi batas 2 MB.", feedbackIsError = true)
            }
            return
        }
        val confirmed = when (val upload = vm.listState.uploadAvatar(payload.jpegBytes)) {
            is Success -> upload.value
            is HttpError -> {
                vm.uiState.update { it.copy(isUploadingAvatar = false, feedbackMessage = upload.message, feedbackIsError = true) }
                return
            }
            is NetworkError -> {
                vm.uiState.update { it.copy(isUploadingAvatar = false, isOffline = true, feedbackMessage = upload.message, feedbackIsError = true) }
                return
            }
        }
        // When the fresh profile cannot be loaded, the confirmed one stands.
        val self = (vm.listState.fetchSelfProfile() as? Success)?.value ?: confirmed
        vm.onNavigate.invoke(self)
        vm.uiState.update {
            it.copy(profile = self, isUploadingAvatar = false, feedbackMessage = "Foto profil berhasil diperbarui (EXIF dibersihkan).", feedbackIsError = false)
        }
    }
}

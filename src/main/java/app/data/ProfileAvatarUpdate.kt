/*
 * Uploads a new profile picture for the chat list's view model and shows the outcome in its
 * uiState. The picture is first shrunk and re-encoded off the main thread, then sent with
 * api.uploadAvatar. After a successful upload the profile is fetched again, passed to
 * onSelfUserUpdated and stored in uiState with a success message. A failure at the image step or
 * the upload step ends the call with an error message instead.
 */
package app.data

import android.content.Context
import android.net.Uri
import home.ChatListViewModel
import app.image.processAvatarImage
import app.lorsarel.privatechat.core.model.SelfUserDto
import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

// Moved out of MediaActionCoroutine.kt so the media downloads build without the home screen.
suspend fun ChatListViewModel.updateProfileAvatar(context: Context, uri: Uri) {
    // Every return path below clears isUploadingAvatar again.
    uiState.update { it.copy(isUploadingAvatar = true, feedbackMessage = null) }
    // This runs on Dispatchers.IO because decoding and re-encoding the image blocks. The side is
    // capped at 640 pixels and the file at 1,800,000 bytes, which is below the 2 MB named in the
    // message underneath.
    val payload = withContext(Dispatchers.IO) { processAvatarImage(context, uri, 640, 1_800_000) }
    // Null means the image could not be read or would not fit under the byte cap even at the
    // lowest quality.
    if (payload == null) {
        uiState.update {
            it.copy(
                isUploadingAvatar = false,
                feedbackMessage = "Gambar tidak dapat diproses atau melebihi batas 2 MB.",
                feedbackIsError = true,
            )
        }
        return
    }
    // HttpError and NetworkError both show the server or transport message as given, with no text
    // of this function's own.
    val confirmed: SelfUserDto = when (val upload = api.uploadAvatar(payload.jpegBytes)) {
        is Success -> upload.value
        is HttpError -> {
            uiState.update {
                it.copy(
                    isUploadingAvatar = false,
                    feedbackMessage = upload.message,
                    feedbackIsError = true,
                )
            }
            return
        }
        is NetworkError -> {
            uiState.update {
                it.copy(
                    isUploadingAvatar = false,
                    feedbackMessage = upload.message,
                    feedbackIsError = true,
                )
            }
            return
        }
    }
    // When the fresh profile cannot be loaded, the confirmed avatar is applied to the current one.
    val self: SelfUserDto = when (val refreshed = api.fetchSelfProfile()) {
        is Success -> refreshed.value
        else -> uiState.value.profile.copy(
            avatarKey = confirmed.avatarKey,
            avatarUrl = confirmed.avatarUrl,
        )
    }
    // onSelfUserUpdated receives the same profile that is stored in uiState next, whether it was
    // fetched or patched.
    onSelfUserUpdated.invoke(self)
    uiState.update { current ->
        current.copy(
            profile = self,
            isUploadingAvatar = false,
            feedbackMessage = "Foto profil berhasil diperbarui (EXIF dibersihkan).",
            feedbackIsError = false,
        )
    }
}

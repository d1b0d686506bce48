/*
 * Saves the user's profile and privacy preferences as a suspend lambda bound to a
 * ChatListViewModel. It first marks uiState as syncing, then builds an UpdateProfileRequest from
 * the trimmed inputs and sends it through the view model's api. Each of the three response types
 * clears isSyncing and sets a feedback message. Success also stores the returned profile and
 * passes it to onSelfUserUpdated, while a network failure also marks the state offline.
 */
package home

import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import app.lorsarel.privatechat.core.model.UpdateProfileRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import java.util.Locale
import kotlin.coroutines.Continuation

class SaveProfileLambda(
    private val viewModel: ChatListViewModel,
    private val displayName: String,
    private val username: String,
    private val bio: String,
    private val showOnline: Boolean,
    private val readReceipts: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Clearing the old feedback before the request means a message from an earlier attempt is
        // not left showing while this one runs.
        viewModel.uiState.update { curHome ->
            curHome.copy(isSyncing = true, feedbackMessage = null)
        }
        val currentProfile = viewModel.uiState.value.profile
        // Normalisation trims whitespace, drops one leading "@" and lowercases, so "  @Budi "
        // becomes "budi". Locale.ROOT keeps the lowercasing the same whatever the device locale
        // is.
        val normalized = username.trim().removePrefix("@").lowercase(Locale.ROOT)
        // The username is only sent when it differs from the current one
        val request = UpdateProfileRequest(
            displayName = displayName.trim(),
            username = if (normalized == currentProfile.username) null else normalized,
            bio = bio.trim(),
            privacyShowOnline = showOnline,
            privacyReadReceipts = readReceipts,
        )
        // The `when` covers the three response types, and each branch ends with isSyncing set back
        // to false.
        when (val response = viewModel.api.updateProfile(request)) {
            is Success -> {
                val saved = response.value
                // The view model is told about the saved user before uiState takes the new
                // profile.
                viewModel.onSelfUserUpdated(saved)
                viewModel.uiState.update { curHome ->
                    curHome.copy(
                        profile = saved,
                        isSyncing = false,
                        feedbackMessage = "Profil & preferensi privasi berhasil disimpan.",
                        feedbackIsError = false,
                    )
                }
            }
            is HttpError -> {
                viewModel.uiState.update { curHome ->
                    curHome.copy(
                        isSyncing = false,
                        feedbackMessage = response.message,
                        feedbackIsError = true,
                    )
                }
            }
            is NetworkError -> {
                // A network failure is the only branch that sets isOffline.
                viewModel.uiState.update { curHome ->
                    curHome.copy(
                        isOffline = true,
                        isSyncing = false,
                        feedbackMessage = response.message,
                        feedbackIsError = true,
                    )
                }
            }
        }
    }
}

/*
 * Chooses the home screen's body for the selected tab and connects that body's callbacks to
 * ChatListViewModel. Each body gets slices of the same HomeUiState plus the shared ChatApiService,
 * and user actions go back as view-model calls that update that state.
 */
package home

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.data.ChatApiService

@Composable
internal fun HomeTabContent(
    innerPadding: PaddingValues,
    repository: ChatApiService,
    notificationsEnabled: Boolean,
    context: Context,
    onLogout: () -> Unit,
    viewModel: ChatListViewModel,
    state: State<HomeUiState>,
) {
    // innerPadding comes from the surrounding layout, so every tab body is kept clear of the bars
    // drawn around it.
    Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
        // Each HomeTab value gets its own branch, so a new HomeTab entry needs a branch here too.
        when (state.value.currentTab) {
            // The block callback passes the peer's id, display name and current isBlockedByMe
            // flag, so one call serves both blocking and unblocking from the chat list.
            HomeTab.CHATS ->
                ConversationListBody(
                    state.value.profile.id,
                    state.value.conversations,
                    state.value.chatSearchQuery,
                    repository,
                    viewModel::updateChatSearchQuery,
                    viewModel::openConversation,
                    viewModel::togglePinConversation,
                    viewModel::toggleMuteConversation,
                    { conversation -> viewModel.deleteConversation(conversation) },
                    { viewModel.selectTab(HomeTab.DIRECTORY) },
                    viewModel::openCreateGroupDialog,
                    { conversation ->
                        viewModel.toggleBlock(conversation.peer.id, conversation.peer.displayName, conversation.isBlockedByMe)
                    },
                )
            // In the directory, blocking goes through openBlockDialog instead of the direct
            // toggleBlock call used on the chat list.
            HomeTab.DIRECTORY ->
                MemberList(
                    state.value.directoryMembers,
                    state.value.directorySearchQuery,
                    repository,
                    viewModel::setDirectorySearchQuery,
                    { member -> viewModel.startDirectConversation(member) },
                    viewModel::openCreateGroupDialog,
                    { member -> viewModel.openBlockDialog(member) },
                )
            // The two privacy flags are taken from the profile and passed in their own arguments.
            // The avatar lambda captures context because uploadAvatar needs it along with the
            // chosen uri.
            HomeTab.PROFILE ->
                ProfileSettings(
                    state.value.profile,
                    state.value.deviceName,
                    repository,
                    state.value.profile.privacyShowOnline,
                    state.value.profile.privacyReadReceipts,
                    notificationsEnabled,
                    { uri -> viewModel.uploadAvatar(context, uri) },
                    viewModel::saveProfileChanges,
                    onLogout,
                )
        }
    }
}

/*
 * Draws the signed-in home from the view model's uiState and picks one of three layouts in a fixed
 * order: an open conversation room, the create-group form, or the tabbed home with its top bar,
 * floating button and tab bar. State is collected once and passed down, and the children report
 * actions back through the view model. Two small helpers at the end decide which directory members
 * the group form lists and when it may be submitted.
 */
package app.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.NotificationManagerCompat
import app.data.ChatApiService
import app.data.SuspendActionLambda
import app.lorsarel.privatechat.LorsarelApplication
import app.theme.AppColors
import home.BlockMemberDialog
import home.ChatListViewModel
import home.ConversationCallback
import home.ConversationRoomContent
import home.CreateGroupScreen
import home.HomeContent
import home.HomeFloatingActionButton
import home.HomeTab
import home.HomeTabContent
import kotlinx.coroutines.CoroutineScope
import socket.SocketManager
import storage.CacheDatabase

/**
 * The home shell: the top bar, the tab body and the tab bar, and the block dialog; the create-group
 * form, and an open conversation's room, take the whole screen. A [pendingConversationId]
 * (from a notification) is opened once and then reported through [onPendingConversationHandled].
 * A logout already running ([isLoggingOut]) ignores a second tap.
 */
@Composable
fun ChatListScreen(
    viewModel: ChatListViewModel,
    apiService: ChatApiService,
    database: CacheDatabase,
    socketManager: SocketManager,
    pendingConversationId: String?,
    onPendingConversationHandled: () -> Unit,
    isLoggingOut: Boolean,
    onLogout: () -> Unit,
) {
    // This is a State object that is handed down whole, so each child reads the current value when
    // it recomposes.
    val state = viewModel.uiState.collectAsState()
    // The effect is keyed on pendingConversationId. It restarts whenever the id changes, including
    // a change to null, and a run still in progress is cancelled.
    LaunchedEffect(pendingConversationId) {
        // The action object runs directly in the effect's coroutine scope, so it stops when the
        // effect is cancelled.
        @Suppress("UNCHECKED_CAST")
        (SuspendActionLambda(pendingConversationId, viewModel, onPendingConversationHandled, null) as suspend CoroutineScope.() -> Any?)
            .invoke(this)
    }
    val context = LocalContext.current
    // An open room comes first, so it hides the create-group form even when isCreateGroupOpen is
    // also true.
    val room = state.value.activeRoomConversation
    if (room != null) {
        // Calls from a direct chat go through the application's one call manager.
        val callManager = (context.applicationContext as LorsarelApplication).callManager
        // The remember is keyed on room.id, so the content is rebuilt only when a different
        // conversation opens, not when other fields of the same room change.
        val content = remember(room.id) {
            ConversationRoomContent(room, apiService, database, socketManager, callManager, viewModel, state)
        }
        content()
        // Returning here skips the block dialog below as well, so a member pending in
        // blockDialogMember is not shown while a room is open.
        return
    }
    if (state.value.isCreateGroupOpen) {
        CreateGroupDialog(viewModel, apiService)
        return
    }
    // This is read on each recomposition and not observed, so a change in the system setting
    // appears only after the screen recomposes.
    val notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = AppColors.Background,
        topBar = { HomeContent(viewModel, state) },
        floatingActionButton = { HomeFloatingActionButton(viewModel, state) },
        bottomBar = {
            NavigationBar(containerColor = AppColors.Surface) {
                HomeTabItem(viewModel, state.value.currentTab, HomeTab.CHATS, "Chat") { Icon(Icons.Filled.Chat, null) }
                HomeTabItem(viewModel, state.value.currentTab, HomeTab.DIRECTORY, "Kontak") { Icon(Icons.Filled.Group, null) }
                HomeTabItem(viewModel, state.value.currentTab, HomeTab.PROFILE, "Profil") { Icon(Icons.Filled.Person, null) }
            }
        },
    ) { innerPadding ->
        HomeTabContent(innerPadding, apiService, notificationsEnabled, context, { if (!isLoggingOut) onLogout() }, viewModel, state)
    }
    // This comes from its own flow, separate from uiState. A non-null member shows the
    // confirmation dialog on top of the home.
    val member = viewModel.blockDialogMember.collectAsState().value
    if (member != null) {
        // Confirming closes the dialog first and then calls toggleBlock with the member's
        // isBlockedByMe value as it was when the dialog opened.
        BlockMemberDialog(
            member,
            onConfirm = {
                viewModel.closeBlockDialog()
                viewModel.toggleBlock(member.id, member.displayName, member.isBlockedByMe)
            },
            onDismiss = viewModel::closeBlockDialog,
        )
    }
}

/**
 * The item extends RowScope because NavigationBarItem can only be placed inside the bar's row.
 */
@Composable
private fun androidx.compose.foundation.layout.RowScope.HomeTabItem(
    viewModel: ChatListViewModel,
    current: HomeTab,
    tab: HomeTab,
    label: String,
    icon: @Composable () -> Unit,
) {
    // Only the item whose tab equals current is shown as selected. A click only asks the view
    // model to switch tabs.
    NavigationBarItem(
        selected = current == tab,
        onClick = { viewModel.selectTab(tab) },
        icon = icon,
        label = { Text(label) },
    )
}

/**
 * The create-group form over the directory members, filtered by name or @username. It can be sent
 * once a name is given and at least one member is picked.
 */
@Composable
private fun CreateGroupDialog(viewModel: ChatListViewModel, apiService: ChatApiService) {
    // The form fields are held in remember, so they survive recomposition but start empty again
    // once the form leaves composition.
    val state = viewModel.uiState.collectAsState().value
    val groupName = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    val selected = remember { mutableStateOf(emptySet<String>()) }
    val filter = remember { mutableStateOf("") }
    // This is remembered per view model, so the same callback object is reused across
    // recompositions.
    val onCreate = remember(viewModel) { ConversationCallback(0, viewModel) }
    // Back is ignored while a create request is running, so the form cannot be closed during that
    // request.
    BackHandler { if (!state.isCreatingGroup) viewModel.dismissDialog() }
    Box(modifier = Modifier.fillMaxSize().background(AppColors.Background).statusBarsPadding()) {
        // The member list is filtered again from the current filter text on every recomposition.
        // The picked id set is turned into a list before it reaches onCreate.
        CreateGroupScreen(
            state.createGroupError,
            filterMembers(state.directoryMembers, filter.value),
            apiService,
            viewModel::dismissDialog,
            state.isCreatingGroup,
            groupName,
            description,
            selected,
            filter,
            { name, desc, ids -> onCreate(name, desc, ids.toList()) },
            canCreateGroup(groupName.value, selected.value, state.isCreatingGroup),
        )
    }
}

/** The members whose display name or username holds [filter] (an @ in front is ignored). */
fun filterMembers(
    members: List<app.lorsarel.privatechat.core.model.DirectoryMemberDto>,
    filter: String,
): List<app.lorsarel.privatechat.core.model.DirectoryMemberDto> {
    // For example, " @ana " is trimmed to "@ana" and then becomes "ana". removePrefix drops only
    // one leading @.
    val needle = filter.trim().removePrefix("@")
    // An empty filter, a filter of only spaces, or a lone "@" returns the whole list unchanged.
    if (needle.isEmpty()) return members
    // A member matches when either field contains the text, ignoring case. Members keep their
    // original order.
    return members.filter { it.displayName.contains(needle, ignoreCase = true) || it.username.contains(needle, ignoreCase = true) }
}

/** A group needs a name and at least one other member, and only one request runs at a time. */
fun canCreateGroup(name: String, memberIds: Set<String>, isCreating: Boolean): Boolean =
    name.isNotBlank() && memberIds.isNotEmpty() && !isCreating

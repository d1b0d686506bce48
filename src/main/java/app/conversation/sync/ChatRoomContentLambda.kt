/*
 * Wraps several chat screens in one object that Compose can call as a plain function of a Composer
 * and changed flags. Each constructor fixes a mode and stores its arguments in the shared untyped
 * slots subject, source, callback, extra, text and action, and invoke casts them back by mode.
 * Modes 0 to 2 hand off to private helpers that run a composable lambda as a plain call on the
 * same composer. Mode 3 and the chat list build their layout inline behind a skip check. The slots
 * mean different things in each mode, so a constructor and its invoke branch must change together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.sync

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import app.audio.ChatComposables
import app.audio.SaveToDownloadsAction
import app.auth.AuthUiState
import app.auth.SplashViewModel
import app.home.ChatListScreen
import home.ChatListViewModel
import home.HomeViewModelFactory
import app.lorsarel.privatechat.LorsarelApplication
import app.lorsarel.privatechat.core.model.PendingOutboxItem
import app.lorsarel.privatechat.core.model.ReplyPreviewDto
import app.lorsarel.privatechat.core.model.SelfUserDto
import android.view.View
import app.call.ui.CallLambdaDispatcher
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.MessageDto
import java.io.File

/**
 * Composable content lambda whose work is picked by [mode]:
 * 0 to 2 recompose a pending outbox bubble, the chat room screen or a reply preview bar,
 * 3 shows a full-screen file viewer with a title bar, any other mode shows the chat list.
 */
class ChatRoomContentLambda : (Composer, Int) -> Unit {
    val mode: Int
    /**
     * The main object of each mode: the outbox item (0), the chat room view model (1), the replied
     * message (2), the coroutine scope (3) or the self user (chat list).
     */
    val subject: Any?
    val text: String
    /**
     * Per mode: the API client (0 and 1), the nullable reply preview (2), an Android context (3)
     * or the application (chat list).
     */
    val source: Any?
    val callback: Any?
    val action: () -> Unit
    /**
     * Per mode: the delete action (0), the contact list (1), the label text (2), the file name (3)
     * or the auth state (chat list); the file viewer keeps its File in callback instead.
     */
    val extra: Any?

    constructor(
        item: PendingOutboxItem,
        text: String,
        apiClient: ChatApiService,
        callback: (String) -> Unit,
        action: () -> Unit,
        extraAction: () -> Unit,
        changed: Int,
    ) {
        mode = 0
        subject = item
        this.text = text
        source = apiClient
        this.callback = callback
        this.action = action
        extra = extraAction
    }

    constructor(
        selfUser: SelfUserDto,
        application: LorsarelApplication,
        splashViewModel: SplashViewModel,
        text: String,
        action: () -> Unit,
        authState: State<AuthUiState>,
    ) {
        // 4 is only a tag: invoke sends every mode outside 0 to 3 to the chat list branch.
        mode = 4
        subject = selfUser
        source = application
        callback = splashViewModel
        this.text = text
        this.action = action
        extra = authState
    }

    constructor(
        viewModel: ChatRoomViewModel,
        text: String,
        apiClient: ChatApiService,
        items: List<*>,
        callback: (String) -> Unit,
        action: () -> Unit,
        changed: Int,
    ) {
        mode = 1
        subject = viewModel
        this.text = text
        source = apiClient
        extra = items
        this.callback = callback
        this.action = action
    }

    constructor(
        action: () -> Unit,
        text: String,
        scope: kotlinx.coroutines.CoroutineScope,
        context: Context,
        file: File,
        fileName: String,
    ) {
        // The file viewer fills the slots loosely: the scope goes in subject and the File in
        // callback, so callback is not a function in this mode.
        mode = 3
        this.action = action
        this.text = text
        subject = scope
        source = context
        callback = file
        extra = fileName
    }

    constructor(
        message: MessageDto,
        replyPreview: ReplyPreviewDto?,
        text: String,
        extraText: String,
        action: () -> Unit,
        callback: (String) -> Unit,
        changed: Int,
    ) {
        mode = 2
        subject = message
        // May be null, and ReplyPreviewBar then draws nothing.
        source = replyPreview
        this.text = text
        extra = extraText
        this.action = action
        this.callback = callback
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Each branch casts the slots back to the types its constructor stored, so a mismatch
        // throws ClassCastException here, during composition.
        when (mode) {
            0 -> {
                // Modes 0 to 2 pass changed flags of 1 instead of the caller's changed, so the
                // caller's skip bits never reach the wrapped content.
                PendingOutboxBubble(
                    subject as PendingOutboxItem,
                    text,
                    source as ChatApiService,
                    callback as (String) -> Unit,
                    action,
                    extra as () -> Unit,
                    composer,
                    updateChangedFlags(1),
                )
            }
            1 -> {
                ChatRoomScreen(
                    subject as ChatRoomViewModel,
                    text,
                    source as ChatApiService,
                    extra as List<*>,
                    callback as (String) -> Unit,
                    action,
                    composer,
                    updateChangedFlags(1),
                )
            }
            2 -> {
                ReplyPreviewBar(
                    subject as MessageDto,
                    source as ReplyPreviewDto?,
                    text,
                    extra as String,
                    action,
                    callback as (String) -> Unit,
                    composer,
                    updateChangedFlags(1),
                )
            }
            3 -> {
                val scope = subject as kotlinx.coroutines.CoroutineScope
                val context = source as Context
                val file = callback as File
                val fileName = extra as String
                // When the low two bits of changed equal 2, the caller reports no new input; if
                // the composer also allows skipping, the earlier output is kept and none of the
                // content below runs.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The composable lambda is called as a plain function with this composer and
                    // changed 0, so it draws into the current composition without the caller's
                    // flags.
                    val content: @Composable () -> Unit = {
                    Column(
                        Modifier.fillMaxSize().background(Color.Black).statusBarsPadding().navigationBarsPadding(),
                    ) {
                        Row(
                            Modifier.fillMaxWidth()
                                .background(Color(0xCC04142D))
                                .padding(horizontal = 8.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The close button runs action directly; it is a field fixed for this
                            // instance, so it needs no remember.
                            IconButton(onClick = action, content = ChatComposables.closeButtonContent)
                            Text(
                                text,
                                Modifier.weight(1f),
                                color = Color.White,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.titleSmall,
                            )
                            IconButton(
                                onClick = remember(scope, context, file, text, fileName) {
                                    SaveToDownloadsAction(scope, context, file, text, fileName) as () -> Unit
                                },
                                content = ChatComposables.exportButtonContent,
                            )
                        }
                        Box(Modifier.weight(1f).fillMaxWidth()) {
                            // The factory is remembered per file and builds the View that
                            // AndroidView shows, filling the rest of the screen under the title
                            // bar.
                            AndroidView(
                                factory = remember(file) { CallLambdaDispatcher(7, file) as (Context) -> View },
                                modifier = Modifier.fillMaxSize(),
                            )
                        }
                    }
                    }
                    (content as (Composer, Int) -> Unit)(composer, 0)
                }
            }
            else -> {
                val selfUser = subject as SelfUserDto
                val application = source as LorsarelApplication
                val splashViewModel = callback as SplashViewModel
                // Read only through value.
                val authState = extra as State<AuthUiState>
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The view model is keyed by user id; for example id 42 gives the key home_42,
                    // so another signed-in user gets a separate ChatListViewModel. The factory,
                    // with its device name, offline flag and callbacks, is used only when no view
                    // model exists yet for that key, so later auth changes reach only the
                    // isLoading argument read here during composition.
                    val content: @Composable () -> Unit = {
                    val chatListViewModel = viewModel<ChatListViewModel>(
                        key = "home_" + selfUser.id,
                        factory = HomeViewModelFactory(
                            application,
                            selfUser,
                            authState.value.deviceName ?: "",
                            authState.value.isOffline,
                            application.chatApiClient,
                            application.localDatabase,
                            application.socketManager,
                            splashViewModel::syncUpdatedSelfUser,
                        ),
                    )
                    ChatListScreen(
                        chatListViewModel,
                        application.chatApiClient,
                        application.localDatabase,
                        application.socketManager,
                        text,
                        action,
                        authState.value.isLoading,
                        splashViewModel::logout,
                    )
                    }
                    (content as (Composer, Int) -> Unit)(composer, 0)
                }
            }
        }
    }
}

/** The pending outbox bubble, drawn into [composer] from a plain callback; [onOpen] gets the image name. */
@Suppress("UNCHECKED_CAST")
private fun PendingOutboxBubble(item: PendingOutboxItem, currentUserId: String, apiClient: ChatApiService, onOpen: (String) -> Unit, onRetry: () -> Unit, onDelete: () -> Unit, composer: Composer, changed: Int) {
    // PendingMessageBubble hands its open callback a pair, and only the pair's second component is
    // forwarded to onOpen.
    val content: @Composable () -> Unit = { PendingMessageBubble(item, currentUserId, apiClient, { onOpen(it.second) }, onRetry, onDelete) }
    (content as (Composer, Int) -> Unit)(composer, changed)
}

/** The chat room screen, drawn into [composer] from a plain callback. */
@Suppress("UNCHECKED_CAST")
private fun ChatRoomScreen(viewModel: ChatRoomViewModel, currentUserId: String, apiClient: ChatApiService, contacts: List<*>, onStartCall: (String) -> Unit, onBack: () -> Unit, composer: Composer, changed: Int) {
    // All six arguments pass straight to ChatScreen, and the caller's changed flags pass on
    // unchanged.
    val content: @Composable () -> Unit = { ChatScreen(viewModel, currentUserId, apiClient, contacts, onStartCall, onBack) }
    (content as (Composer, Int) -> Unit)(composer, changed)
}

/** The quoted [preview] of a reply, seen by [currentUserId], drawn into [composer]; nothing without a preview. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
private fun ReplyPreviewBar(message: MessageDto, preview: ReplyPreviewDto?, currentUserId: String, label: String, onClose: () -> Unit, onOpen: (String) -> Unit, composer: Composer, changed: Int) {
    // The null check runs inside the lambda, so with no preview the group still runs but emits no
    // UI.
    val content: @Composable () -> Unit = { if (preview != null) ChatComposables.ReplyPreviewBar(preview, currentUserId) }
    (content as (Composer, Int) -> Unit)(composer, changed)
}

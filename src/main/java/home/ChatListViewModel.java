package home;

import android.content.Context;

import app.conversation.sync.CallbackRouter;
import app.conversation.sync.ChatSendCoroutine;
import app.data.ChatApiService;
import app.lorsarel.privatechat.core.model.SelfUserDto;


import app.lorsarel.privatechat.core.push.PushTokenRegisterCoroutine;

import com.google.firebase.FirebaseApp;

import socket.SocketManager;

import storage.CacheDatabase;

import java.util.Collection;
import java.util.List;

import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.call.ui.CallEventLambda;
import app.tasks.SuspendTaskCoroutine;
import focus.FocusActionDispatcher;

import app.lorsarel.privatechat.core.model.ConversationItemDto;
import app.lorsarel.privatechat.core.model.DirectoryMemberDto;

import feature.coroutines.SuspendAction;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Home screen state holder. Every update to uiState goes through a compare-and-set retry loop, so
 * concurrent updates are not lost.
 */
public final class ChatListViewModel extends ViewModel {
    public static final ChatViewModelCompanion Companion = new ChatViewModelCompanion();
    public final Context context;
    public final ChatApiService api;
    public final CacheDatabase cache;
    public final SocketManager socketManager;
    public final Function1 onSelfUserUpdated;
    public final MutableStateFlow<HomeUiState> uiState;
    public final StateFlow<HomeUiState> uiStateFlow;

    public ChatListViewModel(Context context, SelfUserDto user, String deviceName, boolean startOffline, ChatApiService api, CacheDatabase cache, SocketManager socketManager, Function1 onSelfUserUpdated) {
        super();
        EmptyList empty;
        empty = EmptyList.INSTANCE;
        this.context = context;
        this.api = api;
        this.cache = cache;
        this.socketManager = socketManager;
        this.onSelfUserUpdated = onSelfUserUpdated;
        // Starts on CHATS with both lists empty, empty strings, and the given user, device name and
        // offline flag.
        this.uiState = StateFlowKt.MutableStateFlow(new HomeUiState(HomeTab.CHATS, user, deviceName, empty, empty, "", "", false, startOffline, false, false, false, false, null, null, false, null));
        this.uiStateFlow = FlowKt.asStateFlow(this.uiState);
        // The socket connection is requested before any of the coroutines below are launched.
        socketManager.ensureConnected();
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        // Sync only starts when Firebase has been initialised; a failing check counts as not initialised.
        Object created;
        try {
            Collection apps = FirebaseApp.getApps(context.getApplicationContext());
            created = !apps.isEmpty();
        } catch (Throwable thrown) {
            created = ResultKt.createFailure(thrown);
        }
        Boolean boolResult = Boolean.FALSE;
        Object resultObj = created;
        if (created instanceof Result.Failure) {
            // A thrown check is treated the same as no Firebase app.
            resultObj = boolResult;
        }
        if (((Boolean) resultObj).booleanValue()) {
            // This sync coroutine runs on its own dispatcher. The two launches below use the
            // default one.
            BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PushTokenRegisterCoroutine(api, null, 0));
        }
        launch(new HomeSyncCoroutine(0, this));
        launch(new ChatSuspendLambda(this, null, 20));
    }

    /**
     * Static entry point so other classes can show a feedback message.
     */
    public static final void access$showFeedback(ChatListViewModel vm, String message, boolean isError) {
        vm.showFeedback(message, isError);
    }

    /**
     * Shows message as the feedback message; isError marks it as an error.
     */
    public final void showFeedback(String message, boolean isError) {
        ChatListViewModel vm = this;
        HomeUiState expected;
        MutableStateFlow<HomeUiState> flow = vm.uiState;
        do {
            expected = flow.getValue();
        } while (!flow.compareAndSet(expected, HomeUiState.copyMasked(expected, null, null, null, null, null, null, false, false, false, false, false, false, null, message, isError, null, 81919)));
    }

    public final void openCreateGroupDialog() {
        HomeUiState expected;
        MutableStateFlow<HomeUiState> flow;
        do {
            flow = this.uiState;
            expected = flow.getValue();
        } while (!flow.compareAndSet(expected, HomeUiState.copyMasked(expected, null, null, null, null, null, null, false, false, false, false, true, false, null, null, false, null, 120831)));
        // This reads the current state again after the update. An empty directory list starts a
        // directory search with an empty query.
        if (flow.getValue().getDirectoryMembers().isEmpty()) {
            setDirectorySearchQuery("");
        }
    }

    public final void refreshChats() {
        launch(new ChatSendCoroutine(this));
    }

    public final void refreshProfile() {
        launch(new ChatSuspendLambda(this, null, 21));
    }

    public final void selectTab(HomeTab tab) {
        HomeUiState expected;
        MutableStateFlow<HomeUiState> flow;
        do {
            flow = this.uiState;
            expected = flow.getValue();
        } while (!flow.compareAndSet(expected, HomeUiState.copyMasked(expected, tab, null, null, null, null, null, false, false, false, false, false, false, null, null, false, null, 114686)));
    }

    /**
     * A launch happens on every call, even with an empty query.
     */
    public final void setDirectorySearchQuery(String query) {
        HomeUiState expected;
        MutableStateFlow<HomeUiState> flow;
        do {
            flow = this.uiState;
            expected = flow.getValue();
        } while (!flow.compareAndSet(expected, HomeUiState.copyMasked(expected, null, null, null, null, null, query, false, false, false, false, false, false, null, null, false, null, 131007)));
        launch(new OpenConversationCoroutine(1, this, query));
    }

    /**
     * The member whose block dialog is open on the directory tab, or null.
     */
    public final MutableStateFlow<DirectoryMemberDto> blockDialogMember = StateFlowKt.MutableStateFlow(null);

    private void launch(kotlin.jvm.functions.Function2 block) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    public final void refreshAll() {
        refreshChats();
    }

    public final void updateChatSearchQuery(String query) {
        new CallbackRouter(this, 3).invoke(query);
    }

    /**
     * Marks the conversation as the open one, clears its notification and hands it to the room.
     */
    public final void openConversation(ConversationItemDto conversation) {
        new CallbackRouter(this, 4).invoke(conversation);
    }

    /**
     * Leaves the room and reloads the list, whose unread counts the room changed.
     */
    public final void closeConversationRoom() {
        new FocusActionDispatcher(0, this, ChatListViewModel.class, "closeConversationRoom", "closeConversationRoom()V", 0, 0, 19).invoke();
    }

    /**
     * Closes the create-group dialog and clears its error.
     */
    public final void dismissDialog() {
        new FocusActionDispatcher(0, this, ChatListViewModel.class, "dismissDialog", "dismissDialog()V", 0, 0, 20).invoke();
    }

    public final void togglePinConversation(ConversationItemDto conversation) {
        launch(new SuspendAction(this, conversation, null, null, null, 0));
    }

    public final void toggleMuteConversation(ConversationItemDto conversation) {
        launch(new SuspendAction(this, conversation, null, null, null, 1));
    }

    public final void muteConversationForOneHour(ConversationItemDto conversation) {
        launch(new SuspendAction(this, conversation, null, null, null, 3));
    }

    /**
     * Local only: the conversation, its messages, outbox and draft leave this device's cache.
     */
    public final void deleteConversation(ConversationItemDto conversation) {
        launch(new SuspendAction(this, conversation, null, null, null, 4));
    }

    public final void startDirectConversation(DirectoryMemberDto member) {
        launch(new SuspendTaskCoroutine(this, member.getId(), null, 12));
    }

    public final void openBlockDialog(DirectoryMemberDto member) {
        this.blockDialogMember.setValue(member);
    }

    public final void closeBlockDialog() {
        this.blockDialogMember.setValue(null);
    }

    /**
     * Blocks the user when isBlocked is false, else unblocks; the list is reloaded afterwards.
     */
    public final void toggleBlock(String userId, String displayName, boolean isBlocked) {
        launch(new ToggleBlockLambda(isBlocked, this, userId, displayName));
    }

    public final void saveProfileChanges(String username, String displayName, String bio, boolean showOnline, boolean readReceipts) {
        new SaveProfileAction(this).invoke(username, displayName, bio, showOnline, readReceipts);
    }

    /**
     * Ignored while a profile save runs, so the two never overlap.
     */
    public final void uploadAvatar(Context context, Uri uri) {
        new CallEventLambda(3, this, context, false).invoke(uri);
    }
}

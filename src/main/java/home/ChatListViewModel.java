package home;

import android.content.Context;

import app.conversation.sync.ChatSendCoroutine;
import app.data.ChatApiService;
import app.lorsarel.privatechat.core.model.SelfUserDto;

import a0.ChatSuspendLambda;

import b4.ChatSyncCoroutine;

import com.google.firebase.FirebaseApp;

import socket.SocketManager;

import storage.CacheDatabase;

import java.util.Collection;

/**
 * Home screen state holder. Every update to uiState goes through a compare-and-set retry loop, so
 * concurrent updates are not lost.
 */
public final class ChatListViewModel extends androidx.lifecycle.l0_2 {
    public static final ChatViewModelCompanion Companion = new ChatViewModelCompanion();
    public final Context context;
    public final ChatApiService listState;
    public final CacheDatabase repository;
    public final SocketManager session;
    public final l6.c_2 onNavigate;
    public final z6.b0_2 uiState;
    public final z6.n_2 uiStateFlow;

    public ChatListViewModel(Context context, SelfUserDto user, String token, boolean useSocketIo, ChatApiService listState, CacheDatabase repository, SocketManager session, l6.c_2 onNavigate) {
        super();
        z5.r_2 empty;
        empty = z5.r_2.d;
        this.context = context;
        this.listState = listState;
        this.repository = repository;
        this.session = session;
        this.onNavigate = onNavigate;
        // Starts on CHATS with both lists empty, empty strings, and the given user, token and
        // socket setting.
        this.uiState = z6.s_2.b(new HomeUiState(HomeTab.CHATS, user, token, empty, empty, "", "", false, useSocketIo, false, false, false, false, null, null, false, null));
        this.uiStateFlow = new z6.n_2(this.uiState);
        // The socket connection is requested before any of the coroutines below are launched.
        session.ensureConnected();
        p3.a_2 scope = androidx.lifecycle.g0_2.h(this);
        // Sync only starts when Firebase has been initialised; a failing check counts as not initialised.
        Object created;
        try {
            Collection apps = FirebaseApp.getApps(context.getApplicationContext());
            created = !apps.isEmpty();
        } catch (Throwable thrown) {
            created = new y5.j_2(thrown);
        }
        Boolean boolResult = Boolean.FALSE;
        Object resultObj = created;
        if (created instanceof y5.j_2) {
            // A thrown check is treated the same as no Firebase app.
            resultObj = boolResult;
        }
        if (((Boolean) resultObj).booleanValue()) {
            // This sync coroutine runs on its own dispatcher. The two launches below use the
            // default one.
            w6.z_2.p(scope, w6.h0_2.b, new ChatSyncCoroutine(listState, null, 0), 2);
        }
        w6.z_2.p(androidx.lifecycle.g0_2.h(this), null, new HomeSyncCoroutine(this, null, 0), 3);
        w6.z_2.p(androidx.lifecycle.g0_2.h(this), null, new ChatSuspendLambda(this, null, 20), 3);
    }

    /**
     * Static entry point so other classes can update the search query and its active flag.
     */
    public static final void access$updateSearch(ChatListViewModel vm, String query, boolean active) {
        Object expected;
        z6.b0_2 flow = vm.uiState;
        do {
            expected = flow.getValue();
        } while (!flow.f(expected, HomeUiState.copy$default((HomeUiState) expected, null, null, null, null, null, null, false, false, false, false, false, false, null, query, active, null, 81919)));
    }

    public final void dismissSearch() {
        Object expected;
        z6.b0_2 flow;
        do {
            flow = this.uiState;
            expected = flow.getValue();
        } while (!flow.f(expected, HomeUiState.copy$default((HomeUiState) expected, null, null, null, null, null, null, false, false, false, false, true, false, null, null, false, null, 120831)));
        // This reads the current state again after the update. An empty directory list clears the
        // notice.
        if (((HomeUiState) flow.getValue()).directoryMembers.isEmpty()) {
            setNotice("");
        }
    }

    public final void refreshChats() {
        w6.z_2.p(androidx.lifecycle.g0_2.h(this), null, new ChatSendCoroutine(this, null), 3);
    }

    public final void refreshProfile() {
        w6.z_2.p(androidx.lifecycle.g0_2.h(this), null, new ChatSuspendLambda(this, null, 21), 3);
    }

    public final void selectTab(HomeTab tab) {
        Object expected;
        z6.b0_2 flow;
        do {
            flow = this.uiState;
            expected = flow.getValue();
        } while (!flow.f(expected, HomeUiState.copy$default((HomeUiState) expected, tab, null, null, null, null, null, false, false, false, false, false, false, null, null, false, null, 114686)));
    }

    /**
     * A launch happens on every call, even with an empty message.
     */
    public final void setNotice(String message) {
        Object expected;
        z6.b0_2 flow;
        do {
            flow = this.uiState;
            expected = flow.getValue();
        } while (!flow.f(expected, HomeUiState.copy$default((HomeUiState) expected, null, null, null, null, null, message, false, false, false, false, false, false, null, null, false, null, 131007)));
        w6.z_2.p(androidx.lifecycle.g0_2.h(this), null, new OpenConversationCoroutine(this, message, null), 3);
    }
}

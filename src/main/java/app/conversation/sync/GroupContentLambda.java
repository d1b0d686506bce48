/*
 * Menu content lambda that fills a dropdown column according to the chat state and the caller's
 * role. A sync-history item always comes first. Admins then get one group-info item. Other users
 * get voice and video call items, shown only when messaging is not blocked and onClick is set,
 * followed by an item whose label is built from the state. Every click action is cached in a
 * remembered slot, and each branch sits in its own replace group so that switching role or blocked
 * state does not reuse the other branch's slots.
 */
package app.conversation.sync;

import android.content.Context;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class GroupContentLambda implements Function3<Object, Object, Object, Object> {
    public final ChatRoomViewModel viewModel;
    public final boolean isGroupAdmin;
    public final Function1 onClick;
    public final MutableState state;
    public final Context context;
    public final ManagedActivityResultLauncher sheetState;
    public final MutableState scope;
    public final MutableState onRefresh;
    public final MutableState onLeave;

    public GroupContentLambda(ChatRoomViewModel chatRoomViewModel, boolean z, Function1 callback, MutableState mutableState, Context context, ManagedActivityResultLauncher launcher, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.viewModel = chatRoomViewModel;
        this.isGroupAdmin = z;
        this.onClick = callback;
        this.state = mutableState;
        this.context = context;
        this.sheetState = launcher;
        this.scope = mutableState2;
        this.onRefresh = mutableState3;
        this.onLeave = mutableState4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ColumnScope columnScope = (ColumnScope) obj;
        Composer composer = (Composer) obj2;
        int changedFlags = (Integer) obj3;
        // Throws NullPointerException when the ColumnScope is null; its value is not used
        // otherwise.
        columnScope.getClass();
        // Mask 17 tests bits 1 and 16. Items are emitted unless changedFlags & 17 is exactly 16
        // and composer.getSkipping() is true; then only composer.skipToGroupEnd() runs. So 16 can skip, while 17 never
        // does.
        if ((changedFlags & 17) != 16 || !composer.getSkipping()) {
            boolean viewModelChanged = composer.changedInstance(this.viewModel);
            Object remembered = composer.rememberedValue();
            // Rebuilt only when viewModel changed or the slot still holds Composer.Companion.getEmpty(). scope is not a
            // key, so a new scope alone keeps the old action.
            if (viewModelChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = new ChatMenuAction(this.viewModel, this.scope, 0);
                composer.updateRememberedValue(remembered);
            }
            AndroidMenu_androidKt.DropdownMenuItem((Function2) GroupMemberItemsKt.syncHistoryLabel, (Function0) remembered, null, null, null, false, null, null, null, composer, 6, 508);
            if (this.isGroupAdmin) {
                composer.startReplaceGroup(-131394314);
                // This slot has no keys, so the action built on first composition stays even if
                // onRefresh or scope is later replaced.
                Object remembered2 = composer.rememberedValue();
                if (remembered2 == Composer.Companion.getEmpty()) {
                    // StateResetAction is built with mode 6 and wrapped so that scope is set to
                    // false before it runs.
                    remembered2 = new ResetFlagAndInvokeLambda(new StateResetAction(this.onRefresh, 6), this.scope, 0);
                    composer.updateRememberedValue(remembered2);
                }
                AndroidMenu_androidKt.DropdownMenuItem((Function2) GroupMemberItemsKt.groupInfoLabel, (Function0) remembered2, null, null, null, false, null, null, null, composer, 54, 508);
                // Closes the group opened for the admin branch.
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-130979224);
                MutableState mutableState = this.state;
                // A replace group is still opened when the call items are left out, so the single
                // endReplaceGroup below balances both inner paths. The two distinct inner keys
                // keep their slots apart.
                if (((ChatRoomUiState) mutableState.getValue()).isMessagingBlocked() || this.onClick == null) {
                    composer.startReplaceGroup(-162360338);
                } else {
                    composer.startReplaceGroup(-130923145);
                    Function1 callback = this.onClick;
                    // Inside the non-admin branch isGroupAdmin is false, so z is always false for
                    // both call actions built here.
                    boolean z = this.isGroupAdmin;
                    // changed compares by equality and changedInstance by identity. Because | is
                    // used, every check runs on each pass, and a change in any of the five values
                    // rebuilds the action.
                    boolean changed = composer.changed(callback) | composer.changed(z) | composer.changed(mutableState);
                    Context context = this.context;
                    boolean changed2 = changed | composer.changedInstance(context);
                    ManagedActivityResultLauncher launcher = this.sheetState;
                    boolean changed3 = changed2 | composer.changedInstance(launcher);
                    Object remembered3 = composer.rememberedValue();
                    MutableState mutableState2 = this.scope;
                    MutableState mutableState3 = this.onLeave;
                    if (changed3 || remembered3 == Composer.Companion.getEmpty()) {
                        // Mode 0 goes with the voiceCallLabel item and mode 1 below with the
                        // videoCallLabel item. Both get the same eight values, so mode alone tells
                        // them apart.
                        remembered3 = new CallRequestAction(mutableState2, callback, z, launcher, mutableState, context, mutableState3, 0);
                        composer.updateRememberedValue(remembered3);
                    }
                    AndroidMenu_androidKt.DropdownMenuItem((Function2) GroupMemberItemsKt.voiceCallLabel, (Function0) remembered3, null, null, null, false, null, null, null, composer, 6, 508);
                    // The keys are checked again for the second cached action rather than reusing
                    // changed3, so this slot gets its own comparison against the current values.
                    boolean changed4 = composer.changed(callback) | composer.changed(z) | composer.changed(mutableState) | composer.changedInstance(context) | composer.changedInstance(launcher);
                    Object remembered4 = composer.rememberedValue();
                    if (changed4 || remembered4 == Composer.Companion.getEmpty()) {
                        remembered4 = new CallRequestAction(mutableState2, callback, z, launcher, mutableState, context, mutableState3, 1);
                        composer.updateRememberedValue(remembered4);
                    }
                    AndroidMenu_androidKt.DropdownMenuItem((Function2) GroupMemberItemsKt.videoCallLabel, (Function0) remembered4, null, null, null, false, null, null, null, composer, 6, 508);
                }
                // Closes whichever inner group ran. The later endReplaceGroup() closes the group opened
                // for this else branch, so each startReplaceGroup must keep its matching end.
                composer.endReplaceGroup();
                // The label for the last item is a remembered composable built from ComposeLambda
                // over this.state with mode 3, unlike the static GroupMemberItemsKt labels used by
                // the other items.
                ComposableLambda rememberedLambda = ComposableLambdaKt.rememberComposableLambda(-1222126168, true, new ComposeLambda(this.state, 3), composer, 54);
                boolean viewModelChanged2 = composer.changedInstance(this.viewModel);
                Object remembered5 = composer.rememberedValue();
                if (viewModelChanged2 || remembered5 == Composer.Companion.getEmpty()) {
                    // ChatMenuAction uses mode 1 here and mode 0 for the sync-history item; both
                    // are keyed only on viewModel.
                    remembered5 = new ChatMenuAction(this.viewModel, this.scope, 1);
                    composer.updateRememberedValue(remembered5);
                }
                AndroidMenu_androidKt.DropdownMenuItem((Function2) rememberedLambda, (Function0) remembered5, null, null, null, false, null, null, null, composer, 6, 508);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Menu content lambda that emits four DropdownMenuItem entries in a fixed order on each
 * composition of a ColumnScope. Each entry pairs a static label and icon from GroupMemberItemsKt
 * with a click action cached in the composer's remembered slots. The first three actions share the
 * scope state, each with its own launcher; the fourth wraps a voice-recording permission step.
 * Slots are read by position, so the four rememberedValue calls must stay in this order and none
 * may become conditional, or a cached action would be handed to the wrong item.
 */
package app.conversation.sync;

import android.content.Context;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Four buttons. The first three use PlaybackController with modes 0, 1 and 2; the last closes the
 * menu and starts voice recording through VoiceRecordingPermissionLambda.
 */
public final class GroupActionButtonsLambda implements Function3<Object, Object, Object, Object> {
    public final ManagedActivityResultLauncher onAudio;
    public final ManagedActivityResultLauncher onVideo;
    public final ManagedActivityResultLauncher onInfo;
    public final Context context;
    public final ChatRoomViewModel viewModel;
    public final ManagedActivityResultLauncher onMore;
    /**
     * scope is passed to all four actions but is never a remember key, so replacing this state
     * alone keeps the previously cached actions.
     */
    public final MutableState scope;

    public GroupActionButtonsLambda(ManagedActivityResultLauncher launcher, ManagedActivityResultLauncher launcher2, ManagedActivityResultLauncher launcher3, Context context, ChatRoomViewModel chatRoomViewModel, ManagedActivityResultLauncher launcher4, MutableState mutableState) {
        this.onAudio = launcher;
        this.onVideo = launcher2;
        this.onInfo = launcher3;
        this.context = context;
        this.viewModel = chatRoomViewModel;
        this.onMore = launcher4;
        this.scope = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ColumnScope columnScope = (ColumnScope) obj;
        Composer composer = (Composer) obj2;
        int changedFlags = (Integer) obj3;
        // Throws NullPointerException when no ColumnScope is given; the scope itself is not used
        // further.
        columnScope.getClass();
        // Same test as elsewhere, written inverted. It skips to composer.skipToGroupEnd() only when
        // changedFlags & 17 is exactly 16 and composer.getSkipping() is true.
        if ((changedFlags & 17) == 16 && composer.getSkipping()) {
            // Skipping leaves every cached action and every item emitted on the last pass in
            // place.
            composer.skipToGroupEnd();
        } else {
            boolean audioChanged = composer.changedInstance(this.onAudio);
            Object remembered = composer.rememberedValue();
            // The cached action is replaced only when onAudio is a different instance or the slot
            // is still empty on first composition; otherwise the PlaybackController from an
            // earlier pass is reused.
            if (audioChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = new PlaybackController(this.onAudio, this.scope, 0);
                composer.updateRememberedValue(remembered);
            }
            // All four DropdownMenuItem calls here get the same flags, 3078 and 500; only the
            // label, icon and click action differ.
            AndroidMenu_androidKt.DropdownMenuItem((Function2) GroupMemberItemsKt.galleryPhotoLabel, (Function0) remembered, null, (Function2) GroupMemberItemsKt.galleryPhotoIcon, null, false, null, null, null, composer, 3078, 500);
            boolean videoChanged = composer.changedInstance(this.onVideo);
            Object remembered2 = composer.rememberedValue();
            if (videoChanged || remembered2 == Composer.Companion.getEmpty()) {
                remembered2 = new PlaybackController(this.onVideo, this.scope, 1);
                composer.updateRememberedValue(remembered2);
            }
            AndroidMenu_androidKt.DropdownMenuItem((Function2) GroupMemberItemsKt.videoLabel, (Function0) remembered2, null, (Function2) GroupMemberItemsKt.videoIcon, null, false, null, null, null, composer, 3078, 500);
            boolean infoChanged = composer.changedInstance(this.onInfo);
            Object remembered3 = composer.rememberedValue();
            if (infoChanged || remembered3 == Composer.Companion.getEmpty()) {
                remembered3 = new PlaybackController(this.onInfo, this.scope, 2);
                composer.updateRememberedValue(remembered3);
            }
            AndroidMenu_androidKt.DropdownMenuItem((Function2) GroupMemberItemsKt.documentLabel, (Function0) remembered3, null, (Function2) GroupMemberItemsKt.documentIcon, null, false, null, null, null, composer, 3078, 500);
            // | keeps all three checks running on every pass. A change in context, viewModel or
            // onMore rebuilds the recording action.
            boolean moreChanged = composer.changedInstance(this.context) | composer.changedInstance(this.viewModel) | composer.changedInstance(this.onMore);
            Object remembered4 = composer.rememberedValue();
            if (moreChanged || remembered4 == Composer.Companion.getEmpty()) {
                // ResetFlagAndInvokeLambda with mode 0 first writes false into scope and then runs
                // VoiceRecordingPermissionLambda, so the state is already false when that lambda
                // runs.
                remembered4 = new ResetFlagAndInvokeLambda(new VoiceRecordingPermissionLambda(this.context, this.viewModel, this.onMore), this.scope, 0);
                composer.updateRememberedValue(remembered4);
            }
            AndroidMenu_androidKt.DropdownMenuItem((Function2) GroupMemberItemsKt.voiceNoteLabel, (Function0) remembered4, null, (Function2) GroupMemberItemsKt.voiceNoteIcon, null, false, null, null, null, composer, 3078, 500);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Content of a conversation's dropdown menu. It emits a pin item and a mute item, plus a
 * block/unblock item only for conversations that are not groups. Each item's label is a remembered
 * composable lambda: ConversationMenuAction for pin and block, MessageInputLabelLambda for mute.
 * Each click handler is a ResetFlagAndInvokeLambda that gets the matching callback together with
 * the shared menuExpanded state. Click handlers are kept in the composer's remembered slots and
 * are rebuilt only when their callback changes.
 */
package home;

import app.lorsarel.privatechat.core.model.ConversationItemDto;

import app.conversation.sync.MessageInputLabelLambda;
import app.conversation.sync.ResetFlagAndInvokeLambda;

import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ConversationItemContent implements Function3<Object, Object, Object, Object> {
    public final Function0 onPin;
    public final Function0 onMute;
    public final boolean isGroup;
    public final Function0 onToggleBlock;
    public final ConversationItemDto conversation;
    public final MutableState menuExpanded;
    public final boolean isMuted;

    public ConversationItemContent(Function0 onPin, Function0 onMute, boolean isGroup, Function0 onToggleBlock, ConversationItemDto conversation, MutableState menuExpanded, boolean isMuted) {
        this.onPin = onPin;
        this.onMute = onMute;
        this.isGroup = isGroup;
        this.onToggleBlock = onToggleBlock;
        this.conversation = conversation;
        this.menuExpanded = menuExpanded;
        this.isMuted = isMuted;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        Composer composer = (Composer) object2;
        int mask = (Integer) object3;
        // When the changed flags show nothing new and the composer allows skipping, the previous
        // menu output is kept.
        if ((mask & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Action 0 makes the label show pin or unpin text, depending on the conversation's
            // pinned state.
            ComposableLambda pinLabel = ComposableLambdaKt.rememberComposableLambda(-251327846, true, new ConversationMenuAction(this.conversation, 0), composer, 54);
            Function0 pinAction = this.onPin;
            // changed() compares the callback with the one stored at the previous composition. The
            // Empty marker means this slot has never been filled, so on the first composition a
            // handler is always created.
            boolean changedPin = composer.changed(pinAction);
            Object pinObj = composer.rememberedValue();
            MutableState menuExpanded = this.menuExpanded;
            Object empty = Composer.Companion.getEmpty();
            if (changedPin || pinObj == empty) {
                pinObj = new ResetFlagAndInvokeLambda(pinAction, menuExpanded, 3);
                composer.updateRememberedValue(pinObj);
            }
            AndroidMenu_androidKt.DropdownMenuItem((Function2) pinLabel, (Function0) pinObj, null, null, null, false, null, null, null, composer, 6, 508);
            // The mute label is built from the isMuted value given to this content.
            ComposableLambda muteLabel = ComposableLambdaKt.rememberComposableLambda(1587172689, true, new MessageInputLabelLambda(1, this.isMuted), composer, 54);
            Function0 muteAction = this.onMute;
            boolean changedMute = composer.changed(muteAction);
            Object muteObj = composer.rememberedValue();
            // Same remember pattern as the pin item, keyed on onMute, with a different variant
            // number for the handler.
            if (changedMute || muteObj == empty) {
                muteObj = new ResetFlagAndInvokeLambda(muteAction, menuExpanded, 4);
                composer.updateRememberedValue(muteObj);
            }
            AndroidMenu_androidKt.DropdownMenuItem((Function2) muteLabel, (Function0) muteObj, null, null, null, false, null, null, null, composer, 6, 508);
            // The two branches open groups with different keys, so the composer keeps their slots
            // apart. Both are closed by the endReplaceGroup() after the if.
            if (!this.isGroup) {
                composer.startReplaceGroup(-1181370788);
                // The label comes from ConversationMenuAction with action 1, and the click runs
                // onToggleBlock.
                ComposableLambda blockLabel = ComposableLambdaKt.rememberComposableLambda(513434485, true, new ConversationMenuAction(this.conversation, 1), composer, 54);
                Function0 blockAction = this.onToggleBlock;
                boolean changedBlock = composer.changed(blockAction);
                Object blockObj = composer.rememberedValue();
                // Keyed on onToggleBlock, so a new block callback replaces the stored handler on
                // the next composition.
                if (changedBlock || blockObj == empty) {
                    blockObj = new ResetFlagAndInvokeLambda(blockAction, menuExpanded, 2);
                    composer.updateRememberedValue(blockObj);
                }
                AndroidMenu_androidKt.DropdownMenuItem((Function2) blockLabel, (Function0) blockObj, null, null, null, false, null, null, null, composer, 6, 508);
            } else {
                // For groups the group is opened with no content, so no block item appears.
                composer.startReplaceGroup(-1200716648);
            }
            composer.endReplaceGroup();
        }
        return Unit.INSTANCE;
    }
}

package home;

import app.lorsarel.privatechat.core.model.ConversationItemDto;

import app.conversation.sync.MessageInputLabelLambda;
import app.conversation.sync.ResetFlagAndInvokeLambda;

/**
 * Builds the menu entries of one conversation. The pin and mute entries always appear, and a third
 * entry appears only for non-group conversations.
 */
public final class ConversationItemContent implements l6.f_2 {
    public final l6.a_2 onPin;
    public final l6.a_2 onMute;
    public final boolean isGroup;
    public final l6.a_2 onArchive;
    public final ConversationItemDto conversation;
    public final k0.y0_2 scope;
    public final boolean isSelected;

    public ConversationItemContent(l6.a_2 onPin, l6.a_2 onMute, boolean isGroup, l6.a_2 onArchive, ConversationItemDto conversation, k0.y0_2 scope, boolean isSelected) {
        this.onPin = onPin;
        this.onMute = onMute;
        this.isGroup = isGroup;
        this.onArchive = onArchive;
        this.conversation = conversation;
        this.scope = scope;
        this.isSelected = isSelected;
    }

    @Override
    public final Object c(Object object, Object object2, Object object3) {
        k0.p_2 composer = (k0.p_2) object2;
        int mask = (Integer) object3;
        // When the changed bits show nothing new and the composer allows skipping, the entries are
        // not rebuilt.
        if ((mask & 17) == 16 && composer.D()) {
            composer.R();
        } else {
            s0.a_2 pinLabel = s0.f_2.b(-251327846, new ConversationMenuAction(this.conversation, 0), composer);
            l6.a_2 pinAction = this.onPin;
            boolean changedPin = composer.f(pinAction);
            Object pinObj = composer.M();
            k0.y0_2 scope = this.scope;
            k0.s0_2 empty = k0.l_2.a;
            // The wrapper is rebuilt only when onPin changed or the slot is still empty. Otherwise
            // the remembered instance is reused, and the mute and third entries follow the same
            // rule.
            if (changedPin || pinObj == empty) {
                pinObj = new ResetFlagAndInvokeLambda(pinAction, scope, 3);
                composer.g0(pinObj);
            }
            h0.p_2.b(pinLabel, (l6.a_2) pinObj, null, null, false, null, null, composer, 6, 508);
            s0.a_2 muteLabel = s0.f_2.b(1587172689, new MessageInputLabelLambda(1, this.isSelected), composer);
            l6.a_2 muteAction = this.onMute;
            boolean changedMute = composer.f(muteAction);
            Object muteObj = composer.M();
            if (changedMute || muteObj == empty) {
                muteObj = new ResetFlagAndInvokeLambda(muteAction, scope, 4);
                composer.g0(muteObj);
            }
            h0.p_2.b(muteLabel, (l6.a_2) muteObj, null, null, false, null, null, composer, 6, 508);
            // The two branches open groups with different keys, so the composer keeps their slots
            // apart. Both are closed by the q(false) after the if.
            if (!this.isGroup) {
                composer.W(-1181370788);
                // The label comes from ConversationMenuAction with action 1, and the click runs
                // onArchive.
                s0.a_2 blockLabel = s0.f_2.b(513434485, new ConversationMenuAction(this.conversation, 1), composer);
                l6.a_2 blockAction = this.onArchive;
                boolean changedBlock = composer.f(blockAction);
                Object blockObj = composer.M();
                if (changedBlock || blockObj == empty) {
                    blockObj = new ResetFlagAndInvokeLambda(blockAction, scope, 2);
                    composer.g0(blockObj);
                }
                h0.p_2.b(blockLabel, (l6.a_2) blockObj, null, null, false, null, null, composer, 6, 508);
            } else {
                composer.W(-1200716648);
            }
            composer.q(false);
        }
        return y5.w_2.a;
    }
}

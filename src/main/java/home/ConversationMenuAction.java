package home;

import app.lorsarel.privatechat.core.model.ConversationItemDto;
import app.lorsarel.privatechat.core.model.PeerProfileDto;

import app.call.StringFormats;

import k4.AppColors;

/**
 * Composable menu label. Action 0 gives the pin label and every other value gives the block label.
 */
public final class ConversationMenuAction implements l6.e_2 {
    public final int action;
    public final ConversationItemDto conversation;

    public ConversationMenuAction(ConversationItemDto conversation, int action) {
        this.action = action;
        this.conversation = conversation;
    }

    @Override
    public final Object e(Object object, Object object2) {
        y5.w_2 unit = y5.w_2.a;
        int mask = this.action;
        k0.p_2 composer = (k0.p_2) object;
        switch (mask) {
            case 0:
                // A low-bit value of 2 with a skippable composer means nothing changed, so drawing
                // is skipped.
                if ((((Integer) object2).intValue() & 3) != 2 || !composer.D()) {
                    // The text flips with isPinned and is always drawn in the primary colour.
                    h0.v3_2.b(this.conversation.isPinned ? "Lepas Sematan" : "Sematkan ke Atas", null, AppColors.primary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066);
                    break;
                } else {
                    composer.R();
                    break;
                }
            default:
                if ((((Integer) object2).intValue() & 3) != 2 || !composer.D()) {
                    ConversationItemDto conversationItem = this.conversation;
                    boolean blocked = conversationItem.isBlockedByMe;
                    // peer is dereferenced without a check, so it must be non-null for this label.
                    PeerProfileDto peer = conversationItem.peer;
                    String username = peer.username;
                    String prefix = blocked ? "Buka Blokir @" : "Blokir @";
                    // Already blocked uses the success colour. Otherwise the danger colour is
                    // used.
                    h0.v3_2.b(StringFormats.format(prefix, username), null, this.conversation.isBlockedByMe ? AppColors.success : AppColors.danger, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
                    break;
                } else {
                    composer.R();
                    break;
                }
        }
        return unit;
    }
}

/*
 * Composable label text for conversation menu items, chosen by action. Action 0 shows pin or unpin
 * text in the primary colour, depending on isPinned. Any other action shows block or unblock text
 * followed by the peer's username: in the success colour when the conversation is blocked by me,
 * and in the danger colour otherwise. Both branches skip redrawing when Compose reports no change.
 */
package home;

import app.lorsarel.privatechat.core.model.ConversationItemDto;
import app.lorsarel.privatechat.core.model.PeerProfileDto;

import androidx.compose.runtime.Composer;

import app.data.MiscUtils;
import app.theme.AppColors;
import app.ui.compose.ComposeInterop;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConversationMenuAction implements Function2<Object, Object, Object> {
    public final int action;
    public final ConversationItemDto conversation;

    public ConversationMenuAction(ConversationItemDto conversation, int action) {
        this.action = action;
        this.conversation = conversation;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Unit unit = Unit.INSTANCE;
        int mask = this.action;
        Composer composer = (Composer) object;
        switch (mask) {
            case 0:
                // A changed value other than 2 in the low two bits, or a composer that cannot
                // skip, means the text is drawn again.
                if ((((Integer) object2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    ComposeInterop.text(this.conversation.isPinned() ? "Lepas Sematan" : "Sematkan ke Atas", AppColors.INSTANCE.primaryColor(), composer, 0);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            // Every action other than 0, including the 1 that ConversationItemContent passes,
            // takes this block/unblock branch.
            default:
                if ((((Integer) object2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    ConversationItemDto conversationItem = this.conversation;
                    boolean blocked = conversationItem.isBlockedByMe();
                    PeerProfileDto peer = conversationItem.getPeer();
                    String username = peer.getUsername();
                    // Example: for a blocked conversation whose peer's username is user1, the
                    // label becomes "Buka Blokir @user1" in the success colour.
                    String prefix = blocked ? "Buka Blokir @" : "Blokir @";
                    ComposeInterop.text(MiscUtils.concat(prefix, username), this.conversation.isBlockedByMe() ? AppColors.INSTANCE.successColor() : AppColors.INSTANCE.dangerColor(), composer, 0);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }
}

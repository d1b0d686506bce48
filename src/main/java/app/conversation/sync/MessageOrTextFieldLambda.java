package app.conversation.sync;

import app.data.ApiClient;
import app.lorsarel.privatechat.core.model.MessageDto;
import app.ui.chatpage.ChatpageComposablesKt;

import java.util.List;

/**
 * The constructor picks the use: kind 0 renders ReadStatusSection, kind 1 renders
 * ChatPhotoMessage. message, members and onSend are Object because their types differ by kind.
 */
public final class MessageOrTextFieldLambda implements l6.e_2 {
    public final int kind;
    public final Object message;
    public final String groupId;
    public final Object members;
    public final ApiClient scope;
    public final Object onSend;
    public final int changed;

    public MessageOrTextFieldLambda(MessageDto messageDto, String str, List list, ApiClient apiClient, l6.a_2 action, int i) {
        this.kind = 0;
        this.message = messageDto;
        this.groupId = str;
        this.members = list;
        this.scope = apiClient;
        this.onSend = action;
        this.changed = i;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        // The casts must match the constructor that set kind; any value other than 0 takes the
        // second path.
        switch (this.kind) {
            case 0:
                MessageDto messageDto = (MessageDto) this.message;
                List members = (List) this.members;
                l6.a_2 onSend = (l6.a_2) this.onSend;
                k0.p_2 composer = (k0.p_2) obj;
                ((Integer) obj2).getClass();
                int changed = k0.d_2.U(this.changed | 1);
                GroupMemberItemsKt.ReadStatusSection(messageDto, this.groupId, members, this.scope, onSend, composer, changed);
                break;
            default:
                String message = (String) this.message;
                l6.c_2 members2 = (l6.c_2) this.members;
                w0.q_2 onSend2 = (w0.q_2) this.onSend;
                k0.p_2 composer2 = (k0.p_2) obj;
                ((Integer) obj2).getClass();
                int changed2 = k0.d_2.U(this.changed | 1);
                ChatpageComposablesKt.ChatPhotoMessage(this.groupId, message, this.scope, members2, onSend2, composer2, changed2);
                break;
        }
        return y5.w_2.a;
    }

    /**
     * groupId comes before the message text, the reverse of the first constructor. Here members
     * holds the callback and onSend holds the w0.q_2.
     */
    public MessageOrTextFieldLambda(String str, String str2, ApiClient apiClient, l6.c_2 callback, w0.q_2 modifier, int i) {
        this.kind = 1;
        this.groupId = str;
        this.message = str2;
        this.scope = apiClient;
        this.members = callback;
        this.onSend = modifier;
        this.changed = i;
    }
}

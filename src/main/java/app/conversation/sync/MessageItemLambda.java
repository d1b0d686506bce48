package app.conversation.sync;

import app.data.ApiClient;
import app.lorsarel.privatechat.core.model.GroupMemberDto;
import app.lorsarel.privatechat.core.model.MessageDto;

/**
 * Holds every argument for one ChatScreenKt.MessageItem call, so the call can run later with only
 * the two call-time arguments.
 */
public final class MessageItemLambda implements l6.e_2 {
    public final MessageDto message;
    public final String senderName;
    public final boolean isOwn;
    public final boolean isSelected;
    public final GroupMemberDto member;
    public final boolean longPressed;
    public final boolean showSenderName;
    public final String normalizedText;
    public final ApiClient apiClient;
    public final l6.c_2 onLongPress;
    public final l6.c_2 onReply;
    public final l6.a_2 onOpen;
    public final l6.a_2 onRetry;
    public final l6.a_2 onReupload;

    /**
     * The trailing int is neither stored nor used.
     */
    public MessageItemLambda(MessageDto message, String senderName, boolean isOwn, boolean isSelected, GroupMemberDto member,
            boolean longPressed, boolean showSenderName, String normalizedText, ApiClient apiClient, l6.c_2 onLongPress,
            l6.c_2 onReply, l6.a_2 onOpen, l6.a_2 onRetry, l6.a_2 onReupload, int unused) {
        this.message = message;
        this.senderName = senderName;
        this.isOwn = isOwn;
        this.isSelected = isSelected;
        this.member = member;
        this.longPressed = longPressed;
        this.showSenderName = showSenderName;
        this.normalizedText = normalizedText;
        this.apiClient = apiClient;
        this.onLongPress = onLongPress;
        this.onReply = onReply;
        this.onOpen = onOpen;
        this.onRetry = onRetry;
        this.onReupload = onReupload;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        // The second call-time argument is ignored.
        k0.p_2 composer = (k0.p_2) obj;
        int changed = k0.d_2.U(1);
        // The argument order must match MessageItem exactly. Neighbouring parameters share types
        // (four booleans, two c_2 callbacks, three a_2 callbacks), so a swap would still compile.
        ChatScreenKt.MessageItem(message, senderName, isOwn, isSelected, member, longPressed, showSenderName, normalizedText,
                apiClient, onLongPress, onReply, onOpen, onRetry, onReupload, composer, changed);
        return y5.w_2.a;
    }
}

/*
 * Wraps a single MessageItem call as a composable function of a Composer and changed flags,
 * holding every value the item needs. The constructor copies fourteen arguments into fields and
 * ignores its final int. invoke passes the fields straight to ChatScreenKt.MessageItem along with
 * the Composer. The second invoke argument is never read, so changes reported by the caller are
 * not forwarded.
 */
package app.conversation.sync;

import app.data.ChatApiService;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.lorsarel.privatechat.core.model.GroupMemberDto;
import app.lorsarel.privatechat.core.model.MessageDto;

public final class MessageItemLambda implements Function2<Object, Object, Object> {
    public final MessageDto message;
    public final String senderName;
    public final boolean isOwn;
    public final boolean isSelected;
    public final GroupMemberDto member;
    public final boolean longPressed;
    public final boolean showSenderName;
    public final String normalizedText;
    public final ChatApiService apiClient;
    public final Function1 onLongPress;
    public final Function1 onReply;
    public final Function0 onOpen;
    public final Function0 onRetry;
    public final Function0 onReupload;

    public MessageItemLambda(MessageDto message, String senderName, boolean isOwn, boolean isSelected, GroupMemberDto member,
            boolean longPressed, boolean showSenderName, String normalizedText, ChatApiService apiClient, Function1 onLongPress,
            Function1 onReply, Function0 onOpen, Function0 onRetry, Function0 onReupload, int unused) {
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
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The flags come from updateChangedFlags(1), not from obj2, and the 0 passed after them
        // fills MessageItem's last int parameter.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        // The argument order must match MessageItem exactly. Neighbouring parameters share types
        // (four booleans, two Function1 callbacks, three Function0 callbacks), so a swap would still compile.
        ChatScreenKt.MessageItem(message, senderName, isOwn, isSelected, member, longPressed, showSenderName, normalizedText,
                apiClient, onLongPress, onReply, onOpen, onRetry, onReupload, composer, changed, 0);
        return Unit.INSTANCE;
    }
}

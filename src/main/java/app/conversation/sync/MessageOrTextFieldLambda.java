package app.conversation.sync;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.data.ChatApiService;
import app.lorsarel.privatechat.core.model.MessageDto;
import components.ChatComponentsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * The constructor picks the use: kind 0 renders ReadStatusSection, kind 1 renders
 * the photo row (ImageAttachment). message, members and onSend are Object because their types differ by kind.
 */
public final class MessageOrTextFieldLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object message;
    public final String groupId;
    public final Object members;
    public final ChatApiService scope;
    public final Object onSend;
    public final int changed;

    public MessageOrTextFieldLambda(MessageDto messageDto, String str, List list, ChatApiService apiClient, Function0 action, int i) {
        this.kind = 0;
        this.message = messageDto;
        this.groupId = str;
        this.members = list;
        this.scope = apiClient;
        this.onSend = action;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts must match the constructor that set kind; any value other than 0 takes the
        // second path.
        switch (this.kind) {
            case 0:
                MessageDto messageDto = (MessageDto) this.message;
                List members = (List) this.members;
                Function0 onSend = (Function0) this.onSend;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GroupMemberItemsKt.ReadStatusSection(messageDto, this.groupId, members, this.scope, onSend, composer, changed);
                break;
            default:
                String message = (String) this.message;
                Function1 members2 = (Function1) this.members;
                Modifier onSend2 = (Modifier) this.onSend;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The photo row takes no modifier; onSend2 stays unused.
                ChatComponentsKt.ImageAttachment(this.groupId, message, this.scope, members2, composer2, changed2);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * groupId comes before the message text, the reverse of the first constructor. Here members
     * holds the callback and onSend holds the Modifier.
     */
    public MessageOrTextFieldLambda(String str, String str2, ChatApiService apiClient, Function1 callback, Modifier modifier, int i) {
        this.kind = 1;
        this.groupId = str;
        this.message = str2;
        this.scope = apiClient;
        this.members = callback;
        this.onSend = modifier;
        this.changed = i;
    }
}

/*
 * Fills a lazy list with one row per member of the captured group. invoke reads the member list
 * once and builds a key function, a content-type function and a row renderer over that same list.
 * It registers them in a single scope.items call sized to the list. The row renderer also gets the
 * current user's name, the admin flag, the API service and both callbacks, so each row can act on
 * the member it shows.
 */
package app.conversation.sync;

import app.data.ChatApiService;
import app.data.SwitchFunction;
import app.lorsarel.privatechat.core.model.GroupInfoDto;
import app.send.IndexedItemKey;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class GroupInfoSection implements Function1 {
    public final GroupInfoDto group;
    public final String selfUsername;
    public final boolean isAdmin;
    public final ChatApiService apiClient;
    public final Function2 onMemberClick;
    public final Function1 onDismiss;

    public GroupInfoSection(GroupInfoDto group, String selfUsername, boolean isAdmin, ChatApiService apiClient,
            Function2 onMemberClick, Function1 onDismiss) {
        this.group = group;
        this.selfUsername = selfUsername;
        this.isAdmin = isAdmin;
        this.apiClient = apiClient;
        this.onMemberClick = onMemberClick;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object obj) {
        LazyListScope scope = (LazyListScope) obj;
        List members = group.getMembers();
        SwitchFunction keyFunction = new SwitchFunction(5);
        // The size comes from the same list instance that the key, content type and row index
        // into, so their indexes stay in range; an empty member list adds no rows.
        int size = members.size();
        IndexedItemKey key = new IndexedItemKey(keyFunction, 7, members);
        ContentTypeLambda contentType = new ContentTypeLambda(3, members);
        GroupMemberRowLambda row = new GroupMemberRowLambda(members, selfUsername, isAdmin, apiClient, onMemberClick, onDismiss);
        scope.items(size, key, contentType, (Function4) new ComposableLambdaImpl(-632812321, true, row));
        return Unit.INSTANCE;
    }
}

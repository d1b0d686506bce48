package app.conversation.sync;

import app.data.ApiClient;
import app.data.SwitchFunction;
import app.lorsarel.privatechat.core.model.GroupInfoDto;
import app.send.SendLock;
import java.util.List;

/**
 * Adds one row per group member to the list scope. Each row receives selfUsername, isAdmin and
 * both callbacks.
 */
public final class GroupInfoSection implements l6.c_2 {
    public final GroupInfoDto group;
    public final String selfUsername;
    public final boolean isAdmin;
    public final ApiClient apiClient;
    public final l6.e_2 onMemberClick;
    public final l6.c_2 onDismiss;

    public GroupInfoSection(GroupInfoDto group, String selfUsername, boolean isAdmin, ApiClient apiClient,
            l6.e_2 onMemberClick, l6.c_2 onDismiss) {
        this.group = group;
        this.selfUsername = selfUsername;
        this.isAdmin = isAdmin;
        this.apiClient = apiClient;
        this.onMemberClick = onMemberClick;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object obj) {
        t.h_2 scope = (t.h_2) obj;
        // Throws if group.members is null, because size() is called on it directly.
        List members = group.members;
        SwitchFunction keyFunction = new SwitchFunction(5);
        int size = members.size();
        SendLock key = new SendLock(keyFunction, 7, members);
        ContentTypeLambda contentType = new ContentTypeLambda(3, members);
        GroupMemberRowLambda row = new GroupMemberRowLambda(members, selfUsername, isAdmin, apiClient, onMemberClick, onDismiss);
        // The count, key, content type and row all read the same members list.
        scope.y(size, key, contentType, new s0.a_2(-632812321, true, row));
        return y5.w_2.a;
    }
}

package app.conversation.sync;

import app.data.ApiClient;
import app.data.SwitchFunction;
import home.DirectoryMemberItem;
import app.send.SendLock;
import java.util.List;

/**
 * Two layouts share this class. Variant 0 builds the main, online and pending sections. Variant 1
 * builds one selectable list. The types of secondValue and thirdValue depend on which constructor
 * ran, so the casts in invoke only hold for the matching variant.
 */
public final class MemberListSection implements l6.c_2 {
    public final int variant;
    public final List members;
    public final ApiClient apiClient;
    public final Object secondValue;
    public final Object thirdValue;

    /**
     * Variant 1 stores the selection callback in secondValue and the selection holder in
     * thirdValue.
     */
    public MemberListSection(List members, ApiClient apiClient, l6.c_2 onSelectMember, k0.y0_2 selection) {
        variant = 1;
        this.members = members;
        this.apiClient = apiClient;
        this.secondValue = onSelectMember;
        this.thirdValue = selection;
    }

    /**
     * Variant 0 stores the online list in secondValue and the pending list in thirdValue.
     */
    public MemberListSection(List members, List onlineMembers, List pendingMembers, ApiClient apiClient) {
        variant = 0;
        this.members = members;
        this.secondValue = onlineMembers;
        this.thirdValue = pendingMembers;
        this.apiClient = apiClient;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            case 0:
                {
                    List onlineMembers = (List) this.secondValue;
                    List pendingMembers = (List) this.thirdValue;
                    t.h_2 scope = (t.h_2) obj;
                    List members = this.members;
                    // The main header is always added, even when members is empty.
                    DeliveryStatusLambda header = new DeliveryStatusLambda(0, members);
                    t.h_2.x(scope, new s0.a_2(-37129491, true, header), 3);
                    boolean empty = members.isEmpty();
                    ApiClient apiClient = this.apiClient;
                    // An empty main list gets a single placeholder item instead of rows.
                    if (empty) {
                        t.h_2.x(scope, ChatScreenSingletons.emptyListItem, 3);
                    } else {
                        SwitchFunction keyFunction = new SwitchFunction(6);
                        int size = members.size();
                        SendLock key = new SendLock(keyFunction, 9, members);
                        ContentTypeLambda contentType = new ContentTypeLambda(5, members);
                        MemberRowLambda row = new MemberRowLambda(members, apiClient, 1);
                        // The count, key, content type and row all read the same list. Taking size
                        // from a different list would give indices that do not match the rows.
                        scope.y(size, key, contentType, new s0.a_2(-632812321, true, row));
                    }
                    // The online header and its rows are added even when onlineMembers is empty,
                    // unlike the pending section.
                    DeliveryStatusLambda onlineHeader = new DeliveryStatusLambda(1, onlineMembers);
                    t.h_2.x(scope, new s0.a_2(2125278102, true, onlineHeader), 3);
                    SwitchFunction onlineKeyFunction = new SwitchFunction(7);
                    int onlineSize = onlineMembers.size();
                    SendLock onlineKey = new SendLock(onlineKeyFunction, 10, onlineMembers);
                    ContentTypeLambda onlineContentType = new ContentTypeLambda(6, onlineMembers);
                    MemberRowLambda onlineRow = new MemberRowLambda(onlineMembers, apiClient, 2);
                    scope.y(onlineSize, onlineKey, onlineContentType, new s0.a_2(-632812321, true, onlineRow));
                    // The pending section is only shown when it has entries.
                    if (!pendingMembers.isEmpty()) {
                        DeliveryStatusLambda pendingHeader = new DeliveryStatusLambda(2, pendingMembers);
                        t.h_2.x(scope, new s0.a_2(-1359307429, true, pendingHeader), 3);
                        SwitchFunction pendingKeyFunction = new SwitchFunction(8);
                        int pendingSize = pendingMembers.size();
                        SendLock pendingKey = new SendLock(pendingKeyFunction, 8, pendingMembers);
                        ContentTypeLambda pendingContentType = new ContentTypeLambda(4, pendingMembers);
                        MemberRowLambda pendingRow = new MemberRowLambda(pendingMembers, apiClient, 0);
                        scope.y(pendingSize, pendingKey, pendingContentType, new s0.a_2(-632812321, true, pendingRow));
                    }
                    return y5.w_2.a;
                }
            // Every variant other than 0 lands here.
            default:
                {
                    l6.c_2 onSelectMember = (l6.c_2) this.secondValue;
                    k0.y0_2 selection = (k0.y0_2) this.thirdValue;
                    t.h_2 scope = (t.h_2) obj;
                    SwitchFunction keyFunction = new SwitchFunction(11);
                    List members = this.members;
                    int size = members.size();
                    SendLock key = new SendLock(keyFunction, 15, members);
                    ContentTypeLambda contentType = new ContentTypeLambda(9, members);
                    DirectoryMemberItem item = new DirectoryMemberItem(members, this.apiClient, onSelectMember, selection);
                    scope.y(size, key, contentType, new s0.a_2(-632812321, true, item));
                    return y5.w_2.a;
                }
        }
    }
}

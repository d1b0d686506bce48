/*
 * Populates a LazyListScope with member rows, either as sections grouped by delivery state or as
 * one list drawn by a directory member item. Each section follows one pattern: a SwitchFunction,
 * an IndexedItemKey, a ContentTypeLambda and a row renderer are built over one list, then
 * registered with scope.items using that list's size. Headers go in as single items ahead of their
 * rows, so the order of the scope calls is the order shown on screen.
 */
package app.conversation.sync;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.data.ChatApiService;
import app.data.SwitchFunction;
import app.ui.compose.ComposeInterop;
import app.send.IndexedItemKey;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Two layouts share this class. Variant 0 builds the main, delivered and not-delivered sections. Variant 1
 * builds one selectable list. The types of secondValue and thirdValue depend on which constructor
 * ran, so the casts in invoke only hold for the matching variant.
 */
public final class MemberListSection implements Function1 {
    /**
     * Set only by the constructors; invoke treats every value other than 0 as the selection list.
     */
    public final int variant;
    public final List members;
    public final ChatApiService apiClient;
    public final Object secondValue;
    public final Object thirdValue;

    /**
     * In this form, secondValue holds the member callback and thirdValue the selection state, both
     * passed unchanged to ComposeInterop.directoryMemberItem.
     */
    public MemberListSection(List members, ChatApiService apiClient, Function1 onSelectMember, MutableState selection) {
        variant = 1;
        this.members = members;
        this.apiClient = apiClient;
        this.secondValue = onSelectMember;
        this.thirdValue = selection;
    }

    /**
     * Variant 0 stores the delivered list in secondValue and the not-delivered list in thirdValue.
     */
    public MemberListSection(List members, List deliveredTo, List notDelivered, ChatApiService apiClient) {
        variant = 0;
        this.members = members;
        this.secondValue = deliveredTo;
        this.thirdValue = notDelivered;
        this.apiClient = apiClient;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            case 0:
                {
                    List deliveredTo = (List) this.secondValue;
                    List notDelivered = (List) this.thirdValue;
                    LazyListScope scope = (LazyListScope) obj;
                    List members = this.members;
                    // The header over the main list is added even when members is empty.
                    DeliveryStatusLambda header = new DeliveryStatusLambda(0, members);
                    scope.item(null, null, (Function3) new ComposableLambdaImpl(-37129491, true, header));
                    boolean empty = members.isEmpty();
                    ChatApiService apiClient = this.apiClient;
                    // An empty main list gets the shared placeholder item
                    // GroupMemberUi.emptyListItem in place of rows, so the header never stands
                    // alone.
                    if (empty) {
                        scope.item(null, null, (Function3) GroupMemberUi.emptyListItem);
                    } else {
                        SwitchFunction keyFunction = new SwitchFunction(6);
                        int size = members.size();
                        IndexedItemKey key = new IndexedItemKey(keyFunction, 9, members);
                        ContentTypeLambda contentType = new ContentTypeLambda(5, members);
                        // The last MemberRowLambda argument differs by section: 1 here, 2 for
                        // delivered rows and 0 for not-delivered rows.
                        MemberRowLambda row = new MemberRowLambda(members, apiClient, 1);
                        scope.items(size, key, contentType, (Function4) new ComposableLambdaImpl(-632812321, true, row));
                    }
                    // The delivered header and its rows are added even when deliveredTo is empty,
                    // unlike the not-delivered section.
                    DeliveryStatusLambda deliveredHeader = new DeliveryStatusLambda(1, deliveredTo);
                    scope.item(null, null, (Function3) new ComposableLambdaImpl(2125278102, true, deliveredHeader));
                    SwitchFunction deliveredKeyFunction = new SwitchFunction(7);
                    // An empty deliveredTo gives a size of 0, so scope.items adds no rows and only
                    // the header shows.
                    int deliveredSize = deliveredTo.size();
                    IndexedItemKey deliveredKey = new IndexedItemKey(deliveredKeyFunction, 10, deliveredTo);
                    ContentTypeLambda deliveredContentType = new ContentTypeLambda(6, deliveredTo);
                    MemberRowLambda deliveredRow = new MemberRowLambda(deliveredTo, apiClient, 2);
                    scope.items(deliveredSize, deliveredKey, deliveredContentType, (Function4) new ComposableLambdaImpl(-632812321, true, deliveredRow));
                    // The not-delivered section is only shown when it has entries.
                    if (!notDelivered.isEmpty()) {
                        DeliveryStatusLambda notDeliveredHeader = new DeliveryStatusLambda(2, notDelivered);
                        scope.item(null, null, (Function3) new ComposableLambdaImpl(-1359307429, true, notDeliveredHeader));
                        SwitchFunction notDeliveredKeyFunction = new SwitchFunction(8);
                        int notDeliveredSize = notDelivered.size();
                        IndexedItemKey notDeliveredKey = new IndexedItemKey(notDeliveredKeyFunction, 8, notDelivered);
                        ContentTypeLambda notDeliveredContentType = new ContentTypeLambda(4, notDelivered);
                        MemberRowLambda notDeliveredRow = new MemberRowLambda(notDelivered, apiClient, 0);
                        scope.items(notDeliveredSize, notDeliveredKey, notDeliveredContentType, (Function4) new ComposableLambdaImpl(-632812321, true, notDeliveredRow));
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Any variant other than 0 lands here; these casts hold only for objects made
                    // by the selection constructor.
                    Function1 onSelectMember = (Function1) this.secondValue;
                    MutableState selection = (MutableState) this.thirdValue;
                    LazyListScope scope = (LazyListScope) obj;
                    SwitchFunction keyFunction = new SwitchFunction(11);
                    List members = this.members;
                    int size = members.size();
                    IndexedItemKey key = new IndexedItemKey(keyFunction, 15, members);
                    ContentTypeLambda contentType = new ContentTypeLambda(9, members);
                    // Drawing each row is handed wholly to directoryMemberItem, which gets the
                    // list, the service, the callback and the selection state.
                    Function4 item = ComposeInterop.directoryMemberItem(members, this.apiClient, onSelectMember, selection);
                    scope.items(size, key, contentType, (Function4) new ComposableLambdaImpl(-632812321, true, item));
                    return Unit.INSTANCE;
                }
        }
    }
}

package app.conversation.sync

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * One group change from the group sheet: kind 1 saves the title and description (VoiceSendLambda mode 0),
 * kind 0 gives a member a role (VoiceSendLambda mode 1: user id, then role). The room is busy while
 * it runs, and the group the server returns replaces the room's.
 */
internal class GroupUpdateCoroutine(
    private val viewModel: ChatRoomViewModel,
    private val first: String,
    private val second: String,
    completion: Continuation<Unit>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val conversationId = viewModel.conversationId
        viewModel.applyGroupCall {
            when (kind) {
                1 -> viewModel.remote.updateGroupInfo(conversationId, first, second)
                else -> viewModel.remote.updateGroupMemberRole(conversationId, first, second)
            }
        }
    }
}

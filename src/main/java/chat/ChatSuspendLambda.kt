package chat

import app.auth.SplashViewModel
import app.conversation.sync.ChatRoomViewModel
import app.lorsarel.privatechat.core.model.PendingOutboxItem
import feature.coroutines.EffectCollector
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A view model coroutine picked by [kind]. Kind 15 stores a room's new outbox item (and empties the
 * stored draft it came from), shows it and sends it. Kind 10 runs for the splash view model's life:
 * each forced sign-out the auth client reports (a refused refresh, or a revoked session from the
 * socket) goes to EffectCollector kind 2, which ends the session and shows LOGIN with the notice's
 * message.
 */
class ChatSuspendLambda(
    private val receiver: Any,
    private val item: PendingOutboxItem?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    constructor(viewModel: SplashViewModel, completion: Continuation<*>?, kind: Int) : this(viewModel, null, completion, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 15) {
            val room = receiver as ChatRoomViewModel
            room.saveDraft("")
            room.localStore.insert(item!!)
            room.refreshOutbox()
            room.sendOutboxItem(item)
            return
        }
        val viewModel = receiver as SplashViewModel
        viewModel.authService.events.collect(EffectCollector(scope, viewModel))
    }
}

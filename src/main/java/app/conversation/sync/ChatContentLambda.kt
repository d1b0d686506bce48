package app.conversation.sync

import android.content.Context
import app.data.ChatApiService
import app.data.ComposeOutlines
import app.directory.ProfileSettings
import app.lorsarel.privatechat.core.model.MessageDto
import app.lorsarel.privatechat.core.model.SelfUserDto
import app.ui.compose.y2_2

/**
 * One Function2 carries two unrelated bodies. caseIndex is fixed by the constructor used and picks
 * which casts invoke applies to the shared fields. Reading the fields with the other constructor's
 * casts throws ClassCastException.
 */
class ChatContentLambda : Function2<k0.p_2, Int, Unit> {
    val caseIndex: Int

    /**
     * For case 0, first, second and context hold the message, view model and Context. For case 1
     * they hold the self user, username and API service.
     */
    val first: Any?
    val second: Any?
    val context: Any?
    val onClick: Any?     // state or callback, depending on caseIndex
    val onLongClick: Any? // state or callback, depending on caseIndex
    val onRetry: Any?     // state or callback, depending on caseIndex

    // scalar dependencies
    val enabled: Boolean

    val ownMessage: Boolean

    val showMedia: Boolean

    constructor(
        message: MessageDto,
        viewModel: ConversationViewModel,
        ctx: Context,
        enabled: Boolean,
        ownMessage: Boolean,
        showMedia: Boolean,
        onClick: k0.y0_2,
        onLongClick: k0.y0_2,
        onRetry: k0.y0_2
    ) {
        // Case 0 draws the message action column. Every field set here must match the casts at the
        // top of invoke.
        caseIndex = 0
        first = message
        second = viewModel
        context = ctx
        this.enabled = enabled
        this.ownMessage = ownMessage
        this.showMedia = showMedia
        this.onClick = onClick
        this.onLongClick = onLongClick
        this.onRetry = onRetry
    }

    constructor(
        self: SelfUserDto,
        username: String,
        api: ChatApiService,
        enabled: Boolean,
        ownMessage: Boolean,
        showMedia: Boolean,
        onClick: (Boolean) -> Unit,
        onLongClick: l6.h_2,
        onRetry: () -> Unit,
        slot: Int
    ) {
        // Case 1 only forwards these fields to ProfileSettings.
        caseIndex = 1
        first = self
        second = username
        context = api
        this.enabled = enabled
        this.ownMessage = ownMessage
        this.showMedia = showMedia
        this.onClick = onClick
        this.onLongClick = onLongClick
        this.onRetry = onRetry
    }

    override fun invoke(composer: k0.p_2, changed: Int) {
        if (caseIndex == 0) {
            val message = first as MessageDto
            val viewModel = second as ConversationViewModel
            val ctx = context as Context
            val onClick = onClick as k0.y0_2
            val onLongClick = onLongClick as k0.y0_2
            val onRetry = onRetry as k0.y0_2
            // The body is skipped only when D() is true and the low two bits of changed equal 2.
            // For example, changed = 6 gives 6 and 3 = 2.
            if ((changed and 0x3) == 0x2 && composer.D()) {
                composer.R()
            } else {
                // emits the column node holding the action buttons
                val columnPolicy = s.r_2.a(s.j_2.h(4f), w0.b_2.p, composer, 6)
                val keyHash = composer.P
                val localMap = composer.m()
                val modifier = w0.n_2.a
                val materialized = w0.a_2.c(composer, modifier)
                val nodeFactory = v1.i_2.b
                // a0() is paired with the q(true) at the end of this branch. The R calls and the
                // buttons that follow must stay between them.
                composer.a0()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.j0()
                }
                k0.d_2.R(columnPolicy, composer, v1.i_2.e)
                k0.d_2.R(localMap, composer, v1.i_2.d)
                val setKeyHash = v1.i_2.f
                // Runs when O is true or when M() returns something other than keyHash.
                if (composer.O || composer.M() != keyHash) {
                    ComposeOutlines.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                }
                k0.d_2.R(materialized, composer, v1.i_2.c)
                val spoiler = message.body
                val empty = k0.l_2.a
                // Four buttons follow in this order, 4f apart. The first needs the message not
                // deleted. The second also needs a non-blank body. The third also needs enabled
                // and ownMessage. The fourth depends only on showMedia, so it still shows for a
                // deleted message.
                if (!message.isDeleted) {
                    composer.W(-41576410)
                    val invalid = composer.h(viewModel) or composer.f(message)
                    var action = composer.M()
                    // The action is rebuilt only when a check reports a change of viewModel or
                    // message, or M() returns the same object as empty. Otherwise the stored
                    // action is reused.
                    if (invalid || action === empty) {
                        action = MessageViewModelAction(viewModel, message, onClick, 0)
                        composer.g0(action)
                    }
                    y2_2.e(
                        action as () -> Unit,
                        androidx.compose.foundation.layout.c_2.e(modifier, 1.0F),
                        false,
                        null,
                        null,
                        null,
                        GroupMemberItems.lambdaSingletonC,
                        composer,
                        805306416,
                        508
                    )
                } else {
                    // Every skipped branch in this column uses the key -57299827, while each shown
                    // button has its own key. Each W call is closed by the q(false) right after
                    // its if/else, so that pairing must hold on both paths.
                    composer.W(-57299827)
                }
                composer.q(false)
                // A null, empty or whitespace-only body hides this button.
                if (spoiler != null && !spoiler.isBlank() && !message.isDeleted) {
                    composer.W(-40602700)
                    val invalid = composer.h(ctx) or composer.f(message)
                    var action = composer.M()
                    if (invalid || action === empty) {
                        action = MessageContextAction(ctx, message, onClick, 0)
                        composer.g0(action)
                    }
                    y2_2.e(
                        action as () -> Unit,
                        androidx.compose.foundation.layout.c_2.e(modifier, 1.0F),
                        false,
                        null,
                        null,
                        null,
                        GroupMemberItems.lambdaSingletonD,
                        composer,
                        805306416,
                        508
                    )
                } else {
                    composer.W(-57299827)
                }
                composer.q(false)
                if (enabled && ownMessage && !message.isDeleted) {
                    composer.W(-39411928)
                    val invalid = composer.f(message)
                    var action = composer.M()
                    if (invalid || action === empty) {
                        action = MessageStateAction(message, onClick, onLongClick, 0)
                        composer.g0(action)
                    }
                    y2_2.e(
                        action as () -> Unit,
                        androidx.compose.foundation.layout.c_2.e(modifier, 1.0F),
                        false,
                        null,
                        null,
                        null,
                        GroupMemberItems.lambdaSingletonE,
                        composer,
                        805306416,
                        508
                    )
                } else {
                    composer.W(-57299827)
                }
                composer.q(false)
                if (showMedia) {
                    composer.W(-38481618)
                    val invalid = composer.f(message)
                    var action = composer.M()
                    if (invalid || action === empty) {
                        // This uses the same action class as the third button, but with mode 1 and
                        // onRetry in place of onLongClick.
                        action = MessageStateAction(message, onClick, onRetry, 1)
                        composer.g0(action)
                    }
                    y2_2.e(
                        action as () -> Unit,
                        androidx.compose.foundation.layout.c_2.e(modifier, 1.0F),
                        false,
                        null,
                        null,
                        null,
                        GroupMemberItems.lambdaSingletonF,
                        composer,
                        805306416,
                        508
                    )
                } else {
                    composer.W(-57299827)
                }
                composer.q(false)
                composer.q(true)
            }
            return
        }
        // Reached for every caseIndex other than 0.
        val self = first as SelfUserDto
        val username = second as String
        val api = context as ChatApiService
        val onClick = onClick as (Boolean) -> Unit
        val onLongClick = onLongClick as l6.h_2
        val onRetry = onRetry as () -> Unit
        val flags = k0.d_2.U(1)
        ProfileSettings(
            self,
            username,
            api,
            enabled,
            ownMessage,
            showMedia,
            onClick,
            onLongClick,
            onRetry,
            composer,
            flags
        )
    }
}

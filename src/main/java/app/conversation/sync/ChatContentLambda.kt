/*
 * Implements one composable body that is picked at construction time. The first constructor sets
 * case 0, which emits a column of up to four full-width text buttons for a single message. The
 * second sets case 1, which hands its captured values to ProfileSettings. Both constructors store
 * their arguments in the same untyped fields, and invoke casts them back according to caseIndex,
 * so each field's type depends on which constructor ran. In case 0, each button's click action is
 * remembered in the composer and rebuilt only when its inputs change. Every button sits in its own
 * replace group between the column's startReusableNode and endNode calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR")

package app.conversation.sync

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.data.ChatApiService
import home.ProfileSettings
import app.lorsarel.privatechat.core.model.MessageDto
import app.lorsarel.privatechat.core.model.SelfUserDto

class ChatContentLambda : Function2<Composer, Int, Unit> {
    val caseIndex: Int

    /**
     * In case 0 these hold the message, the view model and an Android Context. In case 1 they hold
     * the self user, the username and the API service. The casts in invoke expect exactly these
     * pairings, so a constructor and its branch in invoke must change together.
     */
    val first: Any?
    val second: Any?
    val context: Any?
    val onClick: Any?     // state or callback, depending on caseIndex
    val onLongClick: Any? // state or callback, depending on caseIndex
    val onRetry: Any?     // state or callback, depending on caseIndex

    // scalar dependencies
    val enabled: Boolean

    /**
     * In case 0, the third button is shown only when this and enabled are both true and the
     * message is not deleted. Case 1 passes it unchanged to ProfileSettings.
     */
    val ownMessage: Boolean

    /**
     * In case 0, the fourth button is shown whenever this is true. Case 1 passes it unchanged to
     * ProfileSettings.
     */
    val showMedia: Boolean

    constructor(
        message: MessageDto,
        viewModel: ChatRoomViewModel,
        ctx: Context,
        enabled: Boolean,
        ownMessage: Boolean,
        showMedia: Boolean,
        onClick: MutableState<Any?>,
        onLongClick: MutableState<Any?>,
        onRetry: MutableState<Any?>
    ) {
        // Fixes the lambda to case 0. The three MutableState arguments are stored as they are and
        // later captured by the click actions built in invoke.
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
        onClick: (Uri) -> Unit,
        onLongClick: Function5<String, String, String, Boolean, Boolean, Unit>,
        onRetry: () -> Unit,
        slot: Int
    ) {
        // Fixes the lambda to case 1. The three callbacks are later passed straight to
        // ProfileSettings.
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

    override fun invoke(composer: Composer, changed: Int) {
        // Only a lambda built by the first constructor has caseIndex 0. Every other lambda falls
        // through to the ProfileSettings path, because this block ends with a return.
        if (caseIndex == 0) {
            val message = first as MessageDto
            val viewModel = second as ChatRoomViewModel
            val ctx = context as Context
            val onClick = onClick as MutableState<Any?>
            val onLongClick = onLongClick as MutableState<Any?>
            val onRetry = onRetry as MutableState<Any?>
            // The body is skipped only when skipping is true and the low two bits of changed equal 2.
            // For example, changed = 6 gives 6 and 3 = 2.
            if ((changed and 0x3) == 0x2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // emits the column node holding the action buttons
                val columnPolicy = compose(composer) { columnMeasurePolicy(Arrangement.spacedBy(4f.dp), Alignment.Start) }
                // The key hash, the current composition locals and the materialized modifier are
                // read before the node is opened. They are then written onto the node by the
                // Updater calls below.
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val modifier = Modifier
                val materialized = composer.materialize(modifier)
                val nodeFactory = ComposeUiNode.Constructor
                // startReusableNode() is paired with the endNode() at the end of this branch. The Updater calls and the
                // buttons that follow must stay between them.
                composer.startReusableNode()
                // On first composition a new layout node is created from the constructor factory.
                // On recomposition the node already at this position is reused.
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                // Updater.set writes a value to the node only when inserting or when the value
                // differs from the one remembered last time, so an unchanged policy, locals or
                // modifier causes no node update.
                Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                // Runs when inserting or when rememberedValue() returns something other than keyHash.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    composer.updateRememberedValue(keyHash); composer.apply(keyHash, setKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                // The body text decides whether the second button appears. A null or blank body
                // hides it, so a body of three spaces shows no button.
                val spoiler = message.body
                val empty = Composer.Empty
                if (!message.isDeleted) {
                    composer.startReplaceGroup(-41576410)
                    // Using `or` instead of `||` evaluates both checks, so the composer records
                    // the current viewModel and message even when the first check already reports
                    // a change.
                    val invalid = composer.changedInstance(viewModel) or composer.changed(message)
                    var action = composer.rememberedValue()
                    // The action is rebuilt only when a check reports a change of viewModel or
                    // message, or rememberedValue() returns the same object as empty. Otherwise the stored
                    // action is reused.
                    if (invalid || action === empty) {
                        action = MessageLambda(viewModel, message, onClick, 0)
                        composer.updateRememberedValue(action)
                    }
                    // The trailing integers are forwarded as the changed and default masks. The
                    // textButton helper documents which arguments actually reach TextButton.
                    textButton(
                        action as () -> Unit,
                        modifier.fillMaxWidth(1.0F),
                        false,
                        null,
                        null,
                        null,
                        GroupMemberUi.replyRow,
                        composer,
                        805306416,
                        508
                    )
                } else {
                    // Every skipped branch in this column uses the key -57299827, while each shown
                    // button has its own key. Each startReplaceGroup is closed by the endReplaceGroup() right after
                    // its if/else, so that pairing must hold on both paths.
                    composer.startReplaceGroup(-57299827)
                }
                composer.endReplaceGroup()
                // Shown only for a message that is not deleted and whose body has visible text.
                // For example, a non-deleted message with an empty body takes the else branch with
                // the shared key.
                if (spoiler != null && !spoiler.isBlank() && !message.isDeleted) {
                    composer.startReplaceGroup(-40602700)
                    // This action captures the Android Context, so a new Context instance also
                    // forces it to be rebuilt.
                    val invalid = composer.changedInstance(ctx) or composer.changed(message)
                    var action = composer.rememberedValue()
                    if (invalid || action === empty) {
                        action = ClickAction(ctx, message, onClick, 0)
                        composer.updateRememberedValue(action)
                    }
                    textButton(
                        action as () -> Unit,
                        modifier.fillMaxWidth(1.0F),
                        false,
                        null,
                        null,
                        null,
                        GroupMemberUi.copyTextRow,
                        composer,
                        805306416,
                        508
                    )
                } else {
                    composer.startReplaceGroup(-57299827)
                }
                composer.endReplaceGroup()
                // Needs enabled, ownMessage and a non-deleted message together. A deleted own
                // message with enabled true still takes the else branch.
                if (enabled && ownMessage && !message.isDeleted) {
                    composer.startReplaceGroup(-39411928)
                    // Only message is compared here. onClick and onLongClick are state objects
                    // captured when the action is built, and they are not checked again.
                    val invalid = composer.changed(message)
                    var action = composer.rememberedValue()
                    if (invalid || action === empty) {
                        action = MessageStateAction(message, onClick, onLongClick, 0)
                        composer.updateRememberedValue(action)
                    }
                    textButton(
                        action as () -> Unit,
                        modifier.fillMaxWidth(1.0F),
                        false,
                        null,
                        null,
                        null,
                        GroupMemberUi.readReportRow,
                        composer,
                        805306416,
                        508
                    )
                } else {
                    composer.startReplaceGroup(-57299827)
                }
                composer.endReplaceGroup()
                // Gated by showMedia alone, so this button appears whatever the message's deleted
                // state is.
                if (showMedia) {
                    composer.startReplaceGroup(-38481618)
                    val invalid = composer.changed(message)
                    var action = composer.rememberedValue()
                    if (invalid || action === empty) {
                        // Uses the same action class as the third button, but is built with
                        // onRetry in place of onLongClick and with 1 as its last argument.
                        action = MessageStateAction(message, onClick, onRetry, 1)
                        composer.updateRememberedValue(action)
                    }
                    textButton(
                        action as () -> Unit,
                        modifier.fillMaxWidth(1.0F),
                        false,
                        null,
                        null,
                        null,
                        GroupMemberUi.deleteForEveryoneRow,
                        composer,
                        805306416,
                        508
                    )
                } else {
                    composer.startReplaceGroup(-57299827)
                }
                composer.endReplaceGroup()
                composer.endNode()
            }
            return
        }
        // Case 1 does no skip test of its own and calls ProfileSettings on every invocation.
        val self = first as SelfUserDto
        val username = second as String
        val api = context as ChatApiService
        val onClick = onClick as (Uri) -> Unit
        val onLongClick = onLongClick as Function5<String, String, String, Boolean, Boolean, Unit>
        val onRetry = onRetry as () -> Unit
        // The incoming changed value is not consulted. The flags passed on are whatever
        // updateChangedFlags returns for 1.
        val flags = updateChangedFlags(1)
        compose(composer, flags) { ProfileSettings(
            self,
            username,
            api,
            enabled,
            ownMessage,
            showMedia,
            onClick,
            onLongClick,
            onRetry
        ) }
    }

    /**
     * material3 TextButton in its compiled argument order. [default] 508 leaves enabled, shape,
     * colours, elevation, border, padding and interaction source at the material defaults, so only
     * [onClick], [modifier] and [content] are passed on.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun textButton(
        onClick: () -> Unit, modifier: Modifier, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?,
        content: Any, composer: Composer, changed: Int, default: Int
    ) = compose(composer) { TextButton(onClick, modifier, content = content as @Composable RowScope.() -> Unit) }

    /** Runs composable [content] in the composer this lambda was invoked with and returns its value. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> compose(composer: Composer, changed: Int = 0, content: @Composable () -> T): T =
        (content as (Composer, Int) -> T).invoke(composer, changed)
}

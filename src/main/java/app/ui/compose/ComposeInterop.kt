@file:JvmName("ComposeInterop")

package app.ui.compose

import androidx.compose.foundation.Indication
import androidx.compose.foundation.ClickableComposedFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width

// Java callers reach the foundation modifiers whose Kotlin names carry value-class parameters
// (Color, Role) through these plain-named entries.

/** Fills the shape with the packed ARGB colour (the value of a Color). */
fun background(modifier: Modifier, color: Long, shape: Shape): Modifier =
    modifier.background(Color(color.toULong()), shape)

@JvmName("clickable")
fun clickable(
    modifier: Modifier,
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    onClick: () -> Unit,
): Modifier = modifier.clickable(interactionSource, indication, enabled, onClickLabel, role, onClick)

/**
 * Clickable whose indication gets its own remembered interaction source, built by [ClickableComposedFactory] at
 * composition.
 */
@JvmName("composedClickable")
fun composedClickable(
    modifier: Modifier,
    indication: Indication?,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    onClick: () -> Unit,
): Modifier = modifier.composed(factory = ClickableComposedFactory(indication, enabled, onClickLabel, role, onClick) as @Composable Modifier.() -> Modifier)

/** Clickable with the indication of LocalIndication and no role. */
fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: () -> Unit): Modifier =
    modifier.clickable(enabled, onClickLabel, null, onClick)

/** material3 Text in the packed [color] (0: the theme's colour), for Java callers. */
@Composable
@JvmName("text")
fun text(text: String, color: Long) =
    androidx.compose.material3.Text(text, color = if (color == 0L) Color.Unspecified else Color(color.toULong()))

/** The packed [color] with its alpha set to [alpha]. */
fun withAlpha(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

/** Modifier.size in dp, for Java callers. */
fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

/** Modifier.width in dp, for Java callers. */
fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

/** material3's indeterminate circular progress in the packed [color] with a [strokeWidth] in dp. */
@Composable
@JvmName("circularProgress")
fun circularProgress(modifier: Modifier, color: Long, strokeWidth: Float) =
    androidx.compose.material3.CircularProgressIndicator(modifier, Color(color.toULong()), strokeWidth.dp)

/** material3 Icon tinted with the packed [tint] (0: the content colour), for Java callers. */
@Composable
@JvmName("icon")
fun icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long) =
    androidx.compose.material3.Icon(
        imageVector, contentDescription, modifier ?: Modifier,
        if (tint == 0L) androidx.compose.material3.LocalContentColor.current else Color(tint.toULong()),
    )

/** A 24 dp icon filled black along [pathData], as the material icons are built. */
fun filledIcon(name: String, autoMirror: Boolean, pathData: List<PathNode>): ImageVector =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f, autoMirror = autoMirror)
        .addPath(pathData, fill = SolidColor(Color.Black))
        .build()

/** The packed value of the colour given as 0xAARRGGBB, for Java callers. */
fun argb(argb: Long): Long = Color(argb).value.toLong()

/** Packed ARGB of opaque white, for Java callers. */
val white: Long get() = Color.White.value.toLong()

/** A 24 dp material icon builder named [name]. */
fun iconBuilder(name: String, autoMirror: Boolean): ImageVector.Builder =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f, autoMirror = autoMirror)

/** A solid brush of the packed [color]. */
fun solidColor(color: Long): SolidColor = SolidColor(Color(color.toULong()))

/** Adds a path of [nodes] filled with [fill] to [builder]. */
fun addPath(builder: ImageVector.Builder, nodes: List<PathNode>, fill: Brush): ImageVector.Builder =
    builder.addPath(nodes, fill = fill)

/** ButtonDefaults.buttonColors with the packed container colour; a content colour of 0 keeps the theme's. */
@Composable
fun buttonColors(containerColor: Long, contentColor: Long): androidx.compose.material3.ButtonColors =
    androidx.compose.material3.ButtonDefaults.buttonColors(Color(containerColor.toULong()), if (contentColor == 0L) Color.Unspecified else Color(contentColor.toULong()))

/** The chat list's load-older header ([app.conversation.sync.ConversationContent]) as a lazy item body, for Java callers. */
fun conversationContent(
    viewModel: app.conversation.sync.ChatRoomViewModel,
    uiState: androidx.compose.runtime.MutableState<app.conversation.sync.ChatRoomUiState>,
): @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit = {
    app.conversation.sync.ConversationContent(viewModel, uiState)
}

/** One message row ([app.conversation.sync.MessageItemContent], same arguments) as a lazy item body, for Java callers. */
fun messageItemContent(
    messages: List<app.lorsarel.privatechat.core.model.MessageDto>,
    mentionQuery: String,
    isGroup: Boolean,
    groupMembers: List<app.lorsarel.privatechat.core.model.GroupMemberDto>,
    myUserId: String,
    membersByName: Map<String, app.lorsarel.privatechat.core.model.GroupMemberDto>,
    apiService: app.data.ChatApiService,
    readState: androidx.compose.runtime.MutableState<app.conversation.sync.ChatRoomUiState>,
    typingState: kotlinx.coroutines.CoroutineScope,
    mediaState: androidx.compose.foundation.lazy.LazyListState,
    replyState: app.conversation.sync.ChatRoomViewModel,
    reactionState: androidx.compose.runtime.MutableState<Any?>,
    deliveryState: androidx.compose.runtime.MutableState<Any?>,
    retryState: androidx.compose.runtime.MutableState<Any?>,
): @Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit = { index ->
    app.conversation.sync.MessageItemContent(
        messages, mentionQuery, isGroup, groupMembers, myUserId, membersByName, apiService, readState, typingState,
        mediaState, replyState, reactionState, deliveryState, retryState,
    )(this, index)
}

/** One pending row ([app.conversation.sync.OutboxItemContent], same arguments) as a lazy item body, for Java callers. */
fun outboxItemContent(
    outboxItems: List<app.lorsarel.privatechat.core.model.PendingOutboxItem>,
    conversationId: String,
    apiService: app.data.ChatApiService,
    outboxActions: app.conversation.sync.ChatRoomViewModel,
    openUndo: androidx.compose.runtime.MutableState<Any?>,
): @Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit = { index ->
    app.conversation.sync.OutboxItemContent(outboxItems, conversationId, apiService, outboxActions, openUndo)(this, index)
}

/**
 * One pickable member as a lazy item body, for Java callers: a [home.DirectoryMemberRow] ticked while
 * the member's id is in [selection]; a tap hands the member to [onSelect].
 */
fun directoryMemberItem(
    members: List<app.lorsarel.privatechat.core.model.DirectoryMemberDto>,
    apiService: app.data.ChatApiService,
    onSelect: (app.lorsarel.privatechat.core.model.DirectoryMemberDto) -> Unit,
    selection: androidx.compose.runtime.MutableState<Set<String>>,
): @Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit = { index ->
    val member = members[index]
    home.DirectoryMemberRow(member, member.id in selection.value, apiService) { onSelect(member) }
}

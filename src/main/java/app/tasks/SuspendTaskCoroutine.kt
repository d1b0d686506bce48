/*
 * Runs a set of small suspend bodies through one coroutine class. switchId picks the body, and
 * receiver, argument and extraArgument carry its inputs. A caller builds an instance through a
 * constructor and calls invoke, which uses create to make a fresh copy bound to the given
 * continuation and then drives invokeSuspend from label 0. Each body reads label to find where it
 * stopped, stores any value it still needs in the three slots, sets label and only then makes the
 * suspending call, returning COROUTINE_SUSPENDED if that call suspends. A later resume re-enters
 * invokeSuspend with the call's result in o. The bodies cover Compose gesture, ripple, scroll and
 * snapshot work, plus chat room, chat list, media and call tone tasks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, kotlinx.coroutines.InternalCoroutinesApi::class)

package app.tasks

import android.content.Context
import android.media.ToneGenerator
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.DefaultScrollableState
import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.detectDownAndDragGesturesWithObserver
import androidx.compose.foundation.text.selection.MagnifierSpringSpec
import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.selectionGesturePointerInputBtf2
import androidx.compose.material.ripple.CommonRippleNode
import androidx.compose.material.ripple.RippleAnimation
import androidx.compose.material.ripple.RippleNode
import androidx.compose.material3.FloatingActionButtonElevationAnimatable
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.ProduceStateScopeImpl
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.GlobalSnapshot
import androidx.compose.runtime.snapshots.advanceGlobalSnapshot
import androidx.compose.runtime.snapshots.currentGlobalSnapshot
import androidx.compose.runtime.snapshots.lock
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.platform.GlobalSnapshotManager
import androidx.compose.ui.unit.toSize
import app.data.CacheAndNotificationTask
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.PendingOutboxItem
import app.call.CallManager
import app.call.CallStatus
import app.call.CallUiState
import home.HomeTab
import home.HomeUiState
import home.ChatListViewModel
import storage.ConversationCacheAction
import storage.CachedListLoader
import app.conversation.sync.ChatRoomUiState
import app.conversation.sync.ChatRoomViewModel
import app.composer.ProcessedImagePayload
import app.image.processAvatarImage
import java.io.File
import java.io.FileInputStream
import java.util.Arrays
import java.util.concurrent.CancellationException
import app.composer.ErrorResult
import app.composer.ReadyResult
import app.composer.StageResult
import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.ApiResult
import app.chat.event.Success
import notification.ActiveConversationTracker
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.io.closeFinally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.io.ExposingBufferByteArrayOutputStream
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.newCoroutineContext
import app.lorsarel.privatechat.core.model.MessageDto

/**
 * Passes arity 2 to SuspendLambda and implements Function2, so body 19 can hand an instance over
 * where a suspend ScrollScope lambda is expected. switchId never changes after construction. The
 * three Any? slots are the captured inputs and, in several bodies, also the storage for locals
 * that must survive a suspension, so what each slot holds differs per id.
 */
@Suppress("UNCHECKED_CAST")
class SuspendTaskCoroutine private constructor(
    val switchId: Int,
    var receiver: Any?,
    var argument: Any?,
    val extraArgument: Any?,
    cont: Continuation<*>?
) : SuspendLambda(2, cont as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /**
     * This is the resume point. It is 0 on a fresh start, and each body sets it just before a
     * suspending call so that a later call to invokeSuspend skips the steps already done. A value that no body
     * set goes to the "resume before invoke" branch, which returns null.
     */
    var label: Int = 0

    /**
     * Builds the id-22 body: the press handler goes to receiver, the gesture scope to argument and
     * the pointer change to extraArgument, which is where loadWithTimestamp reads them.
     */
    constructor(
        block: Function3<*, *, *, *>,
        scope: PressGestureScope,
        change: PointerInputChange,
        cont: Continuation<*>?
    ) : this(22, block, scope, change, cont)

    /**
     * Puts the single input into extraArgument and leaves receiver and argument null. create uses
     * this form for ids 5, 7, 24 and 25, and bodies 5 and 7 then reuse the empty slots to keep
     * values across suspensions.
     */
    constructor(arg: Any?, cont: Continuation<*>?, id: Int) : this(id, null, null, arg, cont)

    /**
     * Fills argument and extraArgument and leaves receiver null. For every id that create builds
     * this way except 8 and 12, create then sets receiver to the first value passed to invoke.
     */
    constructor(arg: Any?, extra: Any?, cont: Continuation<*>?, id: Int) : this(id, null, arg, extra, cont)

    /**
     * Takes all three slots from the caller. create keeps this form for ids 3, 10, 13, 17 and 19,
     * whose receiver is fixed at construction rather than taken from invoke.
     */
    constructor(recv: Any?, arg: Any?, extra: Any?, cont: Continuation<*>?, id: Int) : this(id, recv, arg, extra, cont)

    /**
     * Builds the id-9 body with the view model in argument and the loader in extraArgument.
     * receiver starts null, and create later sets it to invoke's first value.
     */
    constructor(viewModel: ChatRoomViewModel, loader: Function1<*, *>, cont: Continuation<*>?) :
        this(9, null, viewModel, loader, cont)

    /**
     * Builds the id-21 body with the ScrollingLogic in argument and the block in extraArgument.
     * The ScrollScope arrives later as receiver through create.
     */
    constructor(node: ScrollingLogic, block: Function2<*, *, *>, cont: Continuation<*>?) : this(21, null, node, block, cont)

    /**
     * Builds the id-23 body. The responder, child coordinates and bounds lambda land in receiver,
     * argument and extraArgument, where bringIntoView reads them.
     */
    constructor(
        responder: BringIntoViewResponderNode,
        coordinates: LayoutCoordinates,
        boundsProvider: Function0<*>,
        cont: Continuation<*>?
    ) : this(23, responder, coordinates, boundsProvider, cont)

    /**
     * o1 is cast to Continuation, so any other second value fails with ClassCastException before a
     * body runs. The return value is whatever the copy's first invokeSuspend pass gives: a
     * finished result or COROUTINE_SUSPENDED.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        // Each call builds a fresh copy through create and runs it from label 0. Two invocations
        // therefore never share label or saved fields.
        return (create(o, o1 as Continuation<*>) as SuspendTaskCoroutine).invokeSuspend(Result.success(Unit))
    }

    /** Runs a suspend call with this coroutine as its continuation, as the compiled body does. */
    private fun callSuspend(block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(this)

    /**
     * Copies this instance's slots into a new one with d_ as its completion, and the copy's label
     * starts at 0. For ids 0, 1, 2, 4, 6, 9, 11, 14, 15, 16, 18, 20 and 21, for 25 and for any
     * unlisted id, o becomes the copy's receiver. Ids 3, 5, 7, 8, 10, 12, 13, 17, 19, 22, 23 and
     * 24 ignore o.
     */
    override fun create(o: Any?, d_: Continuation<*>): Continuation<Unit> {
        return when (switchId) {
            0 -> SuspendTaskCoroutine(argument, extraArgument, d_, 0).also { it.receiver = o }
            1 -> SuspendTaskCoroutine(argument, extraArgument, d_, 1).also { it.receiver = o }
            2 -> SuspendTaskCoroutine(argument, extraArgument, d_, 2).also { it.receiver = o }
            3 -> SuspendTaskCoroutine(receiver, argument, extraArgument, d_, 3)
            4 -> SuspendTaskCoroutine(argument, extraArgument, d_, 4).also { it.receiver = o }
            5 -> SuspendTaskCoroutine(extraArgument, d_, 5)
            6 -> SuspendTaskCoroutine(argument, extraArgument, d_, 6).also { it.receiver = o }
            7 -> SuspendTaskCoroutine(extraArgument, d_, 7)
            8 -> SuspendTaskCoroutine(argument, extraArgument, d_, 8)
            // The slots are cast back to the id-9 constructor types, so a wrong slot type throws
            // ClassCastException here rather than inside the body.
            9 -> SuspendTaskCoroutine(argument as ChatRoomViewModel, extraArgument as Function1<*, *>, d_)
                .also { it.receiver = o }
            10 -> SuspendTaskCoroutine(receiver, argument, extraArgument, d_, 10)
            11 -> SuspendTaskCoroutine(argument, extraArgument, d_, 11).also { it.receiver = o }
            12 -> SuspendTaskCoroutine(argument, extraArgument, d_, 12)
            13 -> SuspendTaskCoroutine(receiver, argument, extraArgument, d_, 13)
            14 -> SuspendTaskCoroutine(argument, extraArgument, d_, 14).also { it.receiver = o }
            15 -> SuspendTaskCoroutine(argument, extraArgument, d_, 15).also { it.receiver = o }
            16 -> SuspendTaskCoroutine(argument, extraArgument, d_, 16).also { it.receiver = o }
            17 -> SuspendTaskCoroutine(receiver, argument, extraArgument, d_, 17)
            18 -> SuspendTaskCoroutine(argument, extraArgument, d_, 18).also { it.receiver = o }
            19 -> SuspendTaskCoroutine(receiver, argument, extraArgument, d_, 19)
            20 -> SuspendTaskCoroutine(argument, extraArgument, d_, 20).also { it.receiver = o }
            21 -> SuspendTaskCoroutine(argument as ScrollingLogic, extraArgument as Function2<*, *, *>, d_)
                .also { it.receiver = o }
            22 -> SuspendTaskCoroutine(
                receiver as Function3<*, *, *, *>,
                argument as PressGestureScope,
                extraArgument as PointerInputChange,
                d_
            )
            23 -> SuspendTaskCoroutine(
                receiver as BringIntoViewResponderNode,
                argument as LayoutCoordinates,
                extraArgument as Function0<*>,
                d_
            )
            24 -> SuspendTaskCoroutine(extraArgument, d_, 24)
            // Id 25 copies only extraArgument and takes o as receiver. The else branch gives every
            // id outside 0 to 25 the id 26, which invokeSuspend runs through its own else branch.
            25 -> SuspendTaskCoroutine(extraArgument, d_, 25).also { it.receiver = o }
            else -> SuspendTaskCoroutine(argument, extraArgument, d_, 26).also { it.receiver = o }
        } as Continuation<Unit>
    }

    /**
     * Each branch first uses label to tell a fresh start (0) from a resume after a known
     * suspension point. An unknown label throws IllegalStateException. On resume, o.getOrThrow()
     * rethrows any failure of the awaited call inside the body, so a try around a suspension also
     * catches that failure. Ids 22 to 25 go to private methods that follow the same pattern.
     */
    override fun invokeSuspend(o: Result<Any?>): Any? {
        return when (switchId) {
            // Collects a ChannelFlow through a channel: a ProducerCoroutine running the flow's
            // collectToFun fills the channel, and the collector receives everything through
            // emitAll. The body finishes only when emitAll returns.
            0 -> {
                var outcome: Any? = Unit
                val suspended = COROUTINE_SUSPENDED
                val state = label
                // Label 1 only rethrows a failure of emitAll. The producer and channel are not
                // touched again.
                if (state != 0) {
                    if (state == 1) {
                        o.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    o.getOrThrow()
                    val scope = receiver as CoroutineScope
                    val collector = argument as FlowCollector<Any?>
                    val flow = extraArgument as ChannelFlow<Any?>
                    val context = flow.context
                    val capacity = flow.capacity
                    // A capacity of -3 becomes -2. Every other capacity passes to Channel
                    // unchanged, together with the overflow from flow.onBufferOverflow.
                    val channelCapacity = if (capacity == -3) -2 else capacity
                    // channelCapacity and onBufferOverflow go to Channel together, so the
                    // producer's buffer follows the flow's own settings apart from the -3 case.
                    val overflow = flow.onBufferOverflow
                    // CoroutineStart.ATOMIC starts the producer's block even if cancellation comes
                    // before it is scheduled, so the block runs and sees the cancellation itself
                    // instead of being dropped unstarted.
                    val start = CoroutineStart.ATOMIC
                    val block = flow.collectToFun
                    val channel = Channel<Any?>(channelCapacity, overflow)
                    // newCoroutineContext adds flow.context on top of the scope's context, so
                    // elements in the flow's context, such as a dispatcher, win for the producer.
                    val producerContext = scope.newCoroutineContext(context)
                    val producer = ProducerCoroutine(producerContext, channel)
                    // The producer is both the coroutine and the receiver of block, so
                    // collectToFun sends into the same channel that emitAll drains.
                    producer.start(start, producer, block)
                    label = 1
                    // emitAll drains the producer as a ReceiveChannel and consumes it, so the
                    // channel is cancelled when emitAll returns or fails.
                    val emitted = callSuspend { collector.emitAll(producer) }
                    if (emitted == suspended) {
                        outcome = suspended
                    }
                }
                // outcome is Unit when emitAll finished without suspending and COROUTINE_SUSPENDED
                // when it suspended. A later resume at label 1 with no failure also gives Unit.
                outcome
            }
            // Runs the text selection gesture loop on the pointer scope, with the mouse observer
            // from argument and the drag observer from extraArgument. Label 1 is reached only when
            // that call returns or fails.
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val pointerScope = receiver as PointerInputScope
                        // The clicks counter over the view configuration and the gesture loop are
                        // the library's own selection gesture body.
                        val mouseObserver = argument as MouseSelectionObserver
                        label = 1
                        if (callSuspend { pointerScope.selectionGesturePointerInputBtf2(mouseObserver, extraArgument as TextDragObserver) } == suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            // Keeps a magnifier offset in step with a State<Offset>: each value the state takes is
            // collected and applied to the Animatable.
            2 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val scope = receiver as CoroutineScope
                        val source = argument as State<Offset>
                        val snapshots = snapshotFlow { source.value }
                        val animatable = extraArgument as Animatable<Offset, AnimationVector2D>
                        // Animates only when both the current and target offsets are specified and
                        // have the same y. The animation is launched in scope, so collection moves
                        // on at once. Any other change snaps, which suspends the collector until
                        // snapTo returns. Example: (10, 50) to (40, 50) animates with
                        // MagnifierSpringSpec, while (10, 50) to (40, 80) snaps straight to (40,
                        // 80).
                        val collector = FlowCollector<Offset> { targetValue ->
                            if (animatable.value.isSpecified && targetValue.isSpecified && targetValue.y == animatable.value.y) {
                                scope.launch { animatable.animateTo(targetValue, MagnifierSpringSpec) }
                            } else {
                                animatable.snapTo(targetValue)
                            }
                        }
                        label = 1
                        if (callSuspend { snapshots.collect(collector) } == suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            // Waits for one ripple animation, then removes its press interaction from node.ripples
            // and redraws, whether the animation ended normally or with an error.
            3 -> {
                val interaction = extraArgument as PressInteraction.Press
                val node = argument as CommonRippleNode
                val interactions = node.ripples
                val suspended = COROUTINE_SUSPENDED
                val state = label
                // Only labels 0 and 1 are accepted. node, interaction and the ripples collection
                // are read from the slots on every pass, so they need no saving before the
                // suspension.
                if (state != 0 && state != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (state == 0) {
                    o.getOrThrow()
                }
                // The try covers the first call and the resume, so a cancellation delivered while
                // animate is suspended still reaches the catch. The catch removes the entry and
                // redraws before rethrowing.
                try {
                    if (state == 0) {
                        val awaitable = receiver as RippleAnimation
                        label = 1
                        if (callSuspend { awaitable.animate() } == suspended) {
                            return suspended
                        }
                    } else {
                        // On resume, a failed animate surfaces here as a throw from
                        // o.getOrThrow(), inside the try.
                        o.getOrThrow()
                    }
                } catch (e: Throwable) {
                    interactions.remove(interaction)
                    node.invalidateDraw()
                    throw e
                }
                // Normal completion repeats the catch's cleanup, so the entry is removed and the
                // node redrawn on both paths.
                interactions.remove(interaction)
                node.invalidateDraw()
                Unit
            }
            // Routes every interaction from the source to the ripple node for as long as the
            // collection runs.
            4 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val scope = receiver as CoroutineScope
                        val interactions = (argument as InteractionSource).interactions
                        val node = extraArgument as RippleNode
                        // Press interactions go to handlePressInteraction only once the node has a
                        // valid size. Until then they wait in pendingInteractions. Every other
                        // interaction is passed with scope to updateStateLayer.
                        val collector = FlowCollector<Interaction> { interaction ->
                            if (interaction is PressInteraction) {
                                if (node.hasValidSize) node.handlePressInteraction(interaction) else node.pendingInteractions.add(interaction)
                            } else {
                                node.updateStateLayer(interaction, scope)
                            }
                        }
                        label = 1
                        if (callSuspend { interactions.collect(collector) } == suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            5 -> {
                // Loads messages, outbox and summary of the group into the UI state.
                val viewModel = extraArgument as ChatRoomViewModel
                // groupId and repository are read from the view model on each pass, before label
                // is checked.
                val groupId = viewModel.conversationId
                val repository = viewModel.localStore
                val suspended = COROUTINE_SUSPENDED
                val state = label
                // Labels 0 to 3 are accepted. The loads run in a fixed order: messages before
                // label 1, outbox before label 2 and draft before label 3. The final update needs
                // all three, so earlier results are saved before each later suspension.
                if (state < 0 || state > 3) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                o.getOrThrow()
                // On a fresh start loaded is Unit. On a resume it holds the value of whichever
                // load suspended, and the branch that follows casts it.
                var loaded: Any? = o.getOrThrow()
                if (state == 0) {
                    label = 1
                    loaded = callSuspend { repository.loadMessages(groupId) }
                    if (loaded == suspended) {
                        return suspended
                    }
                }
                val messages: List<*>
                if (state <= 1) {
                    messages = loaded as List<*>
                    // Messages go into receiver because the outbox load may suspend and end this
                    // pass. Example: resumed at label 3, messages come back from receiver, outbox
                    // from argument, and loaded is the draft string.
                    receiver = messages
                    label = 2
                    loaded = callSuspend { repository.loadOutbox(groupId) }
                    if (loaded == suspended) {
                        return suspended
                    }
                } else {
                    messages = receiver as List<*>
                }
                val outbox: List<*>
                if (state <= 2) {
                    outbox = loaded as List<*>
                    receiver = messages
                    argument = outbox
                    label = 3
                    loaded = callSuspend { repository.loadDraft(groupId) }
                    if (loaded == suspended) {
                        return suspended
                    }
                } else {
                    outbox = argument as List<*>
                }
                // The draft result is cast to a non-null String, so a null value fails the cast.
                val summary = loaded as String
                val stateFlow = viewModel.state
                // The copy is rebuilt from the value just read until stateFlow.compareAndSet accepts it.
                // Fields changed by others in the meantime are therefore carried over, not
                // overwritten.
                while (true) {
                    val value = stateFlow.value
                    if (stateFlow.compareAndSet(
                            value,
                            (value as ChatRoomUiState).copy(messages = messages as List<MessageDto>, outboxItems = outbox as List<PendingOutboxItem>, draftText = summary)
                        )
                    ) {
                        break
                    }
                }
                // refresh is a plain call, not a suspension point, and runs only after the cached
                // messages, outbox and draft are in the state.
                viewModel.refresh()
                Unit
            }
            // Discards one outbox item: its local image file is deleted, its clientMessageId goes
            // to ConversationCacheAction id 0 run on Dispatchers.IO, and the outbox is refreshed.
            6 -> {
                val viewModel = extraArgument as ChatRoomViewModel
                val item = argument as PendingOutboxItem
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val localPath = item.localImagePath
                        // A failed or throwing delete is ignored, so a missing file does not stop
                        // the cache step.
                        if (localPath != null) {
                            try {
                                File(localPath).delete()
                            } catch (_: Throwable) {
                            }
                        }
                        val repository = viewModel.localStore
                        val itemId = item.clientMessageId
                        // receiver is cleared before suspending, because after the resume the body
                        // needs only argument and extraArgument.
                        receiver = null
                        label = 1
                        if (callSuspend { withContext(Dispatchers.IO, ConversationCacheAction(repository, itemId, null, 0) as suspend CoroutineScope.() -> Any?) } == suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    // Label 2 means refreshOutbox has already finished, so the resume only
                    // rethrows a failure or returns Unit.
                    2 -> {
                        o.getOrThrow()
                        return Unit
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                receiver = null
                label = 2
                // refreshOutbox starts only after the cache action has completed.
                if (callSuspend { viewModel.refreshOutbox() } == suspended) {
                    return suspended
                }
                Unit
            }
            7 -> {
                // Sends every failed outbox item again.
                val viewModel = extraArgument as ChatRoomViewModel
                val repository = viewModel.localStore
                val suspended = COROUTINE_SUSPENDED
                val iterator: Iterator<*>
                // Labels 0 and 1 load and filter the outbox. Labels 2 to 4 resume partway through
                // one item, with the iterator in receiver and the current item in argument.
                when (val state = label) {
                    0, 1 -> {
                        val loaded: Any?
                        if (state == 0) {
                            o.getOrThrow()
                            label = 1
                            loaded = callSuspend { repository.loadOutbox(viewModel.conversationId) }
                            if (loaded == suspended) {
                                return suspended
                            }
                        } else {
                            o.getOrThrow()
                            loaded = o.getOrThrow()
                        }
                        // Only entries whose sendState is exactly "FAILED" are kept. The list is
                        // built before any update, so items marked SENDING during the loop are not
                        // picked up again.
                        val failed = ArrayList<Any?>()
                        for (entry in loaded as Iterable<*>) {
                            if ((entry as PendingOutboxItem).sendState == "FAILED") {
                                failed.add(entry)
                            }
                        }
                        iterator = failed.iterator()
                    }
                    // A resume at label 2 comes after the update just written, so it refreshes and
                    // then sends. At label 3 only the send is left. Either way, the loop below
                    // continues with the next item from the saved iterator.
                    2, 3 -> {
                        val item = argument as PendingOutboxItem
                        iterator = receiver as Iterator<*>
                        o.getOrThrow()
                        if (state == 2) {
                            receiver = iterator
                            argument = item
                            label = 3
                            if (callSuspend { viewModel.refreshOutbox() } == suspended) {
                                return suspended
                            }
                        }
                        receiver = iterator
                        // argument is cleared before the send because the item is not read after
                        // it; only the iterator must survive.
                        argument = null
                        label = 4
                        if (callSuspend { viewModel.sendOutboxItem(item) } == suspended) {
                            return suspended
                        }
                    }
                    4 -> {
                        iterator = receiver as Iterator<*>
                        o.getOrThrow()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Items are handled one at a time in outbox order, and each send is awaited before
                // the next item is marked. Example: an outbox of A FAILED, B SENT, C FAILED marks
                // and sends A, then C, and leaves B alone.
                while (iterator.hasNext()) {
                    // Each retry copy has sendState "SENDING" and a null errorMessage, and it is
                    // stored before refreshOutbox and sendOutboxItem are called with it.
                    val item = (iterator.next() as PendingOutboxItem).copy(sendState = "SENDING", errorMessage = null)
                    receiver = iterator
                    argument = item
                    label = 2
                    if (callSuspend { repository.updateOutboxItem(item) } == suspended) {
                        return suspended
                    }
                    receiver = iterator
                    argument = item
                    label = 3
                    if (callSuspend { viewModel.refreshOutbox() } == suspended) {
                        return suspended
                    }
                    receiver = iterator
                    argument = null
                    label = 4
                    if (callSuspend { viewModel.sendOutboxItem(item) } == suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Retries one outbox item: it is stored as SENDING with no error, the outbox is
            // refreshed, and then the item is sent.
            8 -> {
                val viewModel = extraArgument as ChatRoomViewModel
                val suspended = COROUTINE_SUSPENDED
                val item: PendingOutboxItem
                when (val state = label) {
                    0, 1 -> {
                        if (state == 0) {
                            o.getOrThrow()
                            // The SENDING copy is kept in receiver, so after a resume the refresh
                            // and send use the updated item, not the original in argument.
                            item = (argument as PendingOutboxItem).copy(sendState = "SENDING", errorMessage = null)
                            val repository = viewModel.localStore
                            receiver = item
                            label = 1
                            if (callSuspend { repository.updateOutboxItem(item) } == suspended) {
                                return suspended
                            }
                        } else {
                            item = receiver as PendingOutboxItem
                            o.getOrThrow()
                        }
                        receiver = item
                        label = 2
                        if (callSuspend { viewModel.refreshOutbox() } == suspended) {
                            return suspended
                        }
                    }
                    2 -> {
                        item = receiver as PendingOutboxItem
                        o.getOrThrow()
                    }
                    // Label 3 means sendOutboxItem has finished, and nothing follows it.
                    3 -> {
                        o.getOrThrow()
                        return Unit
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // receiver is cleared before the last call because no later step reads it.
                receiver = null
                label = 3
                if (callSuspend { viewModel.sendOutboxItem(item) } == suspended) {
                    return suspended
                }
                Unit
            }
            // Stages a picked media attachment: the old staged file is deleted, the state is
            // marked as staging, the loader produces a StageResult, and the state takes either the
            // new draft or an error message.
            9 -> {
                val stateFlow = (argument as ChatRoomViewModel).state
                val suspended = COROUTINE_SUSPENDED
                val picked: Any?
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        // Drops the file of the attachment that is being replaced.
                        val attachment = (stateFlow.value as ChatRoomUiState).stagedMediaDraft
                        if (attachment != null) {
                            val file = attachment.file
                            if (file != null) {
                                try {
                                    file.delete()
                                } catch (_: Throwable) {
                                }
                            }
                        }
                        // isStagingMedia is set and errorBanner cleared before the loader starts.
                        // Both outcomes below set isStagingMedia back to false.
                        while (true) {
                            val value = stateFlow.value
                            if (stateFlow.compareAndSet(
                                    value,
                                    (value as ChatRoomUiState).copy(isStagingMedia = true, errorBanner = null)
                                )
                            ) {
                                break
                            }
                        }
                        // The loader gets this coroutine as its continuation, so if it suspends,
                        // its StageResult comes back as o at label 1. receiver is cleared first
                        // because nothing needs saving.
                        val loader = extraArgument as Function1<Any?, Any?>
                        receiver = null
                        label = 1
                        picked = loader.invoke(this)
                        if (picked == suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        o.getOrThrow()
                        picked = o.getOrThrow()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A value that is not a StageResult fails the cast. A StageResult that is neither
                // ReadyResult nor ErrorResult throws NoWhenBranchMatchedException.
                val outcome = picked as StageResult
                // A ready result stores the new attachment. An ErrorResult stores its message
                // instead, with a different copy mask.
                if (outcome is ReadyResult) {
                    while (true) {
                        val value = stateFlow.value
                        if (stateFlow.compareAndSet(
                                value,
                                (value as ChatRoomUiState).copy(stagedMediaDraft = outcome.draft, isStagingMedia = false)
                            )
                        ) {
                            break
                        }
                    }
                } else {
                    if (outcome !is ErrorResult) {
                        throw NoWhenBranchMatchedException()
                        return null
                    }
                    while (true) {
                        val value = stateFlow.value
                        if (stateFlow.compareAndSet(
                                value,
                                (value as ChatRoomUiState).copy(isStagingMedia = false, errorBanner = outcome.message)
                            )
                        ) {
                            break
                        }
                    }
                }
                Unit
            }
            10 -> {
                // Compresses the picked group picture and uploads it.
                val done = Unit
                // The view model is the fixed receiver, so create copies it rather than taking
                // invoke's first value.
                val viewModel = receiver as ChatRoomViewModel
                val stateFlow = viewModel.state
                val suspended = COROUTINE_SUSPENDED
                val uploadResult: Any?
                when (val state = label) {
                    0, 1 -> {
                        val compressed: Any?
                        if (state == 0) {
                            o.getOrThrow()
                            // isGroupBusy is set and errorBanner cleared before processing. The
                            // paths below that end in an error set isGroupBusy back to false.
                            while (true) {
                                val value = stateFlow.value
                                if (stateFlow.compareAndSet(
                                        value,
                                        (value as ChatRoomUiState).copy(isGroupBusy = true, errorBanner = null)
                                    )
                                ) {
                                    break
                                }
                            }
                            val context = argument as Context
                            val uri = extraArgument as Uri
                            label = 1
                            // The image is processed on Dispatchers.IO with the two limits passed
                            // as given. The result comes back here or, after a suspension, at
                            // label 1.
                            compressed = callSuspend {
                                withContext(Dispatchers.IO) { processAvatarImage(context, uri, 640, 1800000) }
                            }
                            if (compressed == suspended) {
                                return suspended
                            }
                        } else {
                            o.getOrThrow()
                            compressed = o.getOrThrow()
                        }
                        // A null image ends the body with the group-image error banner and
                        // isGroupBusy false, and no upload is attempted.
                        val image = compressed as ProcessedImagePayload?
                        if (image == null) {
                            while (true) {
                                val value = stateFlow.value
                                if (stateFlow.compareAndSet(
                                        value,
                                        (value as ChatRoomUiState).copy(isGroupBusy = false, errorBanner = "Gambar grup gagal diproses atau melebihi batas 2 MB.")
                                    )
                                ) {
                                    break
                                }
                            }
                            return done
                        }
                        // Only the JPEG bytes of the processed image are uploaded, under the view
                        // model's conversationId.
                        val api = viewModel.remote
                        val groupId = viewModel.conversationId
                        val bytes = image.jpegBytes
                        label = 2
                        uploadResult = callSuspend { api.uploadGroupAvatar(groupId, bytes) }
                        if (uploadResult == suspended) {
                            return suspended
                        }
                    }
                    // Label 2 resumes with the upload's ApiResult in o.
                    2 -> {
                        o.getOrThrow()
                        uploadResult = o.getOrThrow()
                    }
                    // Label 3 resumes after onConversationUpdated has finished, so only
                    // refreshGroup remains.
                    3 -> {
                        o.getOrThrow()
                        viewModel.refreshGroup()
                        return done
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val response = uploadResult as ApiResult<*>
                // HttpError and NetworkError both show their message and return without reload. Only
                // a success applies the conversation and then reloads.
                if (response !is Success<*>) {
                    if (response is HttpError) {
                        while (true) {
                            val value = stateFlow.value
                            if (stateFlow.compareAndSet(
                                    value,
                                    (value as ChatRoomUiState).copy(isGroupBusy = false, errorBanner = response.message)
                                )
                            ) {
                                break
                            }
                        }
                        return done
                    }
                    if (response is NetworkError) {
                        while (true) {
                            val value = stateFlow.value
                            if (stateFlow.compareAndSet(
                                    value,
                                    (value as ChatRoomUiState).copy(isGroupBusy = false, errorBanner = response.message)
                                )
                            ) {
                                break
                            }
                        }
                        return done
                    }
                    // Any ApiResult that is neither Success, HttpError nor NetworkError throws
                    // NoWhenBranchMatchedException.
                    throw NoWhenBranchMatchedException()
                    return null
                }
                // The success value must be a ConversationItemDto. It is passed to
                // onConversationUpdated before the group is refreshed.
                val conversation = response.value as ConversationItemDto
                label = 3
                if (callSuspend { viewModel.onConversationUpdated(conversation) } == suspended) {
                    return suspended
                }
                viewModel.refreshGroup()
                done
            }
            // Drives a floating action button's elevation from the interactions of a source,
            // always aiming at the newest interaction still in effect.
            11 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val scope = receiver as CoroutineScope
                        val collected = ArrayList<Interaction>()
                        val interactions = (argument as InteractionSource).interactions
                        val animatable = extraArgument as FloatingActionButtonElevationAnimatable
                        // collected holds the interactions still in effect: Enter, Focus and Press
                        // add themselves, while Exit, Unfocus, Release and Cancel remove the
                        // interaction that began them. After each event, the last entry, or null
                        // when none remains, goes to animateElevation in a newly launched
                        // coroutine; an event of any other type still launches one. Example:
                        // Press, then Enter, then Release leaves only the Enter as target.
                        val collector = FlowCollector<Interaction> { interaction ->
                            when (interaction) {
                                is HoverInteraction.Enter -> collected.add(interaction)
                                is HoverInteraction.Exit -> collected.remove(interaction.enter)
                                is FocusInteraction.Focus -> collected.add(interaction)
                                is FocusInteraction.Unfocus -> collected.remove(interaction.focus)
                                is PressInteraction.Press -> collected.add(interaction)
                                is PressInteraction.Release -> collected.remove(interaction.press)
                                is PressInteraction.Cancel -> collected.remove(interaction.press)
                            }
                            val target = collected.lastOrNull()
                            scope.launch { animatable.animateElevation(target) }
                        }
                        label = 1
                        if (callSuspend { interactions.collect(collector) } == suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            12 -> {
                // Opens a conversation, stores it and shows the refreshed chat list.
                val viewModel = argument as ChatListViewModel
                val suspended = COROUTINE_SUSPENDED
                val state = label
                // Labels 0 to 3 are accepted: label 1 follows openDirectConversation, label 2 the
                // cache task and label 3 the list load.
                if (state < 0 || state > 3) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                o.getOrThrow()
                var loaded: Any? = o.getOrThrow()
                if (state == 0) {
                    val stateFlow = viewModel.uiState
                    while (true) {
                        val value = stateFlow.value
                        // The state is changed through HomeUiState.copyMasked, which takes
                        // explicit values and an int as its last argument. Each of the four calls
                        // in this body passes its own int.
                        if (stateFlow.compareAndSet(
                                value,
                                HomeUiState.copyMasked(
                                    value as HomeUiState, null, null, null, null, null, null, true, false, false,
                                    false, false, false, null, null, false, null, 114559
                                )
                            )
                        ) {
                            break
                        }
                    }
                    val api = viewModel.api
                    val peer = extraArgument as String
                    label = 1
                    loaded = callSuspend { api.openDirectConversation(peer) }
                    if (loaded == suspended) {
                        return suspended
                    }
                }
                val response: ApiResult<*>
                if (state <= 1) {
                    // HttpError and NetworkError both store their message and return at once, with
                    // no caching or reload. Their copyMasked calls differ in the eighth value and
                    // in the last int.
                    response = loaded as ApiResult<*>
                    if (response !is Success<*>) {
                        if (response is HttpError) {
                            val stateFlow = viewModel.uiState
                            while (true) {
                                val value = stateFlow.value
                                if (stateFlow.compareAndSet(
                                        value,
                                        HomeUiState.copyMasked(
                                            value as HomeUiState, null, null, null, null, null, null, false, false,
                                            false, false, false, false, null, response.message, true, null, 81791
                                        )
                                    )
                                ) {
                                    break
                                }
                            }
                            return Unit
                        }
                        if (response is NetworkError) {
                            val stateFlow = viewModel.uiState
                            while (true) {
                                val value = stateFlow.value
                                if (stateFlow.compareAndSet(
                                        value,
                                        HomeUiState.copyMasked(
                                            value as HomeUiState, null, null, null, null, null, null, false, true,
                                            false, false, false, false, null, response.message, true, null, 81535
                                        )
                                    )
                                ) {
                                    break
                                }
                            }
                            return Unit
                        }
                        throw NoWhenBranchMatchedException()
                        return null
                    }
                    // The active conversation id is set from the response before the cache task
                    // runs, so it is already in place even if that task fails.
                    ActiveConversationTracker.activeConversationId = (response.value as ConversationItemDto).id
                    val repository = viewModel.cache
                    val conversation = response.value as ConversationItemDto
                    // The response is saved in receiver because the final update needs its
                    // conversation after two more suspensions.
                    receiver = response
                    label = 2
                    if (callSuspend { withContext(Dispatchers.IO, CacheAndNotificationTask(repository, conversation, null, 5) as suspend CoroutineScope.() -> Any?) } == suspended) {
                        return suspended
                    }
                } else {
                    // At labels 2 and 3 the response comes back from receiver.
                    response = receiver as ApiResult<*>
                }
                // At label 2, loaded holds the cache task's result, which is not used; the list
                // load replaces it. At label 3 this step is skipped and loaded is already the
                // list.
                if (state <= 2) {
                    val repository = viewModel.cache
                    receiver = response
                    label = 3
                    loaded = callSuspend { withContext(Dispatchers.IO, CachedListLoader(repository, null, 0) as suspend CoroutineScope.() -> Any?) }
                    if (loaded == suspended) {
                        return suspended
                    }
                }
                // The list from CachedListLoader is cast to List. At label 3 it is the resumed
                // value.
                val conversations = loaded as List<*>
                val stateFlow = viewModel.uiState
                while (true) {
                    val value = stateFlow.value
                    // The final update selects HomeTab.CHATS with the reloaded conversations and
                    // the opened conversation taken from the saved Success.
                    if (stateFlow.compareAndSet(
                            value,
                            HomeUiState.copyMasked(
                                value as HomeUiState, HomeTab.CHATS, null, conversations as List<ConversationItemDto>, null, null, null,
                                false, false, false, false, false, false, null, null, false,
                                (response as Success<*>).value as ConversationItemDto, 65142
                            )
                        )
                    ) {
                        break
                    }
                }
                // refreshChats is a plain call made after the state already holds the cached list.
                viewModel.refreshChats()
                Unit
            }
            13 -> {
                // Reads the picture from the local file, else downloads it.
                val api = extraArgument as ChatApiService
                // remoteKey and localPath are read on every pass, but only label 0 uses them. The
                // later steps need only api.
                val remoteKey = argument as String?
                val localPath = receiver as String?
                val suspended = COROUTINE_SUSPENDED
                val urlResult: Any?
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        // A local path that passes the isBlank check always wins. The remote key
                        // is never used then, and a missing file returns null.
                        if (localPath != null && !localPath.isBlank()) {
                            // The file is read in full: a buffer of the reported length, a loop
                            // until it is full or the stream ends, and then a check for data past
                            // that length.
                            val file = File(localPath)
                            if (file.exists()) {
                                val stream = FileInputStream(file)
                                val bytes: ByteArray = try {
                                    val length = file.length()
                                    // A length above Int.MAX_VALUE cannot fit in one ByteArray, so
                                    // it fails with OutOfMemoryError before any allocation.
                                    if (length > 2147483647L) {
                                        throw OutOfMemoryError("File $file is too big ($length bytes) to fit in memory.")
                                    }
                                    val size = length.toInt()
                                    var buffer = ByteArray(size)
                                    var remaining = size
                                    var offset = 0
                                    while (remaining > 0) {
                                        val read = stream.read(buffer, offset, remaining)
                                        if (read < 0) {
                                            break
                                        }
                                        remaining -= read
                                        offset += read
                                    }
                                    // A stream that ends early leaves remaining above 0, and the
                                    // buffer is trimmed to the bytes read. Example: a reported
                                    // length of 10 with only 6 bytes available gives a 6-byte
                                    // array.
                                    if (remaining > 0) {
                                        buffer = Arrays.copyOf(buffer, offset)
                                    } else {
                                        // A full buffer is followed by one more read. If that
                                        // returns a byte, the stream holds more than the reported
                                        // length, and the rest is gathered in the overflow stream
                                        // and appended. Example: a reported 10 with 15 bytes
                                        // present gives 10 bytes plus 5 copied from offset 10.
                                        val extra = stream.read()
                                        if (extra != -1) {
                                            val overflow = ExposingBufferByteArrayOutputStream(8193)
                                            overflow.write(extra)
                                            stream.copyTo(overflow)
                                            val total = overflow.size() + size
                                            // The sum wraps below zero once it passes
                                            // Int.MAX_VALUE, which is treated as too big.
                                            if (total < 0) {
                                                throw OutOfMemoryError("File $file is too big to fit in memory.")
                                            }
                                            val overflowBytes = overflow.buffer
                                            buffer = Arrays.copyOf(buffer, total)
                                            overflowBytes.copyInto(buffer, size, 0, overflow.size())
                                        }
                                    }
                                    buffer
                                } catch (e: Throwable) {
                                    // closeFinally closes the stream, and if closing also throws,
                                    // the original error stays the one rethrown.
                                    stream.closeFinally(e)
                                    throw e
                                }
                                // On success the stream is closed normally and the bytes are the
                                // body's result, with no suspension.
                                stream.close()
                                return bytes
                            }
                            return null
                        }
                        // Without a local path, a null remote key returns null, as does one
                        // rejected by isBlank, and no request is made.
                        if (remoteKey == null || remoteKey.isBlank()) {
                            return null
                        }
                        // With no usable local path and a non-blank remote key, the API is asked
                        // for a download URL, which label 1 receives.
                        label = 1
                        urlResult = callSuspend { api.fetchChatMediaDownloadUrl(remoteKey) }
                        if (urlResult == suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        o.getOrThrow()
                        urlResult = o.getOrThrow()
                    }
                    // Label 2 resumes with the downloaded bytes, which may be null, and returns
                    // them as the result.
                    2 -> {
                        o.getOrThrow()
                        return o.getOrThrow() as ByteArray?
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A null URL ends with null. Otherwise the bytes come from CacheAndNotificationTask id 0,
                // and they may also be null.
                val url = urlResult as String? ?: return null
                label = 2
                // CacheAndNotificationTask id 0 runs on Dispatchers.IO with the URL and the API,
                // and its result is cast to ByteArray?.
                val downloaded = callSuspend { withContext(Dispatchers.IO, CacheAndNotificationTask(url, api, null, 0) as suspend CoroutineScope.() -> Any?) }
                if (downloaded == suspended) {
                    return suspended
                }
                downloaded as ByteArray?
            }
            // Runs the Function3 in argument with the scope and the frame clock, passing this
            // coroutine as its continuation. Label 1 then rethrows its failure or gives Unit.
            14 -> {
                var outcome: Any? = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val scope = receiver as CoroutineScope
                        val target = argument as Function3<Any?, Any?, Any?, Any?>
                        val content = extraArgument as MonotonicFrameClock
                        label = 1
                        target.invoke(scope, content, this)
                    }
                    1 -> {
                        o.getOrThrow()
                        outcome = Unit
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                outcome
            }
            // Backs a producer scope: the holder and the scope's context are wrapped in
            // ProduceStateScopeImpl, and the block in argument runs with it as receiver until it
            // returns.
            15 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val scope = receiver as CoroutineScope
                        val block = argument as Function2<Any?, Any?, Any?>
                        val holder = extraArgument as MutableState<Any?>
                        val context = scope.coroutineContext
                        val producer = ProduceStateScopeImpl(holder, context)
                        label = 1
                        if (block.invoke(producer, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            // Copies every value of a flow into a ProduceStateScope, collecting in another context
            // when one is given.
            16 -> {
                val flow = extraArgument as Flow<Any?>
                val context = argument as CoroutineContext
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val producer = receiver as ProduceStateScope<Any?>
                        // When context equals EmptyCoroutineContext the flow is collected directly.
                        // Any other context runs the collection through withContext with that
                        // context. Labels 1 and 2 then finish the same way.
                        if (context == EmptyCoroutineContext) {
                            // Each emitted value is written to producer.value in order, and the
                            // body ends when the flow completes.
                            val collector = FlowCollector<Any?> { producer.value = it }
                            label = 1
                            if (callSuspend { flow.collect(collector) } == suspended) {
                                return suspended
                            }
                        } else {
                            val block: suspend CoroutineScope.() -> Unit = { flow.collect { producer.value = it } }
                            label = 2
                            if (callSuspend { withContext(context, block) } == suspended) {
                                return suspended
                            }
                        }
                    }
                    1, 2 -> o.getOrThrow()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            // Emits one interaction into a MutableInteractionSource and then disposes an optional
            // handle.
            17 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val interactions = receiver as MutableInteractionSource
                        val interaction = argument as Interaction
                        label = 1
                        // If emit fails or is cancelled, the exception leaves the body before
                        // dispose is reached.
                        if (callSuspend { interactions.emit(interaction) } == suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A null handle is allowed. Disposal happens only after interactions.emit has
                // returned normally.
                val handle = extraArgument as DisposableHandle?
                handle?.dispose()
                Unit
            }
            // Brackets a scroll block with isScrollingState: true while the block runs, false when
            // it ends, normally or with an error.
            18 -> {
                val inProgress = (argument as DefaultScrollableState).isScrollingState
                val suspended = COROUTINE_SUSPENDED
                val state = label
                if (state != 0 && state != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (state == 0) {
                    o.getOrThrow()
                    val scope = receiver as ScrollScope
                    // The flag is set before the block is invoked, so it is already true when the
                    // block's first step runs.
                    inProgress.value = true
                    try {
                        val block = extraArgument as Function2<Any?, Any?, Any?>
                        label = 1
                        if (block.invoke(scope, this) == suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        inProgress.value = false
                        throw e
                    }
                } else {
                    // A failure delivered on resume also clears the flag before being rethrown, so
                    // a cancellation during a suspended scroll does not leave it set.
                    try {
                        o.getOrThrow()
                    } catch (e: Throwable) {
                        inProgress.value = false
                        throw e
                    }
                }
                inProgress.value = false
                Unit
            }
            // Runs a scroll block under the state's scrollMutex with the given MutatePriority. The
            // block is wrapped in the id-18 body so that isScrollingState follows it.
            19 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val node = receiver as DefaultScrollableState
                        val overscroll = node.scrollMutex
                        val scrollLogic = node.scrollScope
                        val mutex = argument as MutatePriority
                        val block = extraArgument as Function2<*, *, *>
                        // The id-18 body gets node and block here. Its receiver is filled with the
                        // scope when it is invoked through create.
                        val task = SuspendTaskCoroutine(node, block, null, 18)
                        label = 1
                        // mutateWith gets scrollScope as the receiver for the task, and the task
                        // is passed as a suspend ScrollScope lambda.
                        if (callSuspend { overscroll.mutateWith(scrollLogic, mutex, task as suspend ScrollScope.() -> Unit) } == suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            // Turns drag events into nested scrolling: the block in argument gets a callback that
            // applies each DragDelta through the scope in receiver.
            20 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val scope = receiver as NestedScrollScope
                        val target = argument as Function2<Any?, Any?, Any?>
                        val owner = extraArgument as ScrollingLogic
                        // Each delta is reduced to owner's single axis by singleAxisOffset, then
                        // applied with scrollByWithOverscroll as NestedScrollSource.UserInput.
                        val wrapper: (DragEvent.DragDelta) -> Unit = { dragDelta ->
                            scope.scrollByWithOverscroll(with(owner) { dragDelta.delta.singleAxisOffset() }, NestedScrollSource.UserInput)
                        }
                        label = 1
                        if (target.invoke(wrapper, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            // Runs a block on the ScrollingLogic's nested scroll scope, with the ScrollScope from
            // receiver installed as outerStateScope.
            21 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val scope = receiver as ScrollScope
                        val node = argument as ScrollingLogic
                        // node.outerStateScope is assigned before the block starts, so the block
                        // already sees the new scope.
                        node.outerStateScope = scope
                        // The block receives nestedScrollScope, not the ScrollScope from receiver.
                        val block = extraArgument as Function2<Any?, Any?, Any?>
                        val current = node.nestedScrollScope
                        label = 1
                        if (block.invoke(current, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            22 -> loadWithTimestamp(o)
            23 -> bringIntoView(o)
            24 -> consumeChannel(o)
            25 -> playRingbackTone(o)
            else -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        o.getOrThrow()
                        val pointerScope = receiver as PointerInputScope
                        val manager = argument as TextDragObserver
                        val observer = extraArgument as TextFieldSelectionManager
                        // Both children start UNDISPATCHED, so each runs until its first
                        // suspension before coroutineScope goes on. coroutineScope returns only
                        // when both have finished, and a failure in one cancels the other.
                        val block: suspend CoroutineScope.() -> Unit = {
                            launch(start = CoroutineStart.UNDISPATCHED) { pointerScope.detectDownAndDragGesturesWithObserver(manager) }
                            launch(start = CoroutineStart.UNDISPATCHED) { pointerScope.detectTapGestures(onTap = { observer.showSelectionToolbar() }) }
                        }
                        label = 1
                        if (callSuspend { coroutineScope(block) } == suspended) {
                            return suspended
                        }
                    }
                    1 -> o.getOrThrow()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
        }
    }

    /**
     * Calls the press handler with the gesture scope and the pointer change's position, with this
     * coroutine as continuation. Label 1 then rethrows its failure or gives Unit.
     */
    private fun loadWithTimestamp(o: Result<Any?>): Any? {
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            o.getOrThrow()
        } else {
            o.getOrThrow()
            val block = receiver as Function3<Any?, Any?, Any?, Any?>
            val scope = argument as PressGestureScope
            val position = (extraArgument as PointerInputChange).position
            val offset: Offset = position
            label = 1
            val outcome = block.invoke(scope, offset, this)
            val suspended = COROUTINE_SUSPENDED
            if (outcome == suspended) {
                return suspended
            }
        }
        return Unit
    }

    /**
     * Asks the ContentInViewNode behind the responder to bring a child's bounds into view, and
     * suspends until that request is resumed or cancelled. If the bounds are unknown or already as
     * visible as they can be, it returns at once.
     */
    private fun bringIntoView(o: Result<Any?>): Any? {
        val responder = receiver as BringIntoViewResponderNode
        val state = label
        val done = Unit
        if (state != 0) {
            if (state == 1) {
                o.getOrThrow()
                return done
            }
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        o.getOrThrow()
        // responder.responder must be a ContentInViewNode, and any other type fails the cast.
        val node = responder.responder as ContentInViewNode
        val childCoordinates = argument as LayoutCoordinates
        // The child's bounds in the responder's coordinates, or null once either is detached.
        val boundsProvider = {
            if (!responder.isAttached || !childCoordinates.isAttached) {
                null
            } else {
                // When the bounds lambda returns null, the whole child is used, as a rect of its
                // size at the origin. The rect is then moved by the child's top-left in the
                // responder's space. Example: a 100 by 40 child at (20, 300) with no explicit
                // bounds gives Rect(20, 300, 120, 340).
                val rect = (extraArgument as Function0<Rect?>).invoke() ?: childCoordinates.size.toSize().toRect()
                rect.translate(responder.requireLayoutCoordinates().localBoundingBoxOf(childCoordinates, false).topLeft)
            }
        }
        label = 1
        // label is set before the bounds are read. Once a suspension happens, the next call to invokeSuspend
        // takes the label-1 return.
        val bounds = boundsProvider.invoke() as Rect?
        val suspended = COROUTINE_SUSPENDED
        // A request is queued only when bounds exist and isMaxVisible is false for the node's
        // viewport. Otherwise outcome is Unit and nothing suspends.
        var outcome: Any?
        if (bounds != null && !with(node) { bounds.isMaxVisible(node.viewportSize) }) {
            // The continuation wraps the intercepted form of this coroutine, so completion resumes
            // through the dispatcher. initCancellability links it to the job's cancellation.
            val continuation = CancellableContinuationImpl<Unit>(this.intercepted(), 1)
            continuation.initCancellability()
            // The request holds boundsProvider itself rather than a fixed rect, so each later read
            // gets the bounds current at that moment.
            val request = ContentInViewNode.Request(boundsProvider, continuation)
            val queue = node.bringIntoViewRequests
            val requests = queue.requests
            // The bounds are read again. If either side has become detached they are null, and the
            // continuation is resumed at once with Unit.
            val requestBounds = boundsProvider.invoke() as Rect?
            if (requestBounds == null) {
                continuation.resumeWith(Result.success(done))
            } else {
                // A cancelled request removes itself from the queue.
                continuation.invokeOnCancellation { queue.requests.remove(request) }
                // Queues the request behind the newest one that already contains it.
                var index = (0..requests.size - 1).last
                var inserted = false
                // The scan runs from the newest request down to index 0. An empty queue gives
                // index -1, and the scan is skipped.
                if (index >= 0) {
                    while (true) {
                        val other = (requests.content[index] as ContentInViewNode.Request).currentBounds.invoke() as Rect?
                        if (other != null) {
                            val intersection = requestBounds.intersect(other)
                            // When the new bounds lie wholly inside an existing request's bounds,
                            // the new request goes right after it and the scan stops. Example:
                            // existing (0, 0, 100, 100) at index 0 and new (10, 10, 50, 50)
                            // intersect to the new rect, so the new request is inserted at index
                            // 1.
                            if (intersection == requestBounds) {
                                requests.add(index + 1, request)
                                inserted = true
                                break
                            }
                            // When the existing bounds are not inside the new ones either, a
                            // CancellationException with the message below is created. The loop
                            // below cancels that request's continuation once, and only when index
                            // is the last position.
                            if (intersection != other) {
                                val cancellation =
                                    CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                var last = requests.size - 1
                                if (last <= index) {
                                    while (true) {
                                        (requests.content[index] as ContentInViewNode.Request).continuation.cancel(cancellation)
                                        if (last == index) {
                                            break
                                        }
                                        last++
                                    }
                                }
                            }
                        }
                        // Reaching index 0 without finding a containing request ends the scan.
                        if (index == 0) {
                            break
                        }
                        index--
                    }
                }
                // With no request containing it, the new request goes to the front of the queue.
                if (!inserted) {
                    requests.add(0, request)
                }
                // The animation is launched only if none is running already, so a running one is
                // not started twice.
                if (!node.isAnimationRunning) {
                    node.launchAnimation()
                }
            }
            // getResult gives COROUTINE_SUSPENDED while the request is open. Any other value,
            // including the Unit from an immediate resume, becomes Unit.
            outcome = continuation.getResult()
            if (outcome != suspended) {
                outcome = done
            }
        } else {
            outcome = done
        }
        if (outcome == suspended) {
            return suspended
        }
        return done
    }

    /**
     * Drains a signal channel and, for each signal, applies pending global snapshot changes. The
     * channel is cancelled when the loop ends for any reason.
     */
    private fun consumeChannel(o: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = label
        val channel: ReceiveChannel<Any?>
        if (state == 0) {
            o.getOrThrow()
            // On a fresh start the channel comes from extraArgument. On a resume it comes from
            // receiver, where it was saved together with the iterator in argument.
            channel = extraArgument as ReceiveChannel<Any?>
        } else if (state == 1) {
            channel = receiver as ReceiveChannel<Any?>
        } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        try {
            val iterator: ChannelIterator<Any?>
            // At label 1, hasNext is the resumed Boolean from the suspended hasNext call. At label
            // 0 it is overwritten before use.
            var hasNext: Any? = o.getOrThrow()
            if (state == 0) {
                iterator = channel.iterator()
                receiver = channel
                argument = iterator
                label = 1
                hasNext = callSuspend { iterator.hasNext() }
                if (hasNext == suspended) {
                    return suspended
                }
            } else {
                iterator = argument as ChannelIterator<Any?>
                o.getOrThrow()
            }
            while (hasNext as Boolean) {
                // The received element is discarded; only its arrival matters.
                iterator.next()
                // sent is cleared before the modified set is checked, not after.
                GlobalSnapshotManager.sent.set(false)
                // Applies pending snapshot changes once per received signal.
                var pendingChanges = false
                // The modified set of the current global snapshot is read under the snapshot lock.
                // advanceGlobalSnapshot is called outside the lock, and only when that set is
                // non-empty.
                synchronized(lock) {
                    val changed = (currentGlobalSnapshot.get() as GlobalSnapshot).modified
                    if (changed != null && changed.isNotEmpty()) {
                        pendingChanges = true
                    }
                }
                if (pendingChanges) {
                    advanceGlobalSnapshot()
                }
                receiver = channel
                argument = iterator
                label = 1
                hasNext = callSuspend { iterator.hasNext() }
                if (hasNext == suspended) {
                    return suspended
                }
            }
        } catch (e: Throwable) {
            // A CancellationException is passed to channel.cancel unchanged. Any other error is wrapped
            // with the original as cause. Either way the original error is rethrown afterwards.
            var cancellation: CancellationException? = null
            if (e is CancellationException) {
                cancellation = e
            }
            if (cancellation == null) {
                cancellation = CancellationException("Channel was consumed, consumer had failed")
                cancellation.initCause(e)
            }
            channel.cancel(cancellation)
            throw e
        }
        // A normal end, when hasNext is false, still cancels the channel, with a null cause.
        channel.cancel(null)
        return Unit
    }

    /**
     * Plays the ringback tone while the CallManager's call stays in OUTGOING_RINGING and the scope
     * is active, and stops and releases the ToneGenerator on every exit after it is created.
     */
    private fun playRingbackTone(o: Result<Any?>): Any? {
        val scope = receiver as CoroutineScope
        val state = label
        val tone: ToneGenerator
        when (state) {
            0 -> {
                o.getOrThrow()
                val created: ToneGenerator? = try {
                    // A failure to create the ToneGenerator is caught, and the body returns Unit
                    // without playing anything.
                    ToneGenerator(0, 65)
                } catch (e: Throwable) {
                    null
                }
                tone = created ?: return Unit
            }
            // On resume the generator comes back from argument, where it was saved before delay.
            1 -> tone = argument as ToneGenerator
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Repeats the ringback tone while the outgoing call is still ringing.
        try {
            if (state == 1) {
                o.getOrThrow()
            }
            // The phase is read from the CallManager state before every tone, so leaving
            // OUTGOING_RINGING or cancelling the scope ends the loop within one delay.
            while (scope.isActive &&
                ((extraArgument as CallManager).state.value as CallUiState).phase == CallStatus.OUTGOING_RINGING
            ) {
                try {
                    // Each pass plays an 1100 ms tone, then calls delay(2800L). That leaves
                    // about 1700 ms of silence before the next tone. An error from startTone skips
                    // one tone without ending the loop.
                    tone.startTone(23, 1100)
                } catch (_: Throwable) {
                }
                // The scope and the tone are saved before delay because the resume needs both.
                receiver = scope
                argument = tone
                label = 1
                val waited = callSuspend { delay(2800L) }
                val suspended = COROUTINE_SUSPENDED
                if (waited == suspended) {
                    return suspended
                }
            }
        } catch (e: Throwable) {
            // Any failure, including a cancellation during delay, stops and releases the generator
            // before being rethrown. Errors from stopTone and release are ignored, so the original
            // failure is the one thrown.
            try {
                tone.stopTone()
            } catch (_: Throwable) {
            }
            try {
                tone.release()
            } catch (_: Throwable) {
            }
            throw e
        }
        // The normal end, when the loop condition fails, runs the same stop and release.
        try {
            tone.stopTone()
        } catch (_: Throwable) {
        }
        try {
            tone.release()
        } catch (_: Throwable) {
        }
        return Unit
    }
}

/*
 * Bundles many zero-argument actions behind one function-reference type, where invoke switches on
 * id and casts the stored receiver to the type that branch expects. Id 0 flushes pending focus
 * invalidations in three fixed passes: focus-properties nodes, then focus-event nodes, then focus
 * targets. focusTargetNodes and invalidatedTargets carry results from earlier passes into later
 * ones, so the passes cannot be reordered. The other ids forward to call controls, the chat room,
 * the chat list, the splash screen and view content capture, mostly by replacing StateFlow values
 * through update with copied state. Every branch returns Unit except the content-capture one,
 * which returns a session wrapper or null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package focus

import android.os.Build
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.addLayoutNodeChildren
import androidx.compose.ui.node.pop
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusPropertiesModifierNode
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.getFocusState
import androidx.compose.ui.focus.refreshFocusEventNodes
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.lifecycle.viewModelScope
import app.lorsarel.privatechat.core.model.PendingOutboxItem
import app.call.CallManager
import app.call.CallUiState
import call.CameraSwitchHandler
import home.ChatListViewModel
import home.HomeUiState
import app.conversation.sync.ChatRoomUiState
import app.conversation.sync.ChatRoomViewModel
import app.conversation.sync.LoadHistoryAction
import notification.ActiveConversationTracker
import androidx.compose.ui.platform.coreshims.ContentCaptureSessionCompat
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.data.CacheAndNotificationTask
import app.auth.AuthUiState
import app.auth.SplashViewModel
import app.auth.StartupState
import chat.ChatSuspendLambda
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.ui.platform.coreshims.ViewCompatShims
import java.util.UUID

/**
 * Bound function reference whose [invoke] runs the action selected by [id] on the reference's receiver.
 *
 * The `copyMasked` calls copy a state object: fields whose bit is set in the last argument keep
 * their current value, the others take the value passed.
 */
class FocusActionDispatcher : kotlin.jvm.internal.FunctionReferenceImpl, () -> Any? {
    /**
     * Selects the branch in invoke. The name and signature given to the superclass do not take
     * part in dispatch.
     */
    @JvmField
    val id: Int

    /**
     * Builds a bound reference on a chat room view model. Name and signature are chosen from id
     * for ids 15 to 18. Any other id, such as 13 or 14, is described as toggleBlockPeer, while
     * invoke still runs whatever branch that id selects.
     */
    constructor(chatRoomViewModel: ChatRoomViewModel, id: Int) : super(
        0,
        chatRoomViewModel,
        ChatRoomViewModel::class.java,
        when (id) {
            15 -> "clearReplyTarget"
            16 -> "cancelVoiceNoteRecording"
            17 -> "sendCurrentDraftText"
            18 -> "discardStagedMedia"
            else -> "toggleBlockPeer"
        },
        when (id) {
            15 -> "clearReplyTarget()V"
            16 -> "cancelVoiceNoteRecording()V"
            17 -> "sendCurrentDraftText()V"
            18 -> "discardStagedMedia()V"
            else -> "toggleBlockPeer()V"
        },
        0
    ) {
        this.id = id
    }

    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int,
        id: Int
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.id = id
    }

    /**
     * Dispatches purely on id. Each branch casts receiver with as, so a receiver of the wrong type
     * fails with ClassCastException before any work is done.
     */
    override fun invoke(): Any? {
        when (id) {

            // The receiver holds the three pending node sets plus the invalidated-target set. Pass
            // 1 only adds to focusTargetNodes, pass 2 reads it and fills invalidatedTargets, and
            // pass 3 consumes both.
            0 -> {
                val focusTransaction = receiver as androidx.compose.ui.focus.FocusInvalidationManager
                // One shared Inactive value is sent to event nodes that are detached or that find
                // no focus target.
                val inactive = FocusStateImpl.Inactive
                val focusEventNodes = focusTransaction.focusEventNodes
                // Filled in pass 2 with targets whose event was postponed. Pass 3 reads it to
                // force a refresh even when the target's state did not change.
                val invalidatedTargets = focusTransaction.focusTargetsWithInvalidatedFocusEvents
                val focusTargetNodes = focusTransaction.focusTargetNodes
                val focusPropertiesNodes = focusTransaction.focusPropertiesNodes

                // Each pass walks a scatter set: every metadata long holds eight slot bytes,
                // a byte below 0x80 marks a full slot.
                // Pass 1: collect the focus targets at and below each focus properties node.
                val focusPropertiesObjectList = focusPropertiesNodes.elements
                val focusPropertiesControlArray = focusPropertiesNodes.metadata
                // The last long of metadata is not visited as a group. With a metadata array of
                // size 1 this is -1, and the whole pass is skipped.
                val focusPropertiesLastIndex = focusPropertiesControlArray.size - 2
                if (focusPropertiesLastIndex >= 0) {
                    var focusPropertiesIndex = 0
                    while (true) {
                        var focusPropertiesSlot = focusPropertiesControlArray[focusPropertiesIndex]
                        val focusPropertiesSlot_ = focusPropertiesSlot.inv()
                        val focusPropertiesRotatedSlot = focusPropertiesSlot_ shl 7
                        // True when at least one of the eight bytes in this group can be a full
                        // slot. Groups holding only empty or deleted slots are skipped entirely.
                        if (focusPropertiesRotatedSlot and focusPropertiesSlot and -9187201950435737472 != -9187201950435737472) {
                            // Works out how many slots of this group to scan. Any group before the
                            // last scans 8, and the last group scans 7. For example, with
                            // lastIndex 2, group 0 gives (0 - 2).inv() = 1, ushr 31 gives 0, so 8
                            // slots; group 2 gives 0.inv() = -1, ushr 31 gives 1, so 7 slots.
                            val focusPropertiesFind = focusPropertiesIndex - focusPropertiesLastIndex
                            val focusPropertiesFindShr = focusPropertiesFind.inv() ushr 31
                            val focusPropertiesFindAnd = 8 - focusPropertiesFindShr
                            for (i2 in 0 until focusPropertiesFindAnd) {
                                val focusPropertiesSlot2 = focusPropertiesSlot and 255L
                                if (focusPropertiesSlot2 < 128L) {
                                    // Each group covers eight element slots, so group 2, byte 5
                                    // reads elements[21].
                                    val focusPropertiesRotatedSlot2 = (focusPropertiesIndex shl 3) + i2
                                    val focusPropertiesInnerValue = focusPropertiesObjectList[focusPropertiesRotatedSlot2] as FocusPropertiesModifierNode
                                    val focusPropertiesNodeWithObserveFocusProperties = focusPropertiesInnerValue as Modifier.Node
                                    // Starts at the node itself and walks its own delegate chain
                                    // before visiting any children. A detached properties node
                                    // contributes no targets.
                                    var child: Modifier.Node? = focusPropertiesNodeWithObserveFocusProperties.node
                                    if (child!!.isAttached) {
                                        var queueCurrentDelegates: MutableVector<Modifier.Node>? = null
                                        while (child != null) {
                                            // A target is recorded, and the walk then moves on to
                                            // the next queued delegate rather than into the
                                            // target's delegates.
                                            if (child is FocusTargetNode) {
                                                focusTargetNodes.add(child)
                                            } else if (child.kindSet and 1024 != 0 && child is DelegatingNode) {
                                                var delegate: Modifier.Node? = child.delegate
                                                var count = 0
                                                while (delegate != null) {
                                                    if (delegate.kindSet and 1024 != 0) {
                                                        ++count
                                                        // The first matching delegate replaces the current
                                                        // node directly, so no queue is allocated when there
                                                        // is only one.
                                                        if (count == 1) {
                                                            child = delegate
                                                        } else {
                                                            // From the second match onward, the held first match
                                                            // and each later one go onto the lazily created
                                                            // queue, so every match is visited.
                                                            if (queueCurrentDelegates == null) {
                                                                queueCurrentDelegates = mutableVectorOf()
                                                            }
                                                            if (child != null) {
                                                                queueCurrentDelegates.add(child)
                                                                child = null
                                                            }
                                                            queueCurrentDelegates.add(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.child
                                                }
                                                // With exactly one match, the loop continues on that
                                                // delegate in place instead of popping.
                                                if (count == 1) {
                                                    continue
                                                }
                                            }
                                            // Takes the next queued delegate. The loop ends once
                                            // pop yields null.
                                            child = queueCurrentDelegates.pop()
                                        }
                                        // Visits the children depth-first, using a stack of
                                        // modifier nodes. When the node's own chain ends, the walk
                                        // falls back to the layout node's children.
                                        val selfNode = focusPropertiesNodeWithObserveFocusProperties.node
                                        if (!selfNode.isAttached) {
                                            throwIllegalStateException("visitChildren called on an unattached node")
                                            return null
                                        }
                                        val stack = mutableVectorOf<Modifier.Node>()
                                        val child2 = selfNode.child
                                        if (child2 == null) {
                                            stack.addLayoutNodeChildren(selfNode)
                                        } else {
                                            stack.add(child2)
                                        }
                                        while (stack.isNotEmpty()) {
                                            var childInner: Modifier.Node? = stack.removeAt(stack.size - 1)
                                            // A node whose aggregate kind set lacks the 1024 bit
                                            // has no matching node anywhere in its chain. Its
                                            // layout children are pushed straight away without
                                            // walking the chain.
                                            if (childInner.aggregateChildKindSet and 1024 == 0) {
                                                stack.addLayoutNodeChildren(childInner)
                                                continue
                                            }
                                            // Walks down the modifier chain to the first node
                                            // carrying the bit and expands only that node and its
                                            // delegates.
                                            while (childInner != null) {
                                                if (childInner.kindSet and 1024 != 0) {
                                                    var innerQueue: MutableVector<Modifier.Node>? = null
                                                    while (childInner != null) {
                                                        if (childInner is FocusTargetNode) {
                                                            focusTargetNodes.add(childInner)
                                                        } else if (childInner.kindSet and 1024 != 0 && childInner is DelegatingNode) {
                                                            var delegate: Modifier.Node? = childInner.delegate
                                                            var count = 0
                                                            while (delegate != null) {
                                                                if (delegate.kindSet and 1024 != 0) {
                                                                    ++count
                                                                    if (count == 1) {
                                                                        childInner = delegate
                                                                    } else {
                                                                        if (innerQueue == null) {
                                                                            innerQueue = mutableVectorOf()
                                                                        }
                                                                        if (childInner != null) {
                                                                            innerQueue.add(childInner)
                                                                            childInner = null
                                                                        }
                                                                        innerQueue.add(delegate)
                                                                    }
                                                                }
                                                                delegate = delegate.child
                                                            }
                                                            if (count == 1) {
                                                                continue
                                                            }
                                                        }
                                                        childInner = innerQueue.pop()
                                                    }
                                                    // Stops this branch after its first matching node.
                                                    // The nodes below it in that branch are not visited
                                                    // by this walk.
                                                    break
                                                }
                                                childInner = childInner.child
                                            }
                                        }
                                    }
                                }
                                // Moves the next slot's byte into the low eight bits for the next
                                // check.
                                focusPropertiesSlot = focusPropertiesSlot shr 8
                            }
                            // A short group is the last one, so the scan ends here.
                            if (focusPropertiesFindAnd != 8) {
                                break
                            }
                        }
                        // Stops after the last group even when the mask test skipped it.
                        if (focusPropertiesIndex == focusPropertiesLastIndex) break
                        ++focusPropertiesIndex
                    }
                }
                // Cleared once consumed. The emptiness checks at the end detect nodes added after
                // this point.
                focusPropertiesNodes.clear()

                // Pass 2: send each focus event node the state of the focus targets at and below it.
                val focusEventObjectList = focusEventNodes.elements
                val focusEventControlArray = focusEventNodes.metadata
                val focusEventLastIndex = focusEventControlArray.size - 2
                if (focusEventLastIndex >= 0) {
                    var focusEventIndex = 0
                    while (true) {
                        var focusEventSlot = focusEventControlArray[focusEventIndex]
                        if (focusEventSlot.inv() shl 7 and focusEventSlot and -9187201950435737472 != -9187201950435737472) {
                            val focusEventSlotCount = 8 - ((focusEventIndex - focusEventLastIndex).inv() ushr 31)
                            for (slotOffset in 0 until focusEventSlotCount) {
                                if ((focusEventSlot and 255L) < 128L) {
                                    // The slot index is computed the same way as in pass 1.
                                    val focusEventNode = focusEventObjectList[(focusEventIndex shl 3) + slotOffset] as FocusEventModifierNode
                                    val focusEventModifierNode = focusEventNode as Modifier.Node
                                    var node: Modifier.Node? = focusEventModifierNode.node
                                    // A detached event node gets Inactive and skips the child
                                    // walk.
                                    if (!node!!.isAttached) {
                                        focusEventNode.onFocusEvent(inactive)
                                    } else {
                                        var foundTarget: FocusTargetNode? = null
                                        var queueCurrentDelegates: MutableVector<Modifier.Node>? = null
                                        var needsFocusEvent = true
                                        // Set when a second target turns up anywhere in the self
                                        // walk or the child walk. It switches the state source to
                                        // getFocusState().
                                        var hasMultipleTargets = false
                                        while (node != null) {
                                            if (node is FocusTargetNode) {
                                                if (foundTarget != null) {
                                                    hasMultipleTargets = true
                                                }
                                                // A target queued for pass 3 will refresh its own
                                                // event nodes there. The event for this node is
                                                // therefore postponed and the target is remembered
                                                // in invalidatedTargets.
                                                if (focusTargetNodes.contains(node)) {
                                                    invalidatedTargets.add(node)
                                                    needsFocusEvent = false
                                                }
                                                foundTarget = node
                                            } else if (node.kindSet and 1024 != 0 && node is DelegatingNode) {
                                                var delegate: Modifier.Node? = node.delegate
                                                var count = 0
                                                while (delegate != null) {
                                                    if (delegate.kindSet and 1024 != 0) {
                                                        ++count
                                                        if (count == 1) {
                                                            node = delegate
                                                        } else {
                                                            if (queueCurrentDelegates == null) {
                                                                queueCurrentDelegates = mutableVectorOf()
                                                            }
                                                            if (node != null) {
                                                                queueCurrentDelegates.add(node)
                                                                node = null
                                                            }
                                                            queueCurrentDelegates.add(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.child
                                                }
                                                if (count == 1) {
                                                    continue
                                                }
                                            }
                                            node = queueCurrentDelegates.pop()
                                        }
                                        // Runs the same child walk as pass 1, except that targets
                                        // are inspected here instead of collected.
                                        val selfNode = focusEventModifierNode.node
                                        if (!selfNode.isAttached) {
                                            throwIllegalStateException("visitChildren called on an unattached node")
                                            return null
                                        }
                                        val stack = mutableVectorOf<Modifier.Node>()
                                        val firstChild = selfNode.child
                                        if (firstChild == null) {
                                            stack.addLayoutNodeChildren(selfNode)
                                        } else {
                                            stack.add(firstChild)
                                        }
                                        while (stack.isNotEmpty()) {
                                            var childInner: Modifier.Node? = stack.removeAt(stack.size - 1)
                                            if (childInner.aggregateChildKindSet and 1024 == 0) {
                                                stack.addLayoutNodeChildren(childInner)
                                            } else {
                                                while (childInner != null) {
                                                    if (childInner.kindSet and 1024 != 0) {
                                                        var innerQueue: MutableVector<Modifier.Node>? = null
                                                        while (childInner != null) {
                                                            if (childInner is FocusTargetNode) {
                                                                if (foundTarget != null) {
                                                                    hasMultipleTargets = true
                                                                }
                                                                if (focusTargetNodes.contains(childInner)) {
                                                                    invalidatedTargets.add(childInner)
                                                                    needsFocusEvent = false
                                                                }
                                                                foundTarget = childInner
                                                            } else if (childInner.kindSet and 1024 != 0 && childInner is DelegatingNode) {
                                                                var delegate: Modifier.Node? = childInner.delegate
                                                                var count = 0
                                                                while (delegate != null) {
                                                                    if (delegate.kindSet and 1024 != 0) {
                                                                        ++count
                                                                        if (count == 1) {
                                                                            childInner = delegate
                                                                        } else {
                                                                            if (innerQueue == null) {
                                                                                innerQueue = mutableVectorOf()
                                                                            }
                                                                            if (childInner != null) {
                                                                                innerQueue.add(childInner)
                                                                                childInner = null
                                                                            }
                                                                            innerQueue.add(delegate)
                                                                        }
                                                                    }
                                                                    delegate = delegate.child
                                                                }
                                                                if (count == 1) {
                                                                    continue
                                                                }
                                                            }
                                                            childInner = innerQueue.pop()
                                                        }
                                                        break
                                                    }
                                                    childInner = childInner.child
                                                }
                                            }
                                        }
                                        // With several targets the state comes from
                                        // getFocusState(). With one target it is that target's
                                        // state, and with none it is Inactive.
                                        if (needsFocusEvent) {
                                            val focusState = if (hasMultipleTargets) {
                                                focusEventNode.getFocusState()
                                            } else if (foundTarget != null) {
                                                foundTarget.focusState
                                            } else {
                                                inactive
                                            }
                                            focusEventNode.onFocusEvent(focusState)
                                        }
                                    }
                                }
                                // Shifts in the next slot byte, the same way as in pass 1.
                                focusEventSlot = focusEventSlot shr 8
                            }
                            if (focusEventSlotCount != 8) {
                                break
                            }
                        }
                        if (focusEventIndex == focusEventLastIndex) break
                        ++focusEventIndex
                    }
                }
                // Cleared after delivery so the final check can detect event nodes added later.
                focusEventNodes.clear()

                // Pass 3: refresh the focus targets and notify event nodes where the state changed.
                val focusTargetObjectList = focusTargetNodes.elements
                val focusTargetControlArray = focusTargetNodes.metadata
                val focusTargetLastIndex = focusTargetControlArray.size - 2
                if (focusTargetLastIndex >= 0) {
                    var focusTargetIndex = 0
                    while (true) {
                        var focusTargetSlot = focusTargetControlArray[focusTargetIndex]
                        if (focusTargetSlot.inv() shl 7 and focusTargetSlot and -9187201950435737472 != -9187201950435737472) {
                            val focusTargetSlotCount = 8 - ((focusTargetIndex - focusTargetLastIndex).inv() ushr 31)
                            for (slotOffset in 0 until focusTargetSlotCount) {
                                if ((focusTargetSlot and 255L) < 128L) {
                                    val focusTargetNode = focusTargetObjectList[(focusTargetIndex shl 3) + slotOffset] as FocusTargetNode
                                    // Detached targets are skipped and not refreshed.
                                    if (focusTargetNode.isAttached) {
                                        // Read before invalidateFocus so a change of state
                                        // can be detected.
                                        val oldFocusState = focusTargetNode.focusState
                                        // Recomputes the target's focus state from its current
                                        // properties.
                                        focusTargetNode.invalidateFocus()
                                        // Refreshes when the state changed, or when pass 2
                                        // postponed an event for this target. For example, an
                                        // unchanged Active target that is found in
                                        // invalidatedTargets still notifies its event nodes.
                                        if (oldFocusState != focusTargetNode.focusState || invalidatedTargets.contains(focusTargetNode)) {
                                            focusTargetNode.refreshFocusEventNodes()
                                        }
                                    }
                                }
                                focusTargetSlot = focusTargetSlot shr 8
                            }
                            if (focusTargetSlotCount != 8) {
                                break
                            }
                        }
                        if (focusTargetIndex == focusTargetLastIndex) break
                        ++focusTargetIndex
                    }
                }
                // Both sets are emptied before invalidateOwnerFocusState runs.
                focusTargetNodes.clear()
                // Emptied together with focusTargetNodes so the next flush starts with no leftover
                // postponed targets.
                invalidatedTargets.clear()
                // Notifies the owner only after all three passes and the clears.
                focusTransaction.invalidateOwnerFocusState.invoke()
                // All three sets were cleared above, so any element found here was added during
                // this flush, including by the owner callback. Each set gets its own error
                // message.
                if (!focusPropertiesNodes.isEmpty()) {
                    throwIllegalStateException("Unprocessed FocusProperties nodes")
                }
                if (!focusEventNodes.isEmpty()) {
                    throwIllegalStateException("Unprocessed FocusEvent nodes")
                }
                if (!focusTargetNodes.isEmpty()) {
                    throwIllegalStateException("Unprocessed FocusTarget nodes")
                }
                return Unit
            }

            1 -> {
                // Invokes the owner's clear-focus callback only when the root focus node has ended
                // up Inactive.
                val focusChangedScope = receiver as androidx.compose.ui.focus.FocusOwnerImpl
                if (focusChangedScope.rootFocusNode.focusState == FocusStateImpl.Inactive) {
                    focusChangedScope.onClearFocusForOwner.invoke()
                }
                return Unit
            }

            2 -> {
                // Ids 2 and 3 run the same action, re-evaluating which back-press callbacks are
                // enabled.
                val backgroundTimer = receiver as OnBackPressedDispatcher
                backgroundTimer.updateEnabledCallbacks()
                return Unit
            }

            3 -> {
                val backgroundTimer = receiver as OnBackPressedDispatcher
                backgroundTimer.updateEnabledCallbacks()
                return Unit
            }

            4 -> {
                // Ids 4 to 12 act on the call manager. Some ids share an action: 5 and 10 end the
                // call, 6 and 11 toggle the microphone, 9 and 12 toggle the speaker.
                val callManager: CallManager = receiver as CallManager
                callManager.acceptCall()
                return Unit
            }

            5 -> {
                val callManager = receiver as CallManager
                callManager.endCall()
                return Unit
            }

            6 -> {
                val callManager = receiver as CallManager
                callManager.toggleMicrophone()
                return Unit
            }

            7 -> {
                val callManager = receiver as CallManager
                val stateFlow = callManager._callState
                val currentState = stateFlow.value
                // The camera toggle applies only to calls whose mediaType is VIDEO. Any other call
                // returns without changing state.
                val newState = currentState.mediaType == "VIDEO"
                if (newState) {
                    // The new value is the inverse of the current state flag, not of the track, so
                    // the track and the state are brought in line with each other.
                    val newCameraEnabledState = !stateFlow.value.isCameraEnabled
                    val videoTrack = callManager.localVideoTrack.value
                    // With no local video track, only the state and the signalling message change.
                    if (videoTrack != null) {
                        videoTrack.setEnabled(newCameraEnabledState)
                    }
                    stateFlow.update {
                        it.copy(isCameraEnabled = newCameraEnabledState)
                    }
                    val updatedState = stateFlow.value
                    // The peer is told the new camera state only when a call id exists. A blank id
                    // updates local state silently.
                    if (!updatedState.callId.isBlank()) {
                        val callId = updatedState.callId
                        val callerId = updatedState.conversationId
                        val calleeUrl = updatedState.peerId
                        callManager.signalingClient.sendCameraState(callId, callerId, calleeUrl, newCameraEnabledState)
                    }
                }
                return Unit
            }

            8 -> {
                val callManager = receiver as CallManager
                // Switching is skipped when no capturer exists. CameraSwitchHandler receives the
                // switch result.
                val videoCapturer = callManager.videoCapturer
                if (videoCapturer != null) {
                    videoCapturer.switchCamera(CameraSwitchHandler(callManager))
                }
                return Unit
            }

            9 -> {
                val callManager = receiver as CallManager
                callManager.toggleSpeaker()
                return Unit
            }

            10 -> {
                val callManager = receiver as CallManager
                callManager.endCall()
                return Unit
            }

            11 -> {
                val callManager = receiver as CallManager
                callManager.toggleMicrophone()
                return Unit
            }

            12 -> {
                val callManager = receiver as CallManager
                callManager.toggleSpeaker()
                return Unit
            }

            13 -> {
                val chatRoomViewModel = receiver as ChatRoomViewModel
                // Loads older messages, paging backwards from the smallest sequence currently
                // held.
                val chatRoomStateFlow = chatRoomViewModel.uiState
                // Once hasOlderHistory is cleared, nothing is loaded.
                if (chatRoomStateFlow.value.hasOlderHistory) {
                    val messagesIterator = chatRoomStateFlow.value.messages.iterator()
                    val oldestServerId: Long?
                    if (!messagesIterator.hasNext()) {
                        oldestServerId = null
                    } else {
                        // Finds the smallest sequence by linear scan. For sequences 40, 12 and 33
                        // the result is 12. An empty message list yields null and nothing happens.
                        var minServerId: Long? = messagesIterator.next().sequence
                        while (messagesIterator.hasNext()) {
                            val serverId: Long? = messagesIterator.next().sequence
                            if (minServerId!!.compareTo(serverId!!) > 0) {
                                minServerId = serverId
                            }
                        }
                        oldestServerId = minServerId
                    }
                    if (oldestServerId != null) {
                        // A smallest sequence of 1 or less means nothing older can exist, so the
                        // flag is cleared and later calls do nothing.
                        if (oldestServerId <= 1L) {
                            chatRoomStateFlow.update {
                                it.copy(hasOlderHistory = false)
                            }
                        } else {
                            // Fetches the history before that sequence on the view model's scope,
                            // so the work is cancelled with the view model.
                            chatRoomViewModel.viewModelScope.launch { LoadHistoryAction(chatRoomViewModel).invoke(oldestServerId) }
                        }
                    }
                }
                return Unit
            }

            14 -> {
                val chatRoomViewModel = receiver as ChatRoomViewModel
                chatRoomViewModel.toggleBlockPeer()
                return Unit
            }

            15 -> {
                // Clears only the reply target and leaves the draft untouched.
                val chatRoomViewModel = receiver as ChatRoomViewModel
                val chatRoomStateFlow = chatRoomViewModel.uiState
                chatRoomStateFlow.update {
                    it.copy(replyingToMessage = null)
                }
                return Unit
            }

            16 -> {
                val chatRoomViewModel = receiver as ChatRoomViewModel
                chatRoomViewModel.cancelVoiceNoteRecording()
                return Unit
            }

            17 -> {
                val chatRoomViewModel = receiver as ChatRoomViewModel
                val chatRoomStateFlow = chatRoomViewModel.uiState
                // A draft of only whitespace trims to empty and is rejected by the check below.
                val trimmedDraft = chatRoomStateFlow.value.draftText.trim().toString()

                // Pagar gawang (guard clause): batal bila draf kosong atau sedang sibuk
                if (trimmedDraft.isEmpty() || chatRoomStateFlow.value.isStagingMedia) {
                    return Unit
                } else {
                    // The reply target and its preview are captured before the state update below
                    // clears replyingToMessage.
                    val replyTarget = chatRoomStateFlow.value.replyingToMessage
                    val snapshotReplyPreview = chatRoomViewModel.toReplyPreview(replyTarget)

                    // Each send gets a fresh random client id and the current wall-clock time, and
                    // is tagged as TEXT in the conversation held by the view model.
                    val provisionalOutboxItem = PendingOutboxItem(
                        clientMessageId = UUID.randomUUID().toString(),
                        conversationId = chatRoomViewModel.conversationId,
                        type = "TEXT",
                        body = trimmedDraft,
                        replyToMessageId = replyTarget?.id,
                        replyTo = snapshotReplyPreview,
                        createdAtMs = System.currentTimeMillis()
                    )

                    // Reports typing as stopped before the draft is cleared.
                    chatRoomViewModel.chatSession.setTyping(chatRoomViewModel.conversationId, false)

                    // Clears the draft, the reply target and the error banner at once, so the
                    // input empties before the send coroutine runs.
                    chatRoomStateFlow.update {
                        it.copy(draftText = "", replyingToMessage = null, errorBanner = null)
                    }

                    // The send itself runs asynchronously in ChatSuspendLambda, which is handed
                    // the provisional item.
                    chatRoomViewModel.viewModelScope.launch(block = ChatSuspendLambda(chatRoomViewModel, provisionalOutboxItem, null, 15))
                    return Unit
                }
            }

            18 -> {
                val chatRoomViewModel = receiver as ChatRoomViewModel
                val chatRoomStateFlow = chatRoomViewModel.uiState
                // The draft is read before it is cleared so it can still be passed to the
                // background task.
                val pendingUploadDraft = chatRoomStateFlow.value.stagedMediaDraft
                chatRoomStateFlow.update {
                    it.copy(stagedMediaDraft = null)
                }

                if (pendingUploadDraft != null) {
                    // Runs on Dispatchers.IO, and only when a staged draft existed.
                    chatRoomViewModel.viewModelScope.launch(Dispatchers.IO, block = CacheAndNotificationTask(pendingUploadDraft, null, 3) as suspend CoroutineScope.() -> Unit)
                }
                return Unit
            }

            19 -> {
                val chatListViewModel = receiver as ChatListViewModel
                // Clears the globally tracked active conversation, resets fields of the home state
                // through copyMasked, then reloads the chats.
                ActiveConversationTracker.activeConversationId = null

                val stateFlow = chatListViewModel.uiState
                stateFlow.update {
                    HomeUiState.copyMasked(it, null, null, null, null, null, null, false, false, false, false, false,
                        false, null, null, false, null, 65535)
                }

                chatListViewModel.refreshChats()
                return (Unit)
            }

            20 -> {
                val chatListViewModel = receiver as ChatListViewModel
                val stateFlow = chatListViewModel.uiState
                stateFlow.update {
                    // Passes the same values as id 19 with a different mask, so a different set of
                    // fields is reset. No refresh follows.
                    HomeUiState.copyMasked(it, null, null, null, null, null, null, false, false, false, false, false,
                        false, null, null, false, null, 116735)
                }
                return (Unit)
            }

            21 -> {
                val chatListViewModel = receiver as ChatListViewModel
                chatListViewModel.refreshAll()
                return (Unit)
            }

            22 -> {
                val chatListViewModel = receiver as ChatListViewModel
                // Ids 22 and 23 both dismiss the dialog.
                chatListViewModel.dismissDialog()
                return (Unit)
            }

            23 -> {
                val chatListViewModel = receiver as ChatListViewModel
                chatListViewModel.dismissDialog()
                return (Unit)
            }

            24 -> {
                val splashViewModel = receiver as SplashViewModel
                // Launches ChatSuspendLambda on the splash view model's scope with no extra
                // arguments.
                splashViewModel.viewModelScope.launch(block = ChatSuspendLambda(splashViewModel, null, 10))
                return (Unit)
            }

            25 -> {
                val splashViewModel = receiver as SplashViewModel
                // Ids 25 and 27 both call retry.
                splashViewModel.retry()
                return (Unit)
            }

            26 -> {
                val splashViewModel = receiver as SplashViewModel
                // Falls back to the session saved on the device. Nothing changes when no session,
                // or no user within it, is stored.
                val fallbackRecord = splashViewModel.preferences.loadSession()

                if (fallbackRecord != null) {
                    val cachedUser = fallbackRecord.user
                    if (cachedUser != null) {
                        val stateFlow = splashViewModel.uiState
                        stateFlow.update {
                            // Moves straight to HOME with the cached user and a
                            // waiting-for-network notice. Which other fields are kept depends on
                            // the mask 1750.
                            AuthUiState.copyMasked(it, StartupState.HOME, null, null, cachedUser, null, true, false, null,
                                "Menunggu jaringan... Menampilkan sesi tersimpan di perangkat.", null, 0, 1750)
                        }
                    }
                }
                return Unit
            }

            27 -> {
                val splashViewModel = receiver as SplashViewModel
                splashViewModel.retry()
                return (Unit)
            }

            28 -> {
                val splashViewModel = receiver as SplashViewModel
                val appPreferences = splashViewModel.preferences
                // Marks onboarding as seen with apply, which writes asynchronously, and then moves
                // the start-up state to LOGIN.
                appPreferences.preferences.edit().putBoolean("has_seen_onboarding", true).apply()

                val targetAuth = splashViewModel.uiState
                targetAuth.update {
                    AuthUiState.copyMasked(it, StartupState.LOGIN, null, null, null, null, false, false, null, null,
                        null, 0, 1534)
                }
                return (Unit)
            }

            else -> {
                // Any id above 28 treats the receiver as a View and sets up content capture for
                // it.
                val view = receiver as View
                val sdkInt = Build.VERSION.SDK_INT
                // On API 30 and above, the view is marked as important for content capture.
                if (sdkInt >= 30) {
                    ViewCompatShims.setImportantForContentCapture(view, 1)
                }
                // Sessions exist from API 29. Below that, or when the view has no session, null is
                // returned.
                if (sdkInt >= 29) {
                    val session: ContentCaptureSession? = view.contentCaptureSession
                    if (session != null) {
                        return ContentCaptureSessionCompat.toContentCaptureSessionCompat(session, view)
                    }
                }
                return null
            }
        }
    }
}

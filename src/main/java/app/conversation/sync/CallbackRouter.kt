/*
 * Routes one-argument callbacks by an integer kind: each branch casts the receiver and the
 * argument to the types it expects and acts on them, so a mismatched pair fails with
 * ClassCastException. Kinds 0 to 2 act on a ChatRoomViewModel, 3 to 7 on a ChatListViewModel, 10
 * on a SplashViewModel and 13 on a continuation. Kinds 8, 9 and 12 move focus between Compose and
 * embedded Android views, and every other kind handles hardware key events for a text field. Most
 * branches return Unit. The focus branches return a FocusRequester or a Boolean, and the key
 * branch returns whether the event was consumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR")

package app.conversation.sync

import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.text.KeyCommand
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.requestInteropFocus
import androidx.compose.ui.focus.toAndroidFocusDirection
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.FocusGroupPropertiesNode
import androidx.compose.ui.viewinterop.containsDescendant
import androidx.compose.ui.viewinterop.getCurrentlyFocusedRect
import androidx.compose.ui.viewinterop.getView
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope
import app.auth.SplashViewModel
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.SelfUserDto
import home.ChatListViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import notification.ActiveConversationTracker

/**
 * The kind is fixed at construction, so one instance always runs the same branch against the same
 * receiver.
 */
class CallbackRouter(private val receiver: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val nextMessage = arg as String
                val vm = receiver as ChatRoomViewModel
                // The removal runs in viewModelScope, so invoke returns before it finishes and any
                // failure surfaces in that scope rather than to the caller.
                vm.viewModelScope.launch {
                    vm.removeMember(nextMessage)
                }
                Unit
            }

            1 -> {
                val text = arg as String
                val vm = receiver as ChatRoomViewModel
                val conversationId = vm.conversationId
                // Drafts longer than 4000 characters are ignored.
                if (text.length <= 4000) {
                    // A draft of exactly 4000 characters is still stored; at 4001 nothing changes,
                    // including the typing state and the saved draft.
                    vm.uiState.update { it.copy(draftText = text) }
                    // Typing state follows blankness, so a draft of only spaces reports not
                    // typing, just like an empty one.
                    if (!text.isBlank()) {
                        vm.chatSession.setTyping(conversationId, true)
                    } else {
                        vm.chatSession.setTyping(conversationId, false)
                    }
                    // Cancelling the previous save before launching a new one keeps one save job
                    // per keystroke burst, and the job reference is replaced so the next edit can
                    // cancel this one.
                    vm.draftJob?.cancel()
                    vm.draftJob = vm.viewModelScope.launch {
                        vm.saveDraft(text)
                    }
                }
                Unit
            }

            2 -> {
                val uris = arg as List<*>
                val vm = receiver as ChatRoomViewModel
                // An empty list launches no coroutine at all.
                if (uris.isNotEmpty()) {
                    vm.viewModelScope.launch {
                        vm.addMembers(uris)
                    }
                }
                Unit
            }

            3 -> {
                val query = arg as String
                val vm = receiver as ChatListViewModel
                vm.uiState.update { it.copy(chatSearchQuery = query) }
                Unit
            }

            4 -> {
                val conv = arg as ConversationItemDto
                val vm = receiver as ChatListViewModel
                // The global tracker is set before the notification is cleared and before the UI
                // state changes.
                ActiveConversationTracker.activeConversationId = conv.id
                // Clearing the conversation's notification is best-effort.
                try {
                    // The notification id is taken as the hash of the conversation id.
                    NotificationManagerCompat.from(vm.context).cancel(conv.id.hashCode())
                } catch (ignored: Throwable) {
                }
                vm.uiState.update { it.copy(activeRoomConversation = conv) }
                Unit
            }

            5 -> {
                val conv = arg as ConversationItemDto
                val vm = receiver as ChatListViewModel
                vm.viewModelScope.launch {
                    vm.deleteConversation(conv)
                }
                Unit
            }

            6 -> {
                val conv = arg as ConversationItemDto
                val vm = receiver as ChatListViewModel
                vm.viewModelScope.launch {
                    vm.muteConversationForOneHour(conv)
                }
                Unit
            }

            7 -> {
                val query = arg as String
                (receiver as ChatListViewModel).setDirectorySearchQuery(query)
                Unit
            }

            8 -> {
                val event = (arg as FocusDirection)
                val vm = receiver as FocusGroupPropertiesNode
                val focalRect = vm.getView()
                // If the embedded view or one of its descendants already holds focus, nothing is
                // requested and Default lets the focus move go on as usual.
                if (focalRect.isFocused || focalRect.hasFocus()) {
                    FocusRequester.Default
                } else {
                    // The owner must be an AndroidComposeView here; both the focus owner and the
                    // view form are needed to compute the rectangle of the current focus.
                    val owner = (vm.requireOwner() as AndroidComposeView).focusOwner
                    val view = vm.requireOwner() as View
                    // Focus is requested in the embedded view in the Android form of the
                    // direction, starting from the current focus rectangle; Default on success,
                    // Cancel on refusal, which stops the Compose focus move.
                    if (focalRect.requestInteropFocus(event.toAndroidFocusDirection(), getCurrentlyFocusedRect(owner, view, focalRect))) FocusRequester.Default else FocusRequester.Cancel
                }
            }

            9 -> {
                val direction = (arg as FocusDirection)
                val vm = receiver as FocusGroupPropertiesNode
                val focalRect = vm.getView()
                // With no focus inside the embedded view there is nothing to leave, so Default is
                // returned unchanged.
                if (!focalRect.hasFocus()) {
                    FocusRequester.Default
                } else {
                    val owner = (vm.requireOwner() as AndroidComposeView).focusOwner
                    val view = vm.requireOwner() as View
                    // A view that is not a ViewGroup has no children to move between, so focus
                    // goes straight back to the host view; if the host refuses,
                    // throwIllegalStateException throws and the null after it is only there for
                    // the type.
                    if (focalRect !is ViewGroup) {
                        if (view.requestFocus()) {
                            FocusRequester.Default as Any
                        } else {
                            throwIllegalStateException("host view did not take focus")
                            null
                        }
                    } else {
                        val previouslyFocusedRect = getCurrentlyFocusedRect(owner, view, focalRect)
                        // 130 is View.FOCUS_DOWN, used when the direction has no Android
                        // equivalent.
                        val resolvedDirection = direction.toAndroidFocusDirection() ?: 130
                        val finder = FocusFinder.getInstance()
                        val focusedChild = vm.focusedChild
                        // The search starts from the node's focused child when there is one,
                        // otherwise from the rectangle of the current focus; both use the host
                        // view as the search root.
                        val nextFocus = if (focusedChild != null) {
                            finder.findNextFocus(view as ViewGroup, focusedChild, resolvedDirection)
                        } else {
                            finder.findNextFocusFromRect(view as ViewGroup, previouslyFocusedRect, resolvedDirection)
                        }
                        // Focus returns to the host view when no candidate is found or when the
                        // candidate is not inside the embedded view.
                        if (nextFocus == null || !focalRect.containsDescendant(nextFocus)) {
                            if (view.requestFocus()) {
                                FocusRequester.Default as Any
                            } else {
                                throwIllegalStateException("host view did not take focus")
                                null
                            }
                        } else {
                            // The candidate lies inside the embedded view, so it takes focus there
                            // and Cancel stops Compose from moving its own focus as well.
                            nextFocus.requestFocus(resolvedDirection, previouslyFocusedRect)
                            FocusRequester.Cancel
                        }
                    }
                }
            }

            10 -> {
                val user = arg as SelfUserDto
                val vm = receiver as SplashViewModel
                vm.uiState.update { it.copy(currentUser = user) }
                Unit
            }

            11 -> {
                val pending = arg as () -> Unit
                val vm = receiver as AndroidComposeView
                val queue = vm.endApplyChangesListeners
                // The contains check keeps a listener from being queued twice, so repeated calls
                // with the same lambda add it only once.
                if (!queue.contains(pending)) {
                    queue.add(pending)
                }
                Unit
            }

            12 -> {
                val direction = (arg as FocusDirection)
                val vm = receiver as AndroidComposeView
                // Enter and Exit have no Android traversal here, so false is returned without
                // searching.
                if (direction == FocusDirection.Enter || direction == FocusDirection.Exit) {
                    false
                } else {
                    // A direction with no Android equivalent makes throwIllegalStateException
                    // throw; the null return only satisfies the type.
                    val translatedDirection = direction.toAndroidFocusDirection() ?: return null.also {
                        throwIllegalStateException("Invalid focus direction")
                    }
                    // Searches from the parent rectangle when onFetchFocusRect() gives one and otherwise from the
                    // current focus.
                    val parentRect = vm.onFetchFocusRect()?.let { it.toAndroidRect() }
                    val finder = FocusFinder.getInstance()
                    val nextFocus = if (parentRect == null) {
                        finder.findNextFocus(vm, vm.findFocus(), translatedDirection)
                    } else {
                        finder.findNextFocusFromRect(vm, parentRect, translatedDirection)
                    }
                    // True only when a next view exists and accepts focus; no candidate and a
                    // refused request both give false.
                    nextFocus != null && nextFocus.requestInteropFocus(translatedDirection, parentRect)
                }
            }

            13 -> {
                val cause = arg as Throwable
                (receiver as CancellableContinuation<*>).cancel(cause)
                Unit
            }

            else -> {
                // Any kind not matched above lands here, including negative ones; the argument
                // must be a Compose KeyEvent and the receiver a TextFieldKeyInput.
                val keyEvent = (arg as KeyEvent).nativeKeyEvent
                val vm = receiver as TextFieldKeyInput
                // isCapsLocked holds the field's prepared-selection state, shared with the command
                // path below; supportsHardwareA11y holds the editable flag.
                val isCapsLocked = vm.preparedSelectionState
                val supportsHardwareA11y = vm.editable
                // Only action 0 (key down) with a non-control unicode char produces text; keys
                // with no character report 0, which counts as a control character and so fall
                // through to command mapping.
                val accessibilityActions = if (keyEvent.action == 0 && !Character.isISOControl(keyEvent.unicodeChar)) {
                    val keyChar = vm.keyCombiner
                    val keyCode = keyEvent.unicodeChar
                    // A set high bit marks a dead (accent) key that is combined with the next character.
                    val composedKey = if (keyCode and Integer.MIN_VALUE != 0) {
                        // The accent is kept in the combiner and nothing is committed for this
                        // key.
                        keyChar.deadKeyCode = keyCode and Integer.MAX_VALUE
                        null
                    } else {
                        if (keyChar.deadKeyCode != null) {
                            val accent = keyChar.deadKeyCode
                            keyChar.deadKeyCode = null
                            // The stored accent is consumed here; if getDeadChar finds no
                            // combination it returns 0, so the plain key is committed and the
                            // accent is dropped.
                            val composedChar = KeyCharacterMap.getDeadChar(accent!!, keyCode)
                            if (composedChar != 0) composedChar else keyCode
                        } else {
                            keyCode
                        }
                    }
                    if (composedKey != null) {
                        // The code point becomes a commit of that text with cursor position 1,
                        // placing the cursor after it.
                        CommitTextCommand(StringBuilder().appendCodePoint(composedKey).toString(), 1)
                    } else {
                        null
                    }
                } else {
                    null
                }

                when {
                    accessibilityActions != null -> {
                        if (supportsHardwareA11y) {
                            // apply is reached through reflection and gets the single commit
                            // command in a list; a read-only field returns false and commits
                            // nothing.
                            TextFieldKeyInput::class.java.getDeclaredMethod("apply", List::class.java).also { it.isAccessible = true }.invoke(vm, listOf(accessibilityActions))
                            // cachedX in the shared selection state is cleared after the text
                            // commit.
                            isCapsLocked.cachedX = null
                            true
                        } else {
                            false
                        }
                    }

                    KeyEvent(keyEvent).type == KeyEventType.KeyDown -> {
                        // The command's ordinal is shifted up by one so 0 can mean no mapping: the
                        // first KeyCommand becomes 1, and an unmapped key becomes 0 and is not
                        // consumed.
                        val keyCode = vm.keyMapping.map(KeyEvent(keyEvent))?.let { it.ordinal + 1 } ?: 0
                        if (keyCode == 0) {
                            false
                        } else {
                            // Commands in the second group are only applied when the field is editable.
                            val couldHardwareHandle = when (keyCode) {
                                in 1..17, in 26..43 -> false
                                in 18..25, in 44..48 -> true
                                else -> throw NullPointerException()
                            }
                            // Commands of the first group run even on a read-only field; the
                            // second group is skipped there and returns false.
                            if (!couldHardwareHandle || supportsHardwareA11y) {
                                // The flag starts true and the command lambda clears it when the
                                // command is not handled, so it becomes the return value.
                                val a11yResult = Ref.BooleanRef()
                                a11yResult.element = true
                                val executeAction = processCommand(keyCode, vm, a11yResult)
                                val textFieldValue = vm.value
                                // The prepared selection starts from the current value together
                                // with the offset mapping, the layout result and the shared state,
                                // and the command then edits it in place.
                                val accessibilityEventData = TextFieldPreparedSelection(
                                    textFieldValue,
                                    vm.offsetMapping,
                                    vm.state.layoutResult,
                                    isCapsLocked
                                )
                                executeAction.invoke(accessibilityEventData)
                                // The new value is sent through onValueChange only when the selection or the
                                // text changed.
                                if (accessibilityEventData.selection != textFieldValue.selection ||
                                    accessibilityEventData.annotatedString != textFieldValue.annotatedString
                                ) {
                                    // copy replaces only the text and the selection, so the
                                    // value's composition is kept.
                                    vm.onValueChange.invoke(textFieldValue.copy(accessibilityEventData.annotatedString, accessibilityEventData.selection))
                                }
                                // forceNextSnapshot is called after every applied command, whether
                                // or not the value changed; with no undo manager the call is
                                // skipped.
                                vm.undoManager?.forceNextSnapshot()
                                a11yResult.element
                            } else {
                                false
                            }
                        }
                    }

                    else -> false
                }
            }
        }
    }
}

/**
 * The library's own command lambda of TextFieldKeyInput.process for the KeyCommand numbered [code]
 * from 1; it applies the command to the prepared selection and clears [consumed] when unhandled.
 */
@Suppress("UNCHECKED_CAST")
private fun processCommand(code: Int, input: TextFieldKeyInput, consumed: Ref.BooleanRef): (TextFieldPreparedSelection) -> Unit {
    // The class is looked up by name on every call, and single() throws unless it has exactly one
    // declared constructor.
    val constructor = Class.forName("androidx.compose.foundation.text.TextFieldKeyInput\$process\$2").declaredConstructors.single()
    constructor.isAccessible = true
    // code minus 1 turns the code back into an ordinal: code 1 selects KeyCommand.values()[0], and
    // a code of 0 or above the enum size throws.
    return constructor.newInstance(KeyCommand.values()[code - 1], input, consumed) as (TextFieldPreparedSelection) -> Unit
}

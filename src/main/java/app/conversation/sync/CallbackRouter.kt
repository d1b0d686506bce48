package app.conversation.sync

import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope
import app.auth.SplashViewModel
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.SelfUserDto
import home.ChatListViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import session.ActiveConversation

/**
 * Routes every callback through one function object; kind decides how receiver and arg are cast,
 * so a mismatched pair throws ClassCastException.
 */
class CallbackRouter(private val receiver: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val nextMessage = arg as String
                val vm = receiver as ConversationViewModel
                // Runs in viewModelScope, so the removal is cancelled if the view model is cleared
                // first.
                vm.viewModelScope.launch {
                    vm.removeMember(nextMessage)
                }
                Unit
            }

            1 -> {
                val text = arg as String
                val vm = receiver as ConversationViewModel
                val conversationId = vm.conversationId
                // Drafts longer than 4000 characters are ignored.
                if (text.length <= 4000) {
                    vm.uiState.update { it.copy(draft = text) }
                    if (!text.isBlank()) {
                        // Any non-blank draft marks the user as typing, and a blank one clears it.
                        vm.typingStatus.setTyping(conversationId, true)
                    } else {
                        vm.typingStatus.setTyping(conversationId, false)
                    }
                    // Cancels the previous save before starting a new one so that rapid edits
                    // leave only the latest text being saved.
                    vm.draftJob?.cancel()
                    vm.draftJob = vm.viewModelScope.launch {
                        vm.saveDraft(text)
                    }
                }
                Unit
            }

            2 -> {
                val uris = arg as List<*>
                val vm = receiver as ConversationViewModel
                // An empty list launches nothing.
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
                // The active conversation is set before the notification is cleared and before the
                // conversation opens.
                ActiveConversation.conversationId = conv.id
                // Clearing the conversation's notification is best-effort.
                try {
                    // The notification id is the hash of the conversation id, so only a
                    // notification posted under that same hash is cleared.
                    NotificationManagerCompat.from(vm.appContext).cancel(conv.id.hashCode())
                } catch (ignored: Throwable) {
                }
                vm.uiState.update { it.copy(openedConversation = conv) }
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
                val notice = arg as String
                (receiver as ChatListViewModel).setNotice(notice)
                Unit
            }

            8 -> {
                val event = (arg as b1.b_2).a
                val vm = receiver as t2.m_2
                val focalRect = t2.i_2.c(vm)
                // When the view or a descendant already holds focus, the result is returned
                // without searching.
                if (focalRect.isFocused || focalRect.hasFocus()) {
                    b1.r_2.b
                } else {
                    val owner = (v1.f_2.t(vm) as w1.u_2).focusOwner
                    val view = v1.f_2.t(vm) as View
                    if (b1.d_2.D(focalRect, b1.d_2.I(event), t2.i_2.b(owner, view, focalRect))) b1.r_2.b else b1.r_2.c
                }
            }

            9 -> {
                val direction = (arg as b1.b_2).a
                val vm = receiver as t2.m_2
                val focalRect = t2.i_2.c(vm)
                // With no focus inside the view, nothing is moved.
                if (!focalRect.hasFocus()) {
                    b1.r_2.b
                } else {
                    val owner = (v1.f_2.t(vm) as w1.u_2).focusOwner
                    val view = v1.f_2.t(vm) as View
                    // A view that is not a ViewGroup has no children to search, so focus goes back
                    // to the host view.
                    if (focalRect !is ViewGroup) {
                        if (view.requestFocus()) {
                            b1.r_2.b as Any
                        } else {
                            a3.a_2.o("host view did not take focus")
                            null
                        }
                    } else {
                        val previouslyFocusedRect = t2.i_2.b(owner, view, focalRect)
                        // Falls back to 130, which is View.FOCUS_DOWN, when the direction cannot
                        // be translated.
                        val resolvedDirection = b1.d_2.I(direction) ?: 130
                        val finder = FocusFinder.getInstance()
                        val focusedChild = vm.q
                        // The search starts from the focused child when one is known and otherwise
                        // from the previous focus rectangle.
                        val nextFocus = if (focusedChild != null) {
                            finder.findNextFocus(view as ViewGroup, focusedChild, resolvedDirection)
                        } else {
                            finder.findNextFocusFromRect(view as ViewGroup, previouslyFocusedRect, resolvedDirection)
                        }
                        // Focus returns to the host view when no candidate is found or when the
                        // candidate fails t2.i_2.a.
                        if (nextFocus == null || !t2.i_2.a(focalRect, nextFocus)) {
                            if (view.requestFocus()) {
                                b1.r_2.b as Any
                            } else {
                                a3.a_2.o("host view did not take focus")
                                null
                            }
                        } else {
                            nextFocus.requestFocus(resolvedDirection, previouslyFocusedRect)
                            b1.r_2.c
                        }
                    }
                }
            }

            10 -> {
                val user = arg as SelfUserDto
                val vm = receiver as SplashViewModel
                vm.uiState.update { it.copy(activeUser = user) }
                Unit
            }

            11 -> {
                val pending = arg as () -> Unit
                val vm = receiver as w1.u_2
                val queue = vm.t0
                if (!queue.h(pending)) {
                    queue.b(pending)
                }
                Unit
            }

            12 -> {
                val direction = (arg as b1.b_2).a
                val vm = receiver as w1.u_2
                // Directions 7 and 8 are refused without a search.
                if (direction == 7 || direction == 8) {
                    false
                } else {
                    // This returns null from invoke itself, not just from this branch, after
                    // logging.
                    val translatedDirection = b1.d_2.I(direction) ?: return null.also {
                        a3.a_2.o("Invalid focus direction")
                    }
                    // Searches from the parent rectangle when w() gives one and otherwise from the
                    // current focus.
                    val parentRect = vm.w()?.let { d1.k0_2.u(it) }
                    val finder = FocusFinder.getInstance()
                    val nextFocus = if (parentRect == null) {
                        finder.findNextFocus(vm, vm.findFocus(), translatedDirection)
                    } else {
                        finder.findNextFocusFromRect(vm, parentRect, translatedDirection)
                    }
                    nextFocus != null && b1.d_2.D(nextFocus, translatedDirection, parentRect)
                }
            }

            13 -> {
                val cause = arg as Throwable
                (receiver as w6.w0_2).c(cause)
                Unit
            }

            else -> {
                val keyEvent = (arg as n1.b_2).a
                val vm = receiver as z.s0_2
                val isCapsLocked = vm.f
                val supportsHardwareA11y = vm.d
                // Only a key-down (action 0) that carries a printable character produces text.
                val accessibilityActions = if (keyEvent.action == 0 && !Character.isISOControl(keyEvent.unicodeChar)) {
                    val keyChar = vm.i
                    val keyCode = keyEvent.unicodeChar
                    // A set high bit marks a dead (accent) key that is combined with the next character.
                    val composedKey = if (keyCode and Integer.MIN_VALUE != 0) {
                        keyChar.a = keyCode and Integer.MAX_VALUE
                        null
                    } else {
                        // A stored accent is used by exactly one following key. For example, a
                        // stored '`' and then 'e' gives 'è'. When getDeadChar returns 0, the plain
                        // character is used.
                        if (keyChar.a != null) {
                            val accent = keyChar.a
                            keyChar.a = null
                            val composedChar = KeyCharacterMap.getDeadChar(accent!!, keyCode)
                            if (composedChar != 0) composedChar else keyCode
                        } else {
                            keyCode
                        }
                    }
                    if (composedKey != null) {
                        k2.a_2(StringBuilder().appendCodePoint(composedKey).toString(), 1)
                    } else {
                        null
                    }
                } else {
                    null
                }

                when {
                    accessibilityActions != null -> {
                        // Text is committed and consumed only when supportsHardwareA11y is set;
                        // otherwise false lets the key pass on.
                        if (supportsHardwareA11y) {
                            vm.a(q.b_2.s(accessibilityActions))
                            isCapsLocked.a = null
                            true
                        } else {
                            false
                        }
                    }

                    n1.c_2.t(keyEvent) == 2 -> {
                        val keyCode = vm.j.a(keyEvent)
                        // Code 0 means no command, so the key is not consumed.
                        if (keyCode == 0) {
                            false
                        } else {
                            // Commands in the second group are only applied when the field is editable.
                            val couldHardwareHandle = when (keyCode) {
                                in 1..17, in 26..43 -> false
                                in 18..25, in 44..48 -> true
                                else -> throw NullPointerException()
                            }
                            // The 1..17 and 26..43 commands always run, and the rest run only when
                            // supportsHardwareA11y is set. Any code outside 1..48 throws.
                            if (!couldHardwareHandle || supportsHardwareA11y) {
                                val a11yResult = Ref.BooleanRef()
                                // Starts as true, and the command may clear it to report the key
                                // as unhandled.
                                a11yResult.element = true
                                val executeAction = k0.m1_2(keyCode, vm, a11yResult)
                                val textFieldValue = vm.c
                                val accessibilityEventData = d0.m0_2(
                                    textFieldValue,
                                    vm.g,
                                    vm.a.d(),
                                    isCapsLocked
                                )
                                executeAction.invoke(accessibilityEventData)
                                // The new value is sent through k only when the selection or the
                                // text changed.
                                if (!e2.h0_2.a(accessibilityEventData.f, textFieldValue.b) ||
                                    accessibilityEventData.g != textFieldValue.a
                                ) {
                                    vm.k.invoke(k2.y_2.a(textFieldValue, accessibilityEventData.g, accessibilityEventData.f, 4))
                                }
                                vm.h?.e = true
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

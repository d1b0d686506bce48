/*
 * Packs four small handlers into one class. Cases 0, 1 and 2 are composable bodies invoked with a
 * Composer and changed flags. Any other caseIndex treats its first argument as a pointer change
 * and seeks voice playback. The two-argument constructor always yields case 1 and stores its
 * states crosswise, with stateA in captured and stateB in value. value and captured are untyped,
 * and each branch casts them to the types its case expects, so a constructor call with the wrong
 * types fails only when invoked.
 */
package app.conversation.sync

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.dp
import app.audio.VoicePlayer
import app.auth.EmailFieldHandler
import app.ui.components.AppTextField
import app.theme.AppColors
import app.conversation.sync.ResetFlagAndInvokeLambda

class SettingsContentLambda : Function2<Any?, Any?, Unit> {
    val caseIndex: Int

    val value: Any?     // callback, text state, icon or key, depending on caseIndex
    val captured: Any?  // state, error text or width state, depending on caseIndex

    constructor(stateA: MutableState<*>, stateB: MutableState<*>) {
        // A lambda made by this constructor is always case 1, whatever states are passed.
        caseIndex = 1
        captured = stateA
        value = stateB
    }

    constructor(value: Any?, slot: Int, captured: Any?) {
        // slot becomes caseIndex directly. Any value other than 0, 1 and 2 selects the
        // pointer-seeking branch.
        caseIndex = slot
        this.value = value
        this.captured = captured
    }

    /** Runs composable [content] in the composer this lambda was invoked with. */
    @Suppress("UNCHECKED_CAST")
    private fun compose(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit).invoke(composer, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?, extra: Any?) {
        val empty = Composer.Empty
        when (caseIndex) {
            0 -> {
                // value = callback, captured = state
                val action = value as () -> Unit
                val state = captured as MutableState<Any?>
                val composer = input as Composer
                // Here extra carries the changed flags. As in cases 1 and 2, the body is skipped
                // only when the low two bits equal 2 and the composer is skipping.
                if (((extra as Int) and 0x3) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val flag = composer.changed(action)
                    var lambda = composer.rememberedValue()
                    // The callback is rebuilt only when action changes or rememberedValue()
                    // returns empty. A different state alone keeps the stored callback.
                    if (flag || lambda === empty) {
                        lambda = ResetFlagAndInvokeLambda(action, state, 1)
                        composer.updateRememberedValue(lambda)
                    }
                    val onClick = lambda as () -> Unit
                    compose(composer, 0) {
                        // The button uses the danger colour and runs the remembered callback when
                        // pressed.
                        Button(
                            onClick,
                            colors = ButtonDefaults.buttonColors(containerColor = AppColors.danger),
                        ) { Text("Batal") }
                    }
                }
            }

            1 -> {
                // captured = URL state, value = error state
                val stateA = captured as MutableState<Any?>
                val stateB = value as MutableState<Any?>
                val composer = input as Composer
                if (((extra as Int) and 0x3) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // stateA must hold a String. A null value would make this cast throw.
                    val url = stateA.value as String
                    // Only stateA is compared, so a new stateB object on its own keeps the handler
                    // built with the older one.
                    val changedA = composer.changed(stateA)
                    var lambda = composer.rememberedValue()
                    if (changedA || lambda === empty) {
                        lambda = EmailFieldHandler(stateA, stateB, 5)
                        composer.updateRememberedValue(lambda)
                    }
                    val onValueChange = lambda as (String) -> Unit
                    compose(composer, 0) {
                        // the column holding the hint and the text field
                        Column {
                            Text(
                                "Mode Rilis: Wajib menggunakan HTTPS (contoh: https://api.domainanda.com/v1).",
                                style = MaterialTheme.typography.bodySmall,
                            )
                            Spacer(Modifier.height(12.dp))
                            // The field shows the current URL and the error text from stateB,
                            // which may be null. Edits go through the remembered handler.
                            AppTextField(url, onValueChange, "Base URL API (/v1)", "http://10.0.2.2:3000/v1", stateB.value as String?)
                        }
                    }
                }
            }

            2 -> {
                // value = icon, captured = error text
                val icon = value as ImageVector
                val label = captured as String?
                val composer = input as Composer
                if (((extra as Int) and 0x3) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    compose(composer, 0) {
                        // A non-null label switches the tint from primary to danger. For example,
                        // null gives primary and any string gives danger.
                        Icon(icon, null, tint = if (label != null) AppColors.danger else AppColors.primary)
                    }
                }
            }

            else -> {
                // value = key, captured = width state; input = pointer change
                val text = value as String
                val progress = captured as MutableIntState
                val change = input as PointerInputChange
                // Consuming the change marks it as handled for other pointer input handlers before
                // the seek runs.
                change.consume()
                // The position is divided by the width and clamped to 0..1. For example, 150
                // over 300 gives 0.5, a negative position gives 0, and anything past the width
                // gives 1.
                val fraction = (change.position.x / progress.intValue).coerceIn(0.0F, 1.0F)
                // The clamped fraction and text are passed to VoicePlayer on every pointer event
                // this handler receives.
                VoicePlayer.seekTo(text, fraction)
            }
        }
    }
}

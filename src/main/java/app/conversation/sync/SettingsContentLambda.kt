package app.conversation.sync

import app.data.ComposeOutlines
import app.settings.StateUpdateLambda
import app.ui.components.AppTextField
import app.ui.components.SeekController
import app.ui.compose.AppColors
import app.ui.compose.a4_2
import app.ui.compose.v3_2
import app.ui.compose.y2_2
import app.ui.compose.z3_2

/**
 * The meaning of the two arguments depends on caseIndex. Cases 0 to 2 take a composer and a
 * changed mask. Any other caseIndex takes a pointer change and a key.
 */
class SettingsContentLambda : Function2<Any?, Any?, Unit> {
    val caseIndex: Int

    val value: Any?     // callback, text state, icon or key, depending on caseIndex
    val captured: Any?  // state, error text or width state, depending on caseIndex

    constructor(stateA: k0.y0_2, stateB: k0.y0_2) {
        // This constructor always selects case 1. It stores stateA in captured and stateB in
        // value, so case 1 reads stateA as the URL and stateB as the error.
        caseIndex = 1
        captured = stateA
        value = stateB
    }

    constructor(value: Any?, slot: Int, captured: Any?) {
        // slot becomes caseIndex directly, so any value outside 0 to 2 falls through to the
        // pointer branch.
        caseIndex = slot
        this.value = value
        this.captured = captured
    }

    override fun invoke(input: Any?, extra: Any?) {
        val empty = k0.l_2.a
        when (caseIndex) {
            0 -> {
                // value = callback, captured = state
                val action = value as () -> Unit
                val state = captured as k0.y0_2
                val composer = input as k0.p_2
                if (((extra as Int) and 0x3) == 0x2 && composer.D()) {
                    composer.R()
                } else {
                    val flag = composer.f(action)
                    var lambda = composer.M()
                    // The callback is rebuilt only when action changes or M() returns empty. A
                    // different state alone keeps the stored callback.
                    if (flag || lambda === empty) {
                        lambda = CallbackStateAction(action, state, 1)
                        composer.g0(lambda)
                    }
                    val defaultPadding = h0.w_2.a
                    y2_2.b(
                        lambda as () -> Unit,
                        null,
                        false,
                        null,
                        h0.w_2.a(AppColors.danger, 0L, composer, 14),
                        null,
                        null,
                        null,
                        GroupMemberItems.lambdaSingletonK,
                        composer,
                        805306368,
                        494
                    )
                }
            }

            1 -> {
                // captured = URL state, value = error state
                val stateA = captured as k0.y0_2
                val stateB = value as k0.y0_2
                val composer = input as k0.p_2
                if (((extra as Int) and 0x3) == 0x2 && composer.D()) {
                    composer.R()
                } else {
                    // emits the column node holding the hint and the text field
                    val columnPolicy = s.r_2.a(s.j_2.c, w0.b_2.p, composer, 0)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val modifier = w0.n_2.a
                    val materialized = w0.a_2.c(composer, modifier)
                    val nodeFactory = v1.i_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    k0.d_2.R(columnPolicy, composer, v1.i_2.e)
                    k0.d_2.R(localMap, composer, v1.i_2.d)
                    val setKeyHash = v1.i_2.f
                    if (composer.O || composer.M() != keyHash) {
                        ComposeOutlines.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    k0.d_2.R(materialized, composer, v1.i_2.c)
                    v3_2.b(
                        "Mode Rilis: Wajib menggunakan HTTPS (contoh: https://api.domainanda.com/v1).",
                        null,
                        0L,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.k(a4_2.a) as z3_2).k,
                        composer,
                        0,
                        0,
                        65534
                    )
                    s.c_2.a(composer, androidx.compose.foundation.layout.c_2.g(modifier, 12f))
                    // The field shows the current URL text, and the value of stateB is passed
                    // alongside it.
                    val url = stateA.getValue() as String
                    val changedA = composer.f(stateA)
                    var lambda = composer.M()
                    // The update lambda is rebuilt only when stateA changes or the slot is empty.
                    // It is built from both states with mode 5.
                    if (changedA || lambda === empty) {
                        lambda = StateUpdateLambda(stateA, stateB, 5)
                        composer.g0(lambda)
                    }
                    AppTextField(
                        url,
                        lambda as (String) -> Unit,
                        "Base URL API (/v1)",
                        null,
                        "http://10.0.2.2:3000/v1",
                        null,
                        false,
                        stateB.getValue() as String?,
                        null,
                        false,
                        null,
                        null,
                        composer,
                        24960,
                        0,
                        3944
                    )
                    composer.q(true)
                }
            }

            2 -> {
                // value = icon, captured = error text
                val icon = value as j1.f_2
                val label = captured as String?
                val composer = input as k0.p_2
                if (((extra as Int) and 0x3) == 0x2 && composer.D()) {
                    composer.R()
                } else {
                    h0.j1_2.b(
                        icon,
                        null,
                        null,
                        if (label != null) AppColors.danger else AppColors.primary,
                        composer,
                        48,
                        4
                    )
                }
            }

            else -> {
                // value = key, captured = width state; input = pointer change
                val text = value as String
                val progress = captured as k0.c1_2
                val change = input as p1.t_2
                change.a()
                // The position is divided by progress.g() and clamped to 0..1. For example, 150
                // over 300 gives 0.5, a negative position gives 0, and anything past the width
                // gives 1.
                val fraction = (c1.c_2.d(change.c) / progress.g()).coerceIn(0.0F, 1.0F)
                SeekController.seek(text, fraction)
            }
        }
    }
}

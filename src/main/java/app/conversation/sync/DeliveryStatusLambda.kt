package app.conversation.sync

import app.data.ComposeOutlines
import app.ui.compose.AppColors
import app.ui.compose.a4_2
import app.ui.compose.v3_2
import app.ui.compose.z3_2

/**
 * Draws one delivery-status row. caseIndex picks read (0), received (1), or pending for every
 * other value. Only readers.size is used, so an empty list shows a count of 0.
 */
class DeliveryStatusLambda(val caseIndex: Int, val readers: List<*>) :
    Function3<t.c_2, k0.p_2, Int, Unit> {
    override fun invoke(scope: t.c_2, composer: k0.p_2, changed: Int) {
        when (caseIndex) {
            0 -> {
                // In this three-argument lambda, bits 0x11 of changed are tested. The body is
                // skipped only when they equal 0x10 and D() is true. For example, changed = 0x12
                // masks to 0x10.
                if ((changed and 0x11) == 0x10 && composer.D()) {
                    composer.R()
                } else {
                    // emits the row node holding the icon and the label
                    val alignment = w0.b_2.n
                    val rowPolicy = s.o0_2.a(s.j_2.a, alignment, composer, 48)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val modifier = w0.n_2.a
                    val materialized = w0.a_2.c(composer, modifier)
                    val nodeFactory = v1.i_2.b
                    // a0() is paired with the q(true) that closes this case. The icon, spacer and
                    // label emitted between them end up inside the row.
                    composer.a0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    k0.d_2.R(rowPolicy, composer, v1.i_2.e)
                    k0.d_2.R(localMap, composer, v1.i_2.d)
                    val setKeyHash = v1.i_2.f
                    if (composer.O || composer.M() != keyHash) {
                        ComposeOutlines.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    k0.d_2.R(materialized, composer, v1.i_2.c)
                    val icon = n6.a_2.l()
                    val tint = AppColors.primary
                    // The 16f icon takes the same tint as the label below.
                    h0.j1_2.b(icon, null, androidx.compose.foundation.layout.c_2.m(modifier, 16f), tint, composer, 3504, 0)
                    s.c_2.a(composer, androidx.compose.foundation.layout.c_2.q(modifier, 6f))
                    // With three readers this reads "Sudah Membaca (3)".
                    val text = "Sudah Membaca (" + readers.size + ")"
                    val style = (composer.k(a4_2.a) as z3_2).m
                    v3_2.b(
                        text,
                        null,
                        tint,
                        0L,
                        j2.k_2.h,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        196992,
                        0,
                        65498
                    )
                    composer.q(true)
                }
            }

            1 -> {
                if ((changed and 0x11) == 0x10 && composer.D()) {
                    composer.R()
                } else {
                    // Case 1 and the pending case put a 4f spacer above the row; case 0 does not.
                    val spacing = 4f
                    val modifier = w0.n_2.a
                    s.c_2.a(composer, androidx.compose.foundation.layout.c_2.g(modifier, spacing))
                    // emits the row node holding the icon and the label
                    val alignment = w0.b_2.n
                    val rowPolicy = s.o0_2.a(s.j_2.a, alignment, composer, 48)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val materialized = w0.a_2.c(composer, modifier)
                    val nodeFactory = v1.i_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    k0.d_2.R(rowPolicy, composer, v1.i_2.e)
                    k0.d_2.R(localMap, composer, v1.i_2.d)
                    val setKeyHash = v1.i_2.f
                    if (composer.O || composer.M() != keyHash) {
                        ComposeOutlines.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    k0.d_2.R(materialized, composer, v1.i_2.c)
                    val icon = n6.a_2.l()
                    // Only the icon uses this tint. The label in this case uses
                    // AppColors.secondaryText.
                    val tint = d1.u_2.b(d1.u_2.c, 0.8F)
                    h0.j1_2.b(icon, null, androidx.compose.foundation.layout.c_2.m(modifier, 16f), tint, composer, 3504, 0)
                    s.c_2.a(composer, androidx.compose.foundation.layout.c_2.q(modifier, 6f))
                    val text = "Sudah Menerima di HP (" + readers.size + ")"
                    val style = (composer.k(a4_2.a) as z3_2).m
                    v3_2.b(
                        text,
                        null,
                        AppColors.secondaryText,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        384,
                        0,
                        65530
                    )
                    composer.q(true)
                }
            }

            else -> {
                if ((changed and 0x11) == 0x10 && composer.D()) {
                    composer.R()
                } else {
                    val spacing = 4f
                    val modifier = w0.n_2.a
                    s.c_2.a(composer, androidx.compose.foundation.layout.c_2.g(modifier, spacing))
                    // emits the row node holding the icon and the label
                    val alignment = w0.b_2.n
                    val rowPolicy = s.o0_2.a(s.j_2.a, alignment, composer, 48)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val materialized = w0.a_2.c(composer, modifier)
                    val nodeFactory = v1.i_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    k0.d_2.R(rowPolicy, composer, v1.i_2.e)
                    k0.d_2.R(localMap, composer, v1.i_2.d)
                    val setKeyHash = v1.i_2.f
                    if (composer.O || composer.M() != keyHash) {
                        ComposeOutlines.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    k0.d_2.R(materialized, composer, v1.i_2.c)
                    val icon = v7.d_2.k()
                    val tint = AppColors.pending
                    // The pending icon is 15f, one less than the 16f used by the other cases.
                    h0.j1_2.b(icon, null, androidx.compose.foundation.layout.c_2.m(modifier, 15f), tint, composer, 3504, 0)
                    s.c_2.a(composer, androidx.compose.foundation.layout.c_2.q(modifier, 6f))
                    // Icon and label share AppColors.pending. With no readers this shows "(0)".
                    v3_2.b(
                        "Menunggu Jaringan Penerima (" + readers.size + ")",
                        null,
                        tint,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.k(a4_2.a) as z3_2).m,
                        composer,
                        384,
                        0,
                        65530
                    )
                    composer.q(true)
                }
            }
        }
    }
}

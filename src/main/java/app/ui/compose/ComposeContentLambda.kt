@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.runtime.InternalComposeApi::class)

package app.ui.compose

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode

/**
 * Picks its behaviour by kind. owner and payload are cast inside each branch, so they must have
 * the types that kind expects or a ClassCastException follows. Any kind other than 0 to 16 takes
 * the else branch.
 */
internal class ComposeContentLambda(
    private val owner: Any?,
    private val kind: Int,
    private val payload: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Always sets kind 8, with controller as payload.
     */
    constructor(scope: o.a_2, controller: d0.v_2) : this(scope, 8, controller)

    /**
     * flags is not kept; only owner, kind and payload reach the instance.
     */
    constructor(flags: Int, kind: Int, owner: Any?, payload: Any?) : this(owner, kind, payload)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = first as Composer
                // When the low two bits of second equal 2 and D() is true, only R() runs and
                // nothing is built. For example, second = 6 gives 6 and 3 = 2.
                if (((second as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = androidx.compose.foundation.layout.b_2.g(
                        androidx.compose.foundation.layout.c_2.a(w0.n_2.a, h0.w_2.c, h0.w_2.d),
                        owner as s.j0_2,
                    )
                    val arrangement = s.j_2.d
                    val alignment = w0.b_2.n
                    val content = payload as (Any?, Any?, Any?) -> Any?
                    val measurePolicy = s.o0_2.a(arrangement, alignment, composer, 54)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val factory = ComposeUiNode.Constructor
                    // Kinds 2, 3 and 15 repeat this sequence: a0(), then l(factory) when O is true
                    // or j0() otherwise, then the three R writes, with q(true) last.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // q runs when O is true or when M() no longer equals the hash read before
                    // a0().
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        composer.updateRememberedValue(compositeKeyHash); composer.apply(compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    content(s.q0_2.a, composer, 6)
                    composer.endNode()
                }
            }
            1 -> {
                val composer = first as Composer
                if (((second as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    h0.v3_2.a((owner as h0.z3_2).j, payload as s0.a_2, composer, 0)
                }
            }
            2 -> {
                val composer = first as Composer
                if (((second as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (1.0f > 0.0) {
                    val modifier = androidx.compose.foundation.layout.b_2.l(
                        LayoutWeightElement(1.0f, true),
                        if (owner as ((Any?, Any?) -> Any?)? != null) h0.s1.c else 0f,
                        0.0f,
                        0f,
                        0.0f,
                        10,
                    )
                    val content = payload as (Any?, Any?) -> Any?
                    val measurePolicy = s.o_2.e(w0.b_2.d, false)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        composer.updateRememberedValue(compositeKeyHash); composer.apply(compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    content(composer, 0)
                    composer.endNode()
                } else {
                    throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                }
            }
            3 -> {
                val composer = first as Composer
                if (((second as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fillModifier = androidx.compose.foundation.layout.c_2.e(w0.n_2.a, 1.0f)
                    val insets = owner as s.v0_2
                    s.y0_2.a
                    val modifier = c2.k_2.a(
                        androidx.compose.foundation.layout.c_2.b(
                            w0.a_2.a(fillModifier, d0.v0_2(2, insets)),
                            0.0f,
                            h0.g2_2.a_3,
                            1,
                        ),
                        false,
                        x.a_2.e,
                    )
                    s.j_2.a
                    val arrangement = s.j_2.h(h0.g2_2.b)
                    val alignment = w0.b_2.n
                    val content = payload as s0.a_2
                    val measurePolicy = s.o0_2.a(arrangement, alignment, composer, 54)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        composer.updateRememberedValue(compositeKeyHash); composer.apply(compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    content.invoke(s.q0_2.a, composer, 6)
                    composer.endNode()
                }
            }
            4 -> {
                val composer = first as Composer
                val changedFlags = (second as Number).toInt()
                val state = owner as k0.j2_2
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val indicatorModifier = androidx.compose.ui.layout.a_2.c(w0.n_2.a, "indicator")
                    // The block is rebuilt and stored with g0 only when state changed or M()
                    // returns the Composer.Empty marker. Otherwise the stored block is reused.
                    val stateChanged = composer.changed(state)
                    var layerBlock = composer.rememberedValue()
                    if (stateChanged || layerBlock == Composer.Empty) {
                        layerBlock = h0.x1(state, 0)
                        composer.updateRememberedValue(layerBlock)
                    }
                    val layerModifier = androidx.compose.ui.graphics.a_2.a(indicatorModifier, layerBlock as (Any?) -> Any?)
                    val color = (payload as h0.v1_2).c
                    j0.o_2.a
                    s.o_2.a(androidx.compose.foundation.a_2.b(layerModifier, color, h0.j3_2.a(5, composer)), composer, 0)
                }
            }
            5 -> {
                val composer = first as Composer
                (second as Number).toInt()
                v7.d_2.b(owner as w0.q_2, payload as (Any?) -> Any?, composer, updateChangedFlags(1))
            }
            6 -> {
                val composer = first as Composer
                (second as Number).toInt()
                (owner as o.e_2).a(payload as o.a_2, composer, updateChangedFlags(1))
            }
            7 -> {
                val composer = first as Composer
                (second as Number).toInt()
                o.k_2.a(owner as o.a_2, payload as s0.a_2, composer, updateChangedFlags(385))
            }
            8 -> {
                val composer = first as Composer
                if (((second as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val scope = owner as o.a_2
                    o.k_2.a(scope, s0.f_2.b(1156688164, d0.d0_2(payload as d0.v_2, 3, scope), composer), composer, 384)
                }
            }
            9 -> {
                // Unlike most kinds, first is a p1.t_2 here and second supplies an offset.
                val change = first as p1.t_2
                val offset = (second as c1.c_2).a_3
                o3.c_2.d(owner as q1.c_2, change)
                val channel = (payload as p.c1_2).w
                // When w is null nothing is sent.
                channel?.i(p.p_2(offset))
            }
            10 -> {
                val composer = first as Composer
                if (((second as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val active = (owner as t1.t_2).f.value as Boolean
                    val content = payload as (Any?, Any?) -> Any?
                    composer.Z(active)
                    val activeChanged = composer.changed(active)
                    composer.startReplaceGroup(-869707859)
                    // Both paths end with q(false) and v(). The else path only reports
                    // activeChanged through n.
                    if (active) {
                        content(composer, 0)
                    } else {
                        composer.n(activeChanged)
                    }
                    composer.endReplaceGroup()
                    composer.v()
                }
            }
            11 -> {
                val composer = first as Composer
                (second as Number).toInt()
                t1.t0_2.c(owner as w0.q_2, payload as (Any?, Any?) -> Any?, composer, updateChangedFlags(1))
            }
            12 -> {
                val composer = first as Composer
                val changedFlags = (second as Number).toInt()
                val itemFactory = owner as u.y_2
                val itemContent = payload as u.x_2
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val provider = itemFactory.b.invoke() as u.z_2
                    var index = itemContent.c
                    val key = itemContent.a
                    // Re-resolves the index when the item at the cached position changed.
                    if (index >= provider.a() || provider.d(index) != key) {
                        index = provider.b(key)
                        // A -1 result leaves the old cached index in place, but present is false,
                        // so nothing is emitted for this item.
                        if (index != -1) {
                            itemContent.c = index
                        }
                    }
                    val present = index != -1
                    composer.Z(present)
                    val presentChanged = composer.changed(present)
                    composer.startReplaceGroup(-869707859)
                    if (present) {
                        composer.startReplaceGroup(-2120167269)
                        o3.c_2.b(provider, itemFactory.a, index, itemContent.a, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.n(presentChanged)
                    }
                    composer.endReplaceGroup()
                    composer.v()
                    val itemChanged = composer.changedInstance(itemContent)
                    var effect = composer.rememberedValue()
                    // A new effect is stored only when itemContent changed or no value was
                    // remembered yet. The effect is keyed on key below.
                    if (itemChanged || effect == Composer.Empty) {
                        effect = t1.z_2(2, itemContent)
                        composer.updateRememberedValue(effect)
                    }
                    k0.d_2.d(key, effect as (Any?) -> Any?, composer)
                }
            }
            13 -> {
                // The only kind whose result is not Unit: it returns what payload produces, cast
                // to t1.h0_2.
                val measureScope = first as t1.x0_2
                val constraints = (second as q2.a_2).a
                val scope = u.b0_2(owner as u.y_2, measureScope)
                // The constraints are wrapped again in q2.a_2 before they are passed to payload.
                return (payload as (Any?, Any?) -> Any?)(scope, q2.a_2(constraints)) as t1.h0_2
            }
            14 -> {
                val composer = first as Composer
                val changedFlags = (second as Number).toInt()
                val itemScope = owner as u.p0_2
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-796080049)
                    val holder = o7.a_2.n(arrayOf<Any>(), t0.h_2.d, t0.i_2.f, composer, 3072, 4) as t0.h_2
                    holder.c = composer.k(t0.m_2.a) as t0.k_2
                    composer.endReplaceGroup()
                    // holder is stored in itemScope.b before payload runs, so the content sees
                    // this call's holder.
                    itemScope.b.value = holder
                    (payload as s0.a_2).invoke(itemScope, composer, 0)
                }
            }
            15 -> {
                val composer = first as Composer
                val changedFlags = (second as Number).toInt()
                val popupLayout = owner as u2.t_2
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val semanticsModifier = c2.k_2.a(w0.n_2.a, false, u2.b_2.i)
                    val layoutChanged = composer.changedInstance(popupLayout)
                    var onPositioned = composer.rememberedValue()
                    if (layoutChanged || onPositioned == Composer.Empty) {
                        onPositioned = u2.h_2(popupLayout, 1)
                        composer.updateRememberedValue(onPositioned)
                    }
                    val modifier = a.a_2.h(
                        androidx.compose.ui.layout.a_2.e(semanticsModifier, onPositioned as (Any?) -> Any?),
                        if (popupLayout.canCalculatePosition) 1.0f else 0.0f,
                    )
                    val content = s0.f_2.b(606497925, h0.n_2(payload as k0.y0_2, 3), composer)
                    val measurePolicy = u2.d_2.c
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        composer.updateRememberedValue(compositeKeyHash); composer.apply(compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    content.invoke(composer, 6)
                    composer.endNode()
                }
            }
            16 -> {
                // Only first is used. second is converted to a float and then discarded.
                val value = (first as Number).toFloat()
                (second as Number).toFloat()
                val previous = owner as kotlin.jvm.internal.Ref.FloatRef
                val delta = value - previous.element
                val consumed = (payload as p.r0_2).a(delta)
                // previous advances by the consumed amount, not the full delta, so anything
                // unconsumed is offered again. For example, with previous 10 and value 16, if 4 is
                // consumed, the element becomes 14 and a repeat call with 16 offers 2.
                previous.element += consumed
            }
            else -> {
                val composer = first as Composer
                (second as Number).toInt()
                AndroidCompositionLocals_androidKt.a(owner as w1.u_2, payload as (Any?, Any?) -> Any?, composer, updateChangedFlags(1))
            }
        }
        // Every branch except kind 13 returns Unit.
        return Unit
    }
}

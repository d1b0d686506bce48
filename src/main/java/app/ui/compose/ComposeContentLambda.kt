/*
 * Implements one two-argument function object whose behaviour is picked by kind: seventeen
 * numbered kinds plus a fallback. Most kinds treat first as the current Composer and second as
 * changed flags, then either skip or emit UI such as button and navigation rows, a weighted menu
 * box, a navigation indicator, context menus, popup content, subcomposed and lazy-list items, or
 * composition locals. Kinds 9, 13 and 16 take no Composer; they handle pointer input, measuring
 * and scrolling. owner and payload are fixed at construction and reread on every invoke, and only
 * kind 13 returns something other than Unit. The file-level suppressions and opt-ins allow calls
 * into internal and experimental Compose APIs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.runtime.InternalComposeApi::class)

package app.ui.compose

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.ProvideAndroidCompositionLocals
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuColumn
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.DragGestureNode
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScopeImpl
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.tokens.NavigationBarTokens
import androidx.compose.material3.tokens.ShapeKeyTokens
import androidx.compose.material3.value
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.semantics.popup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupLayout

/**
 * owner and payload have no fixed types: each branch casts them to what its kind needs, so an
 * instance built with a kind and values of other types fails with ClassCastException when that
 * branch reaches the cast.
 */
internal class ComposeContentLambda(
    private val owner: Any?,
    private val kind: Int,
    private val payload: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Fixes kind 8: the colors become owner, and controller becomes the payload that fills the
     * menu scope on each composition.
     */
    constructor(scope: ContextMenuColors, controller: (ContextMenuScope) -> Unit) : this(scope, 8, controller)

    /**
     * Reorders its arguments into the primary constructor's owner, kind, payload order.
     */
    constructor(flags: Int, kind: Int, owner: Any?, payload: Any?) : this(owner, kind, payload)

    /** Runs composable [content] in the composer this lambda was invoked with. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> compose(composer: Composer, changed: Int = 0, content: @Composable () -> T): T =
        (content as (Composer, Int) -> T).invoke(composer, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            // Kind 0 emits a row node for button content: minimum button size, owner's
            // PaddingValues inside it, and children centered horizontally and vertically. payload
            // is called with RowScopeInstance as its receiver argument.
            0 -> {
                val composer = first as Composer
                // When the low two bits of second equal 2 and skipping is true, only skipToGroupEnd() runs and
                // nothing is built. For example, second = 6 gives 6 and 3 = 2.
                if (((second as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // defaultMinSize comes before padding in the chain, so the minimum width and
                    // height bound the padded box rather than the bare content.
                    val modifier = Modifier.defaultMinSize(ButtonDefaults.MinWidth, ButtonDefaults.MinHeight).padding(
                        owner as PaddingValues,
                    )
                    val arrangement = Arrangement.Center
                    val alignment = Alignment.CenterVertically
                    val content = payload as (Any?, Any?, Any?) -> Any?
                    val measurePolicy = compose(composer, 54) { rowMeasurePolicy(arrangement, alignment) }
                    // These three values are taken once here and then written to the node by the
                    // Updater calls and the key-hash check below.
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val factory = ComposeUiNode.Constructor
                    // Kinds 2, 3 and 15 repeat this sequence: startReusableNode(), then createNode(factory) when inserting
                    // or useNode() otherwise, then the three Updater writes, with endNode() last.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // apply runs when inserting or when rememberedValue() no longer equals the hash read before
                    // startReusableNode().
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        composer.updateRememberedValue(compositeKeyHash); composer.apply(compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // content runs after the node is started and before endNode, so every node it
                    // emits becomes a child of this row.
                    content(RowScopeInstance, composer, 6)
                    composer.endNode()
                }
            }
            // Kind 1 passes owner's bodyLarge style through ProvideTextStyle, which merges it into
            // the inherited text style for payload.
            1 -> {
                val composer = first as Composer
                if (((second as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    compose(composer) { ProvideTextStyle((owner as androidx.compose.material3.Typography).bodyLarge, payload as @Composable () -> Unit) }
                }
            }
            // Kind 2 emits a box that takes one unit of weight with fill in its parent and hosts
            // payload at the top start corner.
            2 -> {
                val composer = first as Composer
                if (((second as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (1.0f > 0.0) {
                    // A non-null owner adds start padding equal to the start side of the dropdown
                    // menu item content padding, read with LayoutDirection.Ltr whatever the actual
                    // direction; a null owner gives zero.
                    val modifier = LayoutWeightElement(1.0f, true).padding(
                        start = if (owner as ((Any?, Any?) -> Any?)? != null) MenuDefaults.DropdownMenuItemContentPadding.calculateStartPadding(LayoutDirection.Ltr) else 0.dp,
                        end = 0.dp,
                    )
                    // payload receives only the composer and flag 0. The box policy below passes
                    // false, so unlike kind 15 the incoming minimum constraints are not handed to
                    // children, which may end up smaller than the box.
                    val content = payload as (Any?, Any?) -> Any?
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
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
            // Kind 3 emits a full-width navigation bar row, marked as a selectable group for
            // accessibility, with items spaced by the navigation item horizontal padding and
            // centered vertically.
            3 -> {
                val composer = first as Composer
                if (((second as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fillModifier = Modifier.fillMaxWidth(1.0f)
                    val insets = owner as WindowInsets
                    WindowInsets.Companion
                    // Insets padding sits outside defaultMinSize, so the container height is a
                    // minimum for the area left after the insets; a bottom inset of 24 dp makes
                    // the row at least 24 dp taller than the container height.
                    val modifier = fillModifier.windowInsetsPadding(insets)
                        .defaultMinSize(minHeight = NavigationBarTokens.ContainerHeight)
                        .selectableGroup()
                    Arrangement
                    val arrangement = Arrangement.spacedBy(androidx.compose.material3.NavigationBarItemHorizontalPadding)
                    val alignment = Alignment.CenterVertically
                    val content = payload as ComposableLambda
                    val measurePolicy = compose(composer, 54) { rowMeasurePolicy(arrangement, alignment) }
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
                    // payload is a ComposableLambda given RowScopeInstance, so the items it emits
                    // can use row modifiers such as weight.
                    content.invoke(RowScopeInstance, composer, 6)
                    composer.endNode()
                }
            }
            // Kind 4 draws the selected indicator. It is a Box tagged with layout id "indicator",
            // filled with payload's selectedIndicatorColor in a fully rounded shape, with its
            // alpha taken from owner's Float state.
            4 -> {
                val composer = first as Composer
                val changedFlags = (second as Number).toInt()
                val state = owner as State<Float>
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val indicatorModifier = Modifier.layoutId("indicator")
                    // The block is rebuilt and stored with updateRememberedValue only when state changed or rememberedValue()
                    // returns the Composer.Empty marker. Otherwise the stored block is reused.
                    val stateChanged = composer.changed(state)
                    var layerBlock = composer.rememberedValue()
                    if (stateChanged || layerBlock == Composer.Empty) {
                        // The alpha is read inside the graphics layer block rather than during
                        // composition, so a changing state updates only the layer instead of
                        // recomposing this branch.
                        layerBlock = { layer: GraphicsLayerScope -> layer.alpha = state.value }
                        composer.updateRememberedValue(layerBlock)
                    }
                    val layerModifier = indicatorModifier.graphicsLayer(layerBlock as GraphicsLayerScope.() -> Unit)
                    val color = (payload as NavigationBarItemColors).selectedIndicatorColor.value.toLong()
                    NavigationBarTokens
                    compose(composer) { Box(androidx.compose.foundation.FoundationModifiers.background(layerModifier, color, ShapeKeyTokens.CornerFull.value)) }
                }
            }
            // Kind 5 draws a Canvas with owner as modifier and payload as draw block. Like kinds
            // 6, 7, 11 and the fallback, it passes flags from updateChangedFlags to its callee
            // rather than the ones in second.
            5 -> {
                val composer = first as Composer
                (second as Number).toInt()
                compose(composer, updateChangedFlags(1)) { Canvas(owner as Modifier, payload as DrawScope.() -> Unit) }
            }
            // Kind 6 renders the items held by owner's ContextMenuScope with payload's colors.
            6 -> {
                val composer = first as Composer
                (second as Number).toInt()
                compose(composer, updateChangedFlags(1)) { (owner as ContextMenuScope).Content(payload as ContextMenuColors) }
            }
            // Kind 7 lays out payload inside a ContextMenuColumn styled by owner's colors.
            7 -> {
                val composer = first as Composer
                (second as Number).toInt()
                compose(composer, updateChangedFlags(385)) { ContextMenuColumn(owner as ContextMenuColors, content = payload as @Composable ColumnScope.() -> Unit) }
            }
            8 -> {
                val composer = first as Composer
                if (((second as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val scope = owner as ContextMenuColors
                    // The menu scope is remembered across recompositions, then cleared and
                    // refilled by payload each time, so items added in an earlier pass do not pile
                    // up before Content draws them with the same colors.
                    compose(composer, 384) { ContextMenuColumn(scope) { val menu = remember { ContextMenuScope() }; menu.clear(); (payload as (ContextMenuScope) -> Unit)(menu); menu.Content(scope) } }
                }
            }
            9 -> {
                // Unlike most kinds, first is a PointerInputChange here and second supplies an offset.
                val change = first as PointerInputChange
                // The boxed Offset is unwrapped to its packed form and rebuilt unchanged for the
                // DragDelta.
                val offset = (second as Offset).packedValue
                (owner as VelocityTracker).addPointerInputChange(change)
                // The change reaches the velocity tracker before the delta is offered. trySend
                // does not suspend, so with a full or closed channel the delta is dropped while
                // the tracker still counts the move.
                val channel = (payload as DragGestureNode).channel
                // When channel is null nothing is sent.
                channel?.trySend(DragEvent.DragDelta(Offset(offset)))
            }
            // Kind 10 runs payload only while owner's node state is active. The reusable group is
            // keyed on active, and when inactive the group's content is deactivated instead of
            // being composed.
            10 -> {
                val composer = first as Composer
                if (((second as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val active = (owner as LayoutNodeSubcompositionsState.NodeState).activeState.value as Boolean
                    val content = payload as (Any?, Any?) -> Any?
                    composer.startReusableGroup(207, active)
                    val activeChanged = composer.changed(active)
                    composer.startReplaceGroup(-869707859)
                    // Both paths end with endReplaceGroup() and endReusableGroup(). The else path only reports
                    // activeChanged through deactivateToEndGroup.
                    if (active) {
                        content(composer, 0)
                    } else {
                        composer.deactivateToEndGroup(activeChanged)
                    }
                    composer.endReplaceGroup()
                    composer.endReusableGroup()
                }
            }
            11 -> {
                val composer = first as Composer
                (second as Number).toInt()
                compose(composer, updateChangedFlags(1)) { SubcomposeLayout(owner as Modifier, payload as SubcomposeMeasureScope.(Constraints) -> MeasureResult) }
            }
            // Kind 12 composes one lazy layout item: it finds the item's current index by key,
            // emits the item under saved state for that key, and registers an effect that clears
            // the cached content when the item leaves.
            12 -> {
                val composer = first as Composer
                val changedFlags = (second as Number).toInt()
                val itemFactory = owner as LazyLayoutItemContentFactory
                val itemContent = payload as LazyLayoutItemContentFactory.CachedItemContent
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val provider = itemFactory.itemProvider.invoke() as LazyLayoutItemProvider
                    var index = itemContent.index
                    val key = itemContent.key
                    // Re-resolves the index when the item at the cached position changed.
                    if (index >= provider.itemCount || provider.getKey(index) != key) {
                        // The itemCount test runs first, so getKey is never asked for an index
                        // past the end.
                        index = provider.getIndex(key)
                        // Example: cached index 5 with key k after the list shrank to 5 items;
                        // getIndex(k) returning 2 stores 2, while -1 keeps the cached 5 but leaves
                        // the local index at -1, so the item is treated as absent.
                        if (index != -1) {
                            itemContent.index = index
                        }
                    }
                    val present = index != -1
                    // As in kind 10, the reusable group is keyed on presence, and an absent item
                    // is deactivated instead of composed.
                    composer.startReusableGroup(207, present)
                    val presentChanged = composer.changed(present)
                    composer.startReplaceGroup(-869707859)
                    if (present) {
                        composer.startReplaceGroup(-2120167269)
                        // Saved state is keyed by the item's key rather than its index, so it
                        // stays with the item when the item moves.
                        compose(composer) { itemFactory.saveableStateHolder.SaveableStateProvider(itemContent.key) { provider.Item(index, itemContent.key) } }
                        composer.endReplaceGroup()
                    } else {
                        composer.deactivateToEndGroup(presentChanged)
                    }
                    composer.endReplaceGroup()
                    composer.endReusableGroup()
                    // The dispose callback is rebuilt only when itemContent is a different
                    // instance, and the effect restarts when key changes; on dispose it sets
                    // itemContent._content to null.
                    val itemChanged = composer.changedInstance(itemContent)
                    var effect = composer.rememberedValue()
                    if (itemChanged || effect == Composer.Empty) {
                        effect = { scope: DisposableEffectScope -> scope.onDispose { itemContent._content = null } }
                        composer.updateRememberedValue(effect)
                    }
                    compose(composer) { DisposableEffect(key, effect as DisposableEffectScope.() -> DisposableEffectResult) }
                }
            }
            13 -> {
                // The only kind whose result is not Unit: it returns what payload produces, cast
                // to MeasureResult.
                val measureScope = first as SubcomposeMeasureScope
                // Constraints is an inline value class, so it arrives boxed in second and its raw
                // value is unwrapped here.
                val constraints = (second as Constraints).value
                // The scope combines owner's item factory with the SubcomposeMeasureScope from
                // first, and payload measures through it.
                val scope = LazyLayoutMeasureScopeImpl(owner as LazyLayoutItemContentFactory, measureScope)
                // The constraints are wrapped again in Constraints before they are passed to payload.
                return (payload as (Any?, Any?) -> Any?)(scope, Constraints(constraints)) as MeasureResult
            }
            // Kind 14 creates or restores a SaveableStateHolderImpl, attaches it to the current
            // saveable registry and hands it to payload through owner.
            14 -> {
                val composer = first as Composer
                val changedFlags = (second as Number).toInt()
                val itemScope = owner as LazySaveableStateHolder
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-796080049)
                    // With no inputs, rememberSaveable keeps one holder for this position and
                    // restores it after recreation through SaveableStateHolderImpl.Saver.
                    val holder = compose(composer, 3072) { rememberSaveable(*arrayOf<Any>(), saver = SaveableStateHolderImpl.Saver, init = { SaveableStateHolderImpl() }) } as SaveableStateHolderImpl
                    // The parent registry is assigned on every composition, so a changed
                    // LocalSaveableStateRegistry is picked up.
                    holder.parentSaveableStateRegistry = composer.consume(LocalSaveableStateRegistry) as SaveableStateRegistry
                    composer.endReplaceGroup()
                    // holder is stored in itemScope.wrappedHolder before payload runs, so the content sees
                    // this call's holder.
                    itemScope.wrappedHolder = holder
                    (payload as ComposableLambda).invoke(itemScope, composer, 0)
                }
            }
            // Kind 15 emits the popup's content box, marked as a popup for accessibility.
            15 -> {
                val composer = first as Composer
                val changedFlags = (second as Number).toInt()
                val popupLayout = owner as PopupLayout
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val semanticsModifier = Modifier.semantics(false) { popup() }
                    val layoutChanged = composer.changedInstance(popupLayout)
                    var onPositioned = composer.rememberedValue()
                    // The size callback is rebuilt only for a new popupLayout instance; it stores
                    // the measured size and then repositions the popup.
                    if (layoutChanged || onPositioned == Composer.Empty) {
                        onPositioned = { size: IntSize -> popupLayout.popupContentSize = size; popupLayout.updatePosition() }
                        composer.updateRememberedValue(onPositioned)
                    }
                    // While canCalculatePosition is false, alpha is 0, so the content is still
                    // laid out and reports its size but stays invisible.
                    val modifier = semanticsModifier.onSizeChanged(onPositioned as (IntSize) -> Unit).alpha(
                        if (popupLayout.canCalculatePosition) 1.0f else 0.0f,
                    )
                    // payload's State is read inside the remembered lambda, so a new content value
                    // in the State recomposes that lambda's scope.
                    val content = compose(composer) { rememberComposableLambda(606497925, true, @Composable { (payload as State<@Composable () -> Unit>).value() }) }
                    // the popup's stack: every child measured with the incoming constraints and placed at the top start
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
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
                    // content is the remembered lambda, invoked inside the node so the popup's
                    // children attach to this box.
                    content.invoke(composer, 6)
                    composer.endNode()
                }
            }
            // Kind 16 turns an absolute position into relative scrolls: first is the target, owner
            // holds the position already applied, and payload does the scrolling.
            16 -> {
                val value = (first as Number).toFloat()
                (second as Number).toFloat()
                val previous = owner as kotlin.jvm.internal.Ref.FloatRef
                val delta = value - previous.element
                val consumed = (payload as ScrollScope).scrollBy(delta)
                // The stored position advances only by what scrollBy consumed. Example: previous
                // 10 and value 25 give delta 15; if 12 is consumed, previous becomes 22, and a
                // next value of 30 asks for 8.
                previous.element += consumed
            }
            else -> {
                val composer = first as Composer
                (second as Number).toInt()
                compose(composer, updateChangedFlags(1)) { ProvideAndroidCompositionLocals(owner as AndroidComposeView, payload as @Composable () -> Unit) }
            }
        }
        return Unit
    }
}

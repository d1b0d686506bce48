/*
 * Renders one delivery-status row inside a lazy list item, choosing among three variants by
 * caseIndex and showing the size of readers in the label. Each case opens a reusable row node with
 * start arrangement and vertically centred children. It writes the measure policy, locals, key
 * hash and modifier through Updater, then emits an icon, a 6 dp spacer and a labelLarge text
 * before closing the node. Case 0 pairs the read report icon with the primary colour and semi-bold
 * text. Case 1 adds a 4 dp spacer above the row and pairs a translucent white icon with
 * secondary-text colour. Any other caseIndex shows a schedule icon and label in the warning
 * colour.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.runtime.InternalComposeApi::class)

package app.conversation.sync

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.ui.compose.StatusIcons

/**
 * caseIndex selects the variant, and readers contributes only its size to the label text.
 */
class DeliveryStatusLambda(val caseIndex: Int, val readers: List<*>) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        when (caseIndex) {
            0 -> {
                // In this three-argument lambda, bits 0x11 of changed are tested. The body is
                // skipped only when they equal 0x10 and composer.skipping is true. For example,
                // changed = 0x12 masks to 0x10.
                if ((changed and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // emits the row node holding the icon and the label
                    val alignment = Alignment.CenterVertically
                    // The measure policy is obtained through the composer before the node opens
                    // and is set on the node afterwards.
                    val rowPolicy = compose(composer) { rowMeasurePolicy(Arrangement.Start, alignment) }
                    // These values are captured before the node is opened and written to it by the
                    // Updater calls after it is created or reused, the same order all three cases
                    // follow.
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = Modifier
                    val materialized = composer.materialize(modifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    // startReusableNode() is paired with the endNode() that closes this case. The
                    // icon, spacer and label emitted between them end up inside the row.
                    composer.startReusableNode()
                    // A new row node is created only while the composer is inserting. Otherwise
                    // the node already at this position is reused.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is applied only when the node is new or the remembered hash
                    // differs, so repeated recompositions with the same hash leave the node
                    // untouched.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash); composer.apply(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // Icon and label share this tint, so changing AppColors.primary recolours
                    // both.
                    val icon = StatusIcons.readReport()
                    val tint = AppColors.primary
                    compose(composer) { Icon(icon, null, modifier.size(16f.dp), tint) }
                    compose(composer) { Spacer(modifier.width(6f.dp)) }
                    // The count is the list size at composition time. For example, three readers
                    // make the label end in (3).
                    val text = "Sudah Membaca (" + readers.size + ")"
                    // Reading LocalTypography through consume ties the label to the current
                    // theme's labelLarge style.
                    val style = (composer.consume(LocalTypography) as Typography).labelLarge
                    // Apart from text, colour and the semi-bold weight, every argument equals the
                    // Text default, so size, spacing and line height come from labelLarge.
                    compose(composer) { Text(
                        text = text,
                        modifier = Modifier,
                        color = tint,
                        fontSize = TextUnit.Unspecified,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = TextUnit.Unspecified,
                        textDecoration = null,
                        lineHeight = TextUnit.Unspecified,
                        overflow = TextOverflow.Clip,
                        softWrap = true,
                        maxLines = Int.MAX_VALUE,
                        minLines = 1,
                        style = style
                    ) }
                    // Closes the row opened by startReusableNode. The icon, spacer and text must
                    // all be emitted before this call.
                    composer.endNode()
                }
            }

            1 -> {
                // Uses the same skip rule as case 0. When skipped, the leading spacer is also kept
                // from the previous composition.
                if ((changed and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A 4 dp vertical spacer is emitted before the row as a separate node, ahead
                    // of the row in the item's content.
                    val spacing = 4f
                    val modifier = Modifier
                    compose(composer) { Spacer(modifier.height(spacing.dp)) }
                    // emits the row node holding the icon and the label
                    val alignment = Alignment.CenterVertically
                    val rowPolicy = compose(composer) { rowMeasurePolicy(Arrangement.Start, alignment) }
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    // The same plain Modifier serves the spacer, the row and the icon size, so
                    // none of them adds padding.
                    val materialized = composer.materialize(modifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash); composer.apply(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    val icon = StatusIcons.readReport()
                    // Only the icon uses this tint. The label in this case uses
                    // AppColors.SecondaryText.
                    val tint = Color.White.copy(alpha = 0.8F)
                    compose(composer) { Icon(icon, null, modifier.size(16f.dp), tint) }
                    compose(composer) { Spacer(modifier.width(6f.dp)) }
                    val text = "Sudah Menerima di HP (" + readers.size + ")"
                    val style = (composer.consume(LocalTypography) as Typography).labelLarge
                    // A null fontWeight lets labelLarge decide the weight, unlike the semi-bold
                    // label of case 0.
                    compose(composer) { Text(
                        text = text,
                        modifier = Modifier,
                        color = AppColors.SecondaryText,
                        fontSize = TextUnit.Unspecified,
                        fontWeight = null,
                        letterSpacing = TextUnit.Unspecified,
                        textDecoration = null,
                        lineHeight = TextUnit.Unspecified,
                        overflow = TextOverflow.Clip,
                        softWrap = true,
                        maxLines = Int.MAX_VALUE,
                        minLines = 1,
                        style = style
                    ) }
                    composer.endNode()
                }
            }

            else -> {
                // This branch covers every caseIndex other than 0 and 1, so any unexpected value
                // shows the waiting variant.
                if ((changed and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val spacing = 4f
                    val modifier = Modifier
                    compose(composer) { Spacer(modifier.height(spacing.dp)) }
                    // emits the row node holding the icon and the label
                    val alignment = Alignment.CenterVertically
                    val rowPolicy = compose(composer) { rowMeasurePolicy(Arrangement.Start, alignment) }
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash); composer.apply(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // The schedule icon is drawn at 15 dp, 1 dp smaller than the read report icon
                    // used by the other two cases.
                    val icon = Icons.Filled.Schedule
                    val tint = AppColors.warning
                    compose(composer) { Icon(icon, null, modifier.size(15f.dp), tint) }
                    compose(composer) { Spacer(modifier.width(6f.dp)) }
                    // Icon and label share AppColors.warning. With no readers this shows "(0)".
                    compose(composer) { Text(
                        text = "Menunggu Jaringan Penerima (" + readers.size + ")",
                        modifier = Modifier,
                        color = tint,
                        fontSize = TextUnit.Unspecified,
                        fontWeight = null,
                        letterSpacing = TextUnit.Unspecified,
                        textDecoration = null,
                        lineHeight = TextUnit.Unspecified,
                        overflow = TextOverflow.Clip,
                        softWrap = true,
                        maxLines = Int.MAX_VALUE,
                        minLines = 1,
                        style = (composer.consume(LocalTypography) as Typography).labelLarge
                    ) }
                    // Closes the row node. The schedule icon, spacer and label must be emitted
                    // before this call.
                    composer.endNode()
                }
            }
        }
    }

    /** Runs composable [content] in the composer this lambda was invoked with and returns its value. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> compose(composer: Composer, content: @Composable () -> T): T =
        (content as (Composer, Int) -> T).invoke(composer, 0)
}

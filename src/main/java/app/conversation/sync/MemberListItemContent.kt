/*
 * Builds lazy list row bodies for member lists, with the layout chosen by mode. Modes 0 to 2
 * render a group member summary in a muted or accent colour. Any other mode renders a directory
 * member row with a checkbox, backed by a shared MutableState of selected ids. Both the row click
 * and the checkbox replace that set with a new one. SelectableMemberItem calls this for a single
 * user at index 0, and MemberRowLambda calls it with the composer passed through.
 */
package app.conversation.sync

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.data.ChatApiService
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import app.lorsarel.privatechat.core.model.GroupMemberDto
import app.theme.AppColors

/**
 * LazyList item content for group member summary rows (modes 0 to 2) and
 * selectable directory member rows (other modes).
 */
@Suppress("UNCHECKED_CAST")
internal fun memberListItemContent(
    mode: Int,
    members: List<*>,
    dependency: Any?
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    when (mode) {
        // Modes 0 and 2 share the muted colour; only mode 1 uses the accent colour.
        0, 2 -> MemberSummaryRow(members[index] as GroupMemberDto, dependency as ChatApiService, AppColors.muted)
        1 -> MemberSummaryRow(members[index] as GroupMemberDto, dependency as ChatApiService, AppColors.accent)
        else -> {
            // In selection modes, dependency is the selected-ids state rather than an api service.
            val selectedIds = dependency as MutableState<Set<String>>
            val member = members[index] as DirectoryMemberDto
            // This is read during composition, so the row recomposes when the set changes, and the
            // click handler below sees the value from that composition.
            val selected = member.id in selectedIds.value
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.surface)
                    .clickable(
                        onClick = remember(selected, member) {
                            {
                                // The click toggles against the captured selected value, which is
                                // why selected is a remember key. Without it, the cached lambda
                                // would keep toggling from a stale value.
                                selectedIds.value = if (selected) {
                                    selectedIds.value - member.id
                                } else {
                                    selectedIds.value + member.id
                                }
                            }
                        }
                    )
                    .padding(horizontal = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "${member.displayName} (@${member.username})",
                    modifier = Modifier.weight(1f),
                    color = AppColors.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The checkbox acts on the checked value it is given rather than a captured one,
                // so remember keys only on member. Ticking adds the id and unticking removes it.
                Checkbox(
                    checked = selected,
                    onCheckedChange = remember(member) {
                        { checked: Boolean ->
                            selectedIds.value = if (checked) {
                                selectedIds.value + member.id
                            } else {
                                selectedIds.value - member.id
                            }
                        }
                    },
                    colors = CheckboxDefaults.colors(
                        checkedColor = AppColors.accent,
                        checkmarkColor = AppColors.surface
                    )
                )
            }
        }
    }
}

/** One directory user in the add-members picker, ticked while their id is in [selected]. */
@Composable
fun LazyItemScope.SelectableMemberItem(user: DirectoryMemberDto, selected: MutableState<Set<String>>) =
    memberListItemContent(3, listOf(user), selected)(this, 0)

/**
 * The rows of [memberListItemContent] in [mode] as a plain lazy item body, which a
 * ComposableLambdaImpl can wrap.
 */
class MemberRowLambda(private val members: List<*>, private val dependency: Any?, private val mode: Int) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
    // Delegates to the content lambda for this mode, passing the scope, index, composer and
    // changed flags through unchanged.
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        (memberListItemContent(mode, members, dependency) as ComposableLambda).invoke(scope, index, composer, changed)
    }
}

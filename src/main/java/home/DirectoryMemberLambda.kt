package home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.lorsarel.privatechat.core.model.DirectoryMemberDto

/**
 * Content slot of a directory member's button, picked by [kind]: 0 is the block button's label,
 * "Buka Blokir" for a member blocked by me, else "Blokir".
 */
class DirectoryMemberLambda(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val member: DirectoryMemberDto,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val label: @Composable () -> Unit = { Text(if (member.isBlockedByMe) "Buka Blokir" else "Blokir") }
        @Suppress("UNCHECKED_CAST")
        (label as (Composer, Int) -> Unit)(composer, 0)
    }
}

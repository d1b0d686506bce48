/*
 * Starts a profile save on the ChatListViewModel with the username, display name, bio, and the
 * online and read-receipt flags, and always returns Unit.
 */
package home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

public class SaveProfileAction(private val receiver: Any?) : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? {
        val username = p1 as String
        val displayName = p2 as String
        val bio = p3 as String
        val showOnline = p4 as Boolean
        val readReceipts = p5 as Boolean
        val vm = receiver as ChatListViewModel
        // No new save starts while isSavingProfile is true.
        if (!vm.uiState.value.isSavingProfile) {
            // SaveProfileLambda takes the display name before the username, the reverse of this
            // function's argument order.
            vm.viewModelScope.launch(
                block = SaveProfileLambda(vm, displayName, username, bio, showOnline, readReceipts, null),
            )
        }
        return Unit
    }
}

package home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

public class RoomActionFunction(private val receiver: Any?) : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? {
        // SaveProfileLambda takes displayName before username, the reverse of the order these
        // arguments arrive in.
        val username = p1 as String
        val displayName = p2 as String
        val statusMessage = p3 as String
        val isRegistered = p4 as Boolean
        val lastActive = p5 as Boolean
        val vm = receiver as ChatListViewModel
        // No new save starts while isSaving is true.
        if (!vm.uiState.value.isSavingProfile) {
            vm.viewModelScope.launch(
                block = SaveProfileLambda(vm, displayName, username, statusMessage, isRegistered, lastActive, null),
            )
        }
        return Unit
    }
}

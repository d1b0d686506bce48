package home

import feature.coroutines.SuspendAction
import android.content.res.Resources
import android.view.View
import androidx.lifecycle.viewModelScope

/**
 * With kind 0, p1 to p3 are read as name, members and selection for a new group. Every other kind
 * takes the branch below.
 */
public class ConversationCallback(private val kind: Int, private val r: Any?) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val name = p1 as String
                val members = p2 as String?
                val selected = p3 as List<*>
                val vm = r as ChatListViewModel
                // A call while isCreatingGroup is true does nothing, so repeats cannot start a
                // second creation.
                if (!vm.uiState.value.isCreatingGroup) {
                    w6.z_2.p(
                        vm.viewModelScope,
                        null,
                        SuspendAction(vm, name, members, selected, null, 2),
                        3,
                    )
                }
                return Unit
            }
            else -> {
                val result: Boolean?
                if (p1 == null) {
                    // p2 must be c1.f_2, p3 a Function1 and r a w1.u_2, or the casts throw
                    // ClassCastException.
                    val size = (p2 as c1.f_2).a
                    val content = p3 as Function1<*, *>
                    val view: View = r as w1.u_2
                    val resources: Resources = view.context.resources
                    val density = resources.displayMetrics.density
                    val fontScale = resources.configuration.fontScale
                    // Density of the view's current display and font scale.
                    val viewDensity = q2.c_2(density, fontScale)
                    val shadowBuilder = z0.a_2(viewDensity, size, content)
                    result = w1.j0_2.a.a(view, null, shadowBuilder)
                } else {
                    a3.a_2.d()
                    result = null
                }
                return result
            }
        }
    }
}

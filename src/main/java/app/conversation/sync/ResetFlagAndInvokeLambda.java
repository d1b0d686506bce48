/*
 * Zero-argument action that writes false into a boolean MutableState, then runs a wrapped action
 * and returns Unit. Every mode value runs the same two steps.
 */
package app.conversation.sync;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagAndInvokeLambda implements Function0<Unit> {
    public final Function0 onConfirm;
    public final MutableState showDialog;
    public final int mode;

    public ResetFlagAndInvokeLambda(Function0 action, MutableState mutableState, int i) {
        this.mode = i;
        this.onConfirm = action;
        this.showDialog = mutableState;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                // The flag is cleared before onConfirm runs, so the action already sees false, and
                // the flag stays false even if onConfirm throws.
                this.showDialog.setValue(Boolean.FALSE);
                this.onConfirm.invoke();
                // Case 0 returns here while the other cases break to the shared return below; the
                // result is Unit either way.
                return Unit.INSTANCE;
            case 1:
                this.showDialog.setValue(Boolean.FALSE);
                this.onConfirm.invoke();
                break;
            case 2:
                this.showDialog.setValue(Boolean.FALSE);
                this.onConfirm.invoke();
                break;
            case 3:
                this.showDialog.setValue(Boolean.FALSE);
                this.onConfirm.invoke();
                break;
            default:
                this.showDialog.setValue(Boolean.FALSE);
                this.onConfirm.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}

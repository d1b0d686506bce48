package app.conversation.sync;

/**
 * Every mode does the same two steps: hide the dialog, then run onConfirm.
 */
public final class ResetFlagAndInvokeLambda implements l6.a_2 {
    public final l6.a_2 onConfirm;
    public final k0.y0_2 showDialog;
    public final int mode;

    public ResetFlagAndInvokeLambda(l6.a_2 action, k0.y0_2 mutableState, int i) {
        this.mode = i;
        this.onConfirm = action;
        this.showDialog = mutableState;
    }

    @Override
    public final Object a() {
        switch (this.mode) {
            case 0:
                // The flag is cleared before onConfirm runs. The dialog is hidden even if
                // onConfirm throws, and onConfirm already sees showDialog as false.
                this.showDialog.setValue(Boolean.FALSE);
                this.onConfirm.a();
                return y5.w_2.a;
            case 1:
                this.showDialog.setValue(Boolean.FALSE);
                this.onConfirm.a();
                break;
            case 2:
                this.showDialog.setValue(Boolean.FALSE);
                this.onConfirm.a();
                break;
            case 3:
                this.showDialog.setValue(Boolean.FALSE);
                this.onConfirm.a();
                break;
            default:
                this.showDialog.setValue(Boolean.FALSE);
                this.onConfirm.a();
                break;
        }
        return y5.w_2.a;
    }
}

package app.conversation.sync;

/**
 * Each kind is a fixed write to one state holder. Kinds 0-5, 23, 24 and 27 store null. Kinds 15,
 * 18 and 26 flip a Boolean. Kinds 8 and 10 go through ChatScreenKt. The rest store TRUE or FALSE.
 * Kind numbers are positional, so renumbering changes what every caller gets.
 */
public final class StateResetAction implements l6.a_2 {
    public final int kind;
    public final k0.y0_2 state;

    public StateResetAction(k0.y0_2 mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                this.state.setValue(null);
                return y5.w_2.a;
            case 1:
                this.state.setValue(null);
                return y5.w_2.a;
            case 2:
                this.state.setValue(null);
                return y5.w_2.a;
            case 3:
                this.state.setValue(null);
                return y5.w_2.a;
            case 4:
                this.state.setValue(null);
                return y5.w_2.a;
            case 5:
                this.state.setValue(null);
                return y5.w_2.a;
            case 6:
                this.state.setValue(Boolean.TRUE);
                return y5.w_2.a;
            case 7:
                this.state.setValue(Boolean.TRUE);
                return y5.w_2.a;
            case 8:
                ChatScreenKt.setMenuOpen(this.state, true);
                return y5.w_2.a;
            case 9:
                this.state.setValue(Boolean.FALSE);
                return y5.w_2.a;
            case 10:
                ChatScreenKt.setRecordingOpen(this.state, true);
                return y5.w_2.a;
            case 11:
                this.state.setValue(Boolean.FALSE);
                return y5.w_2.a;
            case 12:
                this.state.setValue(Boolean.FALSE);
                return y5.w_2.a;
            case 13:
                this.state.setValue(Boolean.FALSE);
                return y5.w_2.a;
            case 14:
                this.state.setValue(Boolean.TRUE);
                return y5.w_2.a;
            case 15:
                k0.y0_2 mutableState = this.state;
                // Unboxes the current value, so the holder must already contain a non-null
                // Boolean; null throws here. Example: TRUE becomes FALSE, and a second call
                // restores TRUE.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return y5.w_2.a;
            case 16:
                this.state.setValue(Boolean.FALSE);
                return y5.w_2.a;
            case 17:
                this.state.setValue(Boolean.FALSE);
                return y5.w_2.a;
            case 18:
                k0.y0_2 mutableState2 = this.state;
                // Same toggle as kind 15. A null or non-Boolean value throws.
                mutableState2.setValue(Boolean.valueOf(!((Boolean) mutableState2.getValue()).booleanValue()));
                return y5.w_2.a;
            case 19:
                this.state.setValue(Boolean.TRUE);
                return y5.w_2.a;
            case 20:
                this.state.setValue(Boolean.FALSE);
                return y5.w_2.a;
            case 21:
                this.state.setValue(Boolean.TRUE);
                return y5.w_2.a;
            case 22:
                this.state.setValue(Boolean.FALSE);
                return y5.w_2.a;
            case 23:
                this.state.setValue(null);
                return y5.w_2.a;
            case 24:
                this.state.setValue(null);
                return y5.w_2.a;
            case 25:
                this.state.setValue(Boolean.TRUE);
                return y5.w_2.a;
            case 26:
                k0.y0_2 mutableState3 = this.state;
                mutableState3.setValue(Boolean.valueOf(!((Boolean) mutableState3.getValue()).booleanValue()));
                return y5.w_2.a;
            case 27:
                this.state.setValue(null);
                return y5.w_2.a;
            // Every kind outside 0 to 27, including negative values, lands here and stores FALSE.
            default:
                this.state.setValue(Boolean.FALSE);
                return y5.w_2.a;
        }
    }
}

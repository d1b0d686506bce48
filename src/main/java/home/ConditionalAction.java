package home;

/**
 * Runs the wrapped action only when skip is false. Either way it returns unit.
 */
public final class ConditionalAction implements l6.a_2 {
    public final boolean skip;
    public final l6.a_2 action;

    public ConditionalAction(l6.a_2 action, boolean skip) {
        this.skip = skip;
        this.action = action;
    }

    @Override
    public final Object a() {
        if (!this.skip) {
            this.action.a();
        }
        return y5.w_2.a;
    }
}

/*
 * Wraps an action so that it runs only when skip is false; either way it returns Unit.
 */
package home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements Function0<Unit> {
    public final boolean skip;
    public final Function0 action;

    public ConditionalAction(Function0 action, boolean skip) {
        this.skip = skip;
        this.action = action;
    }

    @Override
    public final Unit invoke() {
        if (!this.skip) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}

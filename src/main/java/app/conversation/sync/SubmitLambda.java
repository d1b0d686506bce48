/*
 * A no-argument submit action whose captured states change role by kind. For kind 0, urlState
 * holds a Set and errorState a Boolean. For kind 1, urlState holds the raw text and errorState
 * receives an error message String.
 */
package app.conversation.sync;

import java.util.List;
import java.util.Set;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

// Kind 0: submits the selected set and clears the selection; kind 1: submits the trimmed URL, which must start with https://.
public final class SubmitLambda implements Function0 {
    public final Function1 onSubmit;
    public final MutableState errorState;
    public final MutableState urlState;
    public final int kind;

    public SubmitLambda(Function1 onSubmit, MutableState state, MutableState errorState, int kind) {
        this.kind = kind;
        this.onSubmit = onSubmit;
        this.urlState = state;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke() {
        Object __out = Unit.INSTANCE;
        MutableState errorState = this.errorState;
        MutableState urlState = this.urlState;
        Function1 onSubmit = this.onSubmit;
        switch (kind) {
            case 0: {
                Set __ignore = (Set) urlState.getValue();
                // toList copies the selection first, so clearing urlState next leaves picked
                // intact for onSubmit.
                List picked = kotlin.collections.CollectionsKt.toList((Iterable) __ignore);
                urlState.setValue(kotlin.collections.SetsKt.emptySet());
                errorState.setValue(Boolean.FALSE);
                onSubmit.invoke(picked);
                return __out;
            }
            default: {
                String trimmed = kotlin.text.StringsKt.trimEnd(kotlin.text.StringsKt.trim((CharSequence) (String) urlState.getValue()).toString(), new char[]{'/'});
                if (!kotlin.text.StringsKt.startsWith(trimmed, "https://", false)) {
                    // On rejection onSubmit is not called. On success this branch does not clear
                    // errorState.
                    errorState.setValue("Build rilis wajib memakai https://");
                    return __out;
                }
                onSubmit.invoke(trimmed);
                return __out;
            }
        }
    }
}

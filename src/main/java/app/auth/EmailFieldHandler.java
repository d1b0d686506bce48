/*
 * One-argument text callback for form fields. Each edit stores a value in textState and sets
 * errorState to null, so a shown error disappears as soon as the user types. The kind chosen at
 * construction only changes what is stored for kind 3, which keeps a normalized prefix instead of
 * the raw text.
 */
package app.auth;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import java.util.Locale;

import kotlin.Unit;

import kotlin.text.StringsKt;

/**
 * Every kind writes the edited text into textState and clears errorState on each change.
 */
public final class EmailFieldHandler implements Function1 {
    public final int kind;
    public final MutableState textState;
    public final MutableState errorState;

    public EmailFieldHandler(MutableState textState, MutableState errorState, int kind) {
        this.kind = kind;
        this.textState = textState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object p0) {
        int kind = this.kind;
        // The argument must be a String; anything else throws ClassCastException before either
        // state is touched.
        String text = (String) p0;
        switch (kind) {
            case 0:
                this.textState.setValue(text);
                this.errorState.setValue(null);
                break;
            case 1:
                this.textState.setValue(text);
                this.errorState.setValue(null);
                break;
            case 2:
                this.textState.setValue(text);
                this.errorState.setValue(null);
                break;
            case 3:
                // keep only the lower-cased part before "@"
                String prefix = StringsKt.substringBefore(text, "@", text);
                Locale locale = Locale.ROOT;
                String display = prefix.toLowerCase(locale);
                this.textState.setValue(display);
                this.errorState.setValue(null);
                break;
            case 4:
                this.textState.setValue(text);
                this.errorState.setValue(null);
                break;
            default:
                this.textState.setValue(text);
                this.errorState.setValue(null);
                break;
        }
        return Unit.INSTANCE;
    }
}

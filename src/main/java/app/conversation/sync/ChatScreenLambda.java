/*
 * Acts as a composable body of two arguments, a Composer and an Integer of changed flags, that
 * draws the captured text in a way picked by variant. Variants 0 and 1 both delegate to
 * SystemNotice and ignore the second argument. Variant 2 and every other value draw the text
 * through ComposeInterop.text, and skip the work when recomposition allows it. The two
 * constructors differ only in an int they ignore.
 */
package app.conversation.sync;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.theme.AppColors;
import app.ui.compose.ComposeInterop;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;


public final class ChatScreenLambda implements Function2<Object, Object, Object> {
    public final int variant;
    public final String text;

    public ChatScreenLambda(String text, int variant) {
        this.variant = variant;
        this.text = text;
    }

    // The middle argument is not used; the last one selects the variant.
    public ChatScreenLambda(String text, int unused, int variant) {
        this.variant = variant;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // The flags come from updateChangedFlags(1) rather than from obj2, so the
                    // caller's changed bits are not passed on to SystemNotice; variant 1 does the
                    // same.
                    int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                    ChatScreenKt.SystemNotice(this.text, composer, changed);
                    break;
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                    ChatScreenKt.SystemNotice(this.text, composer, changed);
                    break;
                }
            case 2:
                {
                    // Only the low two bits of obj2 are tested. For example, obj2 = 6 gives 6 & 3
                    // = 2, so a skipping composer jumps to the group end, while obj2 = 7 gives 3
                    // and the text is drawn.
                    Composer composer = (Composer) obj;
                    // Skip when nothing changed and the composer allows skipping.
                    if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        ComposeInterop.text(this.text, 0L, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // The colour is AppColors.textColor at alpha 0.6F, in place of variant 2's
                        // theme colour.
                        long disabledText = ComposeInterop.withAlpha(AppColors.INSTANCE.textColorValue(), 0.6F);
                        ComposeInterop.text(this.text, disabledText, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
        }
        // Reached only after variant 0 or 1 breaks out of the switch; the other branches return
        // from inside it.
        return Unit.INSTANCE;
    }
}

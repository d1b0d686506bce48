/*
 * Button content that shows the text "Buat Grup". When showIcon is true, a 16-unit circular
 * progress indicator in the primary colour and an 8-unit spacer come before the text.
 */
package home;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.theme.AppColors;
import app.ui.compose.ComposeInterop;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class CreateGroupButtonContent implements Function3<Object, Object, Object, Object> {
    public final boolean showIcon;

    public CreateGroupButtonContent(boolean showIcon) {
        this.showIcon = showIcon;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        Modifier.Companion companion;
        Composer composer = (Composer) object2;
        int mask = (Integer) object3;
        // When the changed flags report no change and the composer allows skipping, drawing is
        // skipped.
        if ((mask & 17) != 16 || !composer.getSkipping()) {
            // Each branch opens its own group key, and the single endReplaceGroup() below closes whichever
            // was opened.
            if (this.showIcon) {
                composer.startReplaceGroup(-1851514875);
                long color = AppColors.INSTANCE.primaryColor();
                companion = Modifier.Companion;
                ComposeInterop.circularProgress(ComposeInterop.size(companion, 16), color, 2, composer, 438);
                SpacerKt.Spacer(ComposeInterop.width(companion, 8), composer, 0);
            } else {
                // The false branch opens an empty group, so the slot layout stays consistent
                // whichever branch runs.
                composer.startReplaceGroup(-1865916080);
            }
            composer.endReplaceGroup();
            // The text lies outside the conditional group, so it is drawn whether or not the
            // indicator is shown.
            ComposeInterop.text("Buat Grup", 0L, composer, 6);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

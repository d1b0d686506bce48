/*
 * Draws the content of three row buttons, picking one by the kind set at construction: a
 * history-loading label, a count label and an icon-plus-label toggle. Each invoke casts its
 * arguments to a RowScope, a Composer and an Integer flag word. It runs the same skip guard, then
 * either skips the group or draws through ComposeInterop. The one MutableState given to the
 * constructor must hold the type that the chosen kind casts its value to, or invoke throws
 * ClassCastException. The add-person icon is built on first use and shared through Assets, so only
 * the first icon draw pays for building the path.
 */
package app.conversation.sync;

import androidx.compose.material.icons.Icons;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import app.ui.compose.Assets;
import app.ui.compose.ComposeInterop;
import kotlin.Unit;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SpacerKt;
import app.theme.AppColors;
import app.data.MiscUtils;
import kotlin.jvm.functions.Function3;

import java.util.Set;

/**
 * Function3 over Object, so it can be passed where a three-argument content lambda is expected;
 * every branch returns Unit.INSTANCE.
 */
public final class AddMemberButtonContent implements Function3<Object, Object, Object, Object> {
    /**
     * Kind 0 and kind 1 have their own cases, and every other value falls to the icon-and-label
     * branch.
     */
    public final int kind;
    /**
     * Only read here, and what it holds depends on kind: a ChatRoomUiState for 0, a Set for 1 and
     * a Boolean for any other kind.
     */
    public final MutableState expanded;

    public AddMemberButtonContent(MutableState mutableState, int i) {
        this.kind = i;
        this.expanded = mutableState;
    }

    /**
     * The guard masks n with 17. Example: n = 16 or n = 48 gives 16, so the composer's skipping decides
     * whether it skips instead of drawing. n = 17 gives 17 and always draws.
     */
    @Override
    public final Object invoke(Object columnScope, Object composer, Object n) {
        switch (this.kind) {
            case 0:
                RowScope columnScope2 = (RowScope) columnScope;
                Composer composer2 = (Composer) composer;
                int intValue = ((Integer) n).intValue();
                MutableState mutableState = this.expanded;
                // Throws NullPointerException on a null scope; the scope is not used for anything
                // else in this branch.
                columnScope2.getClass();
                if ((intValue & 17) == 16 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    // The label switches on isLoadingHistory, so the same button shows "Memuat
                    // riwayat..." while loading and "Muat pesan lebih lama" otherwise, in the
                    // accent tint.
                    ComposeInterop.text(((ChatRoomUiState) mutableState.getValue()).isLoadingHistory() ? "Memuat riwayat..." : "Muat pesan lebih lama", AppColors.INSTANCE.accentColorValue(), composer2, 0);
                }
                return Unit.INSTANCE;
            case 1:
                RowScope columnScope3 = (RowScope) columnScope;
                Composer composer3 = (Composer) composer;
                int intValue2 = ((Integer) n).intValue();
                MutableState mutableState2 = this.expanded;
                columnScope3.getClass();
                if ((intValue2 & 17) == 16 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    // Only the Set's current size is passed on, together with the prefix
                    // "Tambahkan (" and the suffix ")"; the set's elements are never read.
                    ComposeInterop.text(MiscUtils.withIntAndSuffix(((Set) mutableState2.getValue()).size(), "Tambahkan (", ")"), 0L, composer3, 0);
                }
                return Unit.INSTANCE;
            default:
                RowScope columnScope4 = (RowScope) columnScope;
                Composer composer4 = (Composer) composer;
                int intValue3 = ((Integer) n).intValue();
                MutableState mutableState3 = this.expanded;
                columnScope4.getClass();
                if ((intValue3 & 17) == 16 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    // Build the add-person icon once and cache it.
                    ImageVector image = Assets.INSTANCE.getPersonAddIcon();
                    // Built once and stored in Assets.personAddIcon, and later calls reuse it. Head and body
                    // use the person icon's arguments moved 3 units right, with an extra shape
                    // between them starting at 6,10.
                    if (image == null) {
                        // The head is a circle of radius 4 centred at 15,8: from 15,12 the first
                        // curve reaches 19,8, and the three reflective curves pass 15,4 and 11,8
                        // and return to 15,12.
                        PathBuilder pathBuilder = MiscUtils.newPathBuilder(15.0f, 12.0f);
                        pathBuilder.curveToRelative(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f);
                        pathBuilder.reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f);
                        pathBuilder.reflectiveCurveToRelative(-4.0f, 1.79f, -4.0f, 4.0f);
                        pathBuilder.reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f);
                        pathBuilder.close();
                        // Traced from 6,10, the outline goes 6,7, 4,7, 4,10, 1,10, 1,12, 4,12,
                        // 4,15, 6,15, 6,12, 9,12, 9,10 and back, giving a plus 2 units thick that
                        // spans x 1 to 9 and y 7 to 15.
                        pathBuilder.moveTo(6.0f, 10.0f);
                        pathBuilder.lineTo(6.0f, 7.0f);
                        pathBuilder.lineTo(4.0f, 7.0f);
                        pathBuilder.verticalLineToRelative(3.0f);
                        pathBuilder.lineTo(1.0f, 10.0f);
                        pathBuilder.verticalLineToRelative(2.0f);
                        pathBuilder.horizontalLineToRelative(3.0f);
                        pathBuilder.verticalLineToRelative(3.0f);
                        pathBuilder.horizontalLineToRelative(2.0f);
                        pathBuilder.verticalLineToRelative(-3.0f);
                        pathBuilder.horizontalLineToRelative(3.0f);
                        pathBuilder.verticalLineToRelative(-2.0f);
                        pathBuilder.lineTo(6.0f, 10.0f);
                        pathBuilder.close();
                        // The shoulders run from 15,14 by curve to 7,18, down to 7,20, across 16
                        // units to 23,20, up to 23,18 and by curve back to 15,14.
                        pathBuilder.moveTo(15.0f, 14.0f);
                        pathBuilder.curveToRelative(-2.67f, 0.0f, -8.0f, 1.34f, -8.0f, 4.0f);
                        pathBuilder.verticalLineToRelative(2.0f);
                        pathBuilder.horizontalLineToRelative(16.0f);
                        pathBuilder.verticalLineToRelative(-2.0f);
                        pathBuilder.curveToRelative(0.0f, -2.66f, -5.33f, -4.0f, -8.0f, -4.0f);
                        pathBuilder.close();
                        // The nodes collected by the three subpaths become one ImageVector named
                        // Filled.PersonAdd.
                        image = ComposeInterop.filledIcon("Filled.PersonAdd", false, pathBuilder.getNodes());
                        Assets.INSTANCE.setPersonAddIcon(image);
                    }
                    // Read once so the icon and the label share the same accent tint.
                    long appColors = AppColors.INSTANCE.accentColorValue();
                    // The icon is 16 units square and has a null content description.
                    ComposeInterop.icon(image, null, ComposeInterop.size(Modifier.Companion, 16f), appColors, composer4, 0);
                    // A 6-unit gap separates the icon from the label.
                    SpacerKt.Spacer(ComposeInterop.width(Modifier.Companion, 6f), composer4, 0);
                    // A true value shows "Tutup Pilihan" and a false one shows "Tambah Anggota"; a
                    // null value throws when it is unboxed.
                    ComposeInterop.text(((Boolean) mutableState3.getValue()).booleanValue() ? "Tutup Pilihan" : "Tambah Anggota", appColors, composer4, 0);
                }
                return Unit.INSTANCE;
        }
    }
}

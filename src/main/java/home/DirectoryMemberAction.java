/*
 * Composable pieces of a directory member's block dialog, chosen by action. Action 0 is an
 * explanatory sentence with the member's display name in the middle. Action 1 is the lock icon.
 * Any other action is the question "Blokir @username?" or its unblock version. Each branch reads
 * isBlockedByMe when it draws, so the same instance shows the opposite wording and icon once the
 * member's blocked state changes. The open-lock vector is kept in a static field shared by all
 * instances.
 */
package home;

import app.data.MiscUtils;
import app.lorsarel.privatechat.core.model.DirectoryMemberDto;

import app.theme.AppColors;
import app.ui.compose.ComposeInterop;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.LockKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DirectoryMemberAction implements Function2<Object, Object, Object> {
    /** The open-lock icon, built on first use. */
    private static ImageVector lockOpen;

    public final int action;
    public final DirectoryMemberDto member;

    public DirectoryMemberAction(DirectoryMemberDto member, int action) {
        this.action = action;
        this.member = member;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Unit unit = Unit.INSTANCE;
        int mask = this.action;
        DirectoryMemberDto directoryMember = this.member;
        Composer composer = (Composer) object;
        Object result = unit;
        switch (mask) {
            case 0:
                // Each branch draws only if the low two changed bits are not 2 or the composer
                // cannot skip; otherwise it skips to the group end.
                if ((((Integer) object2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    String prefix;
                    String suffix;
                    // A blocked member gets the text about what unblocking allows, and an
                    // unblocked member gets the text about what blocking prevents. In both, the
                    // display name sits between prefix and suffix.
                    boolean blocked = directoryMember.isBlockedByMe();
                    String username = directoryMember.getDisplayName();
                    if (blocked) {
                        prefix = "Setelah blokir dibuka, Anda dan ";
                        suffix = " dapat kembali saling mengirim pesan.";
                    } else {
                        prefix = "Selama diblokir, ";
                        suffix = " tidak dapat mengirim pesan baru atau melihat status online Anda.";
                    }
                    ComposeInterop.text(MiscUtils.concatThree(prefix, username, suffix), 0L, composer, 0);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                if ((((Integer) object2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    ImageVector blockIcon;
                    if (directoryMember.isBlockedByMe()) {
                        ImageVector lockOpenIcon = lockOpen;
                        // The open-lock icon is built once and cached.
                        if (lockOpenIcon == null) {
                            // The builder is named "Filled.LockOpen". The path below is filled
                            // with opaque black.
                            ImageVector.Builder builder = ComposeInterop.iconBuilder("Filled.LockOpen", false);
                            int fillType = androidx.compose.ui.graphics.vector.VectorKt.getDefaultFillType();
                            SolidColor solidColor = ComposeInterop.solidColor(ComposeInterop.argb(0xFF000000L));
                            // First subpath: from (12,17) through (14,15), (12,13) and (10,15)
                            // back to the start, a circle of radius 2 centred at (12,15).
                            PathBuilder pathBuilder = MiscUtils.newPathBuilder(12.0f, 17.0f);
                            pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                            pathBuilder.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f);
                            pathBuilder.reflectiveCurveToRelative(-2.0f, 0.9f, -2.0f, 2.0f);
                            pathBuilder.reflectiveCurveToRelative(0.9f, 2.0f, 2.0f, 2.0f);
                            pathBuilder.close();
                            // Second subpath: the shackle arches from x 7 to 17 over y 1, with an
                            // inner edge from 8.9 to 15.1. Its left leg stops at y 6 while the
                            // right leg reaches the body at y 8, which leaves the lock drawn open.
                            // It continues as a rounded body from x 4 to 20 and y 8 to 22.
                            pathBuilder.moveTo(18.0f, 8.0f);
                            pathBuilder.horizontalLineToRelative(-1.0f);
                            pathBuilder.lineTo(17.0f, 6.0f);
                            pathBuilder.curveToRelative(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f);
                            pathBuilder.reflectiveCurveTo(7.0f, 3.24f, 7.0f, 6.0f);
                            pathBuilder.horizontalLineToRelative(1.9f);
                            pathBuilder.curveToRelative(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f);
                            pathBuilder.curveToRelative(1.71f, 0.0f, 3.1f, 1.39f, 3.1f, 3.1f);
                            pathBuilder.verticalLineToRelative(2.0f);
                            pathBuilder.lineTo(6.0f, 8.0f);
                            pathBuilder.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                            pathBuilder.verticalLineToRelative(10.0f);
                            pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                            pathBuilder.horizontalLineToRelative(12.0f);
                            pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                            pathBuilder.lineTo(20.0f, 10.0f);
                            pathBuilder.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                            pathBuilder.close();
                            // Third subpath: a 12 by 10 rectangle from (6,10) to (18,20). Its top
                            // edge runs rightwards while the body's top edge runs leftwards, the
                            // opposite direction.
                            pathBuilder.moveTo(18.0f, 20.0f);
                            pathBuilder.lineTo(6.0f, 20.0f);
                            pathBuilder.lineTo(6.0f, 10.0f);
                            pathBuilder.horizontalLineToRelative(12.0f);
                            pathBuilder.verticalLineToRelative(10.0f);
                            pathBuilder.close();
                            ComposeInterop.addPath(builder, pathBuilder.getNodes(), solidColor);
                            // The built vector is stored in the static field, so later draws skip
                            // the path construction.
                            lockOpenIcon = builder.build();
                            lockOpen = lockOpenIcon;
                        }
                        blockIcon = lockOpenIcon;
                    } else {
                        // Members who are not blocked get the filled lock icon, drawn in the
                        // destructive colour.
                        blockIcon = LockKt.getLock(Icons.Filled.INSTANCE);
                    }
                    // The content description and tint follow the same blocked state: "Buka
                    // Blokir" in the success colour, or "Blokir" in the destructive colour.
                    ComposeInterop.icon(blockIcon, directoryMember.isBlockedByMe() ? "Buka Blokir" : "Blokir", null, directoryMember.isBlockedByMe() ? AppColors.INSTANCE.successColor() : AppColors.INSTANCE.destructiveColor(), composer, 0);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            default:
                if ((((Integer) object2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Example: an unblocked member with username user1 gives "Blokir @user1?".
                    ComposeInterop.text(MiscUtils.concatThree(directoryMember.isBlockedByMe() ? "Buka Blokir @" : "Blokir @", directoryMember.getUsername(), "?"), 0L, composer, 0);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
        }
        return result;
    }
}

/*
 * Draws the content of many small Compose slots, such as titles, menu labels, dialog buttons and
 * toolbar icons, from one Function2 chosen by kind. Each invoke casts its first argument to a
 * Composer and its second to an Integer flag word. It runs the same skip guard and otherwise draws
 * exactly one text or one icon through ComposeInterop. Tints come from AppColors, from
 * ColorKt.Color(-1) or from 0L. The icons come from the Material filled and auto-mirrored sets,
 * except the person icon, which is built once and kept in Assets. Kinds 0 to 23 have their own
 * cases; any other value, negatives included, draws the download icon.
 */
package app.conversation.sync;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.SendKt;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.DownloadKt;
import androidx.compose.material.icons.filled.EditKt;
import androidx.compose.material.icons.filled.GroupKt;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material.icons.filled.SettingsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import app.theme.AppColors;
import app.data.MiscUtils;
import app.ui.compose.Assets;
import app.ui.compose.ComposeInterop;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GroupInfoContent implements Function2<Object, Object, Object> {
    /**
     * Fixed at construction; it selects one of 25 outcomes, and every value outside 0 to 23 shares
     * the default.
     */
    public final int kind;

    public GroupInfoContent(int i) {
        this.kind = i;
    }

    /**
     * Every branch repeats the same guard, and only the low two bits of n are tested. Example: n =
     * 6 (binary 110) gives 2, so the composer's skipping decides whether it skips instead of drawing. n = 7
     * gives 3 and always draws.
     */
    @Override
    public final Object invoke(Object composer, Object n) {
        switch (this.kind) {
            // Title text in the primary text colour.
            case 0:
                Composer composer2 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    ComposeInterop.text("Info & Anggota Grup", AppColors.INSTANCE.textPrimaryColor(), composer2, 0);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer3 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    // The two escapes form one surrogate pair placed before the label, so they
                    // must stay together and in this order for the string to stay valid.
                    ComposeInterop.text("\uD83D\uDCDE Panggilan Suara", AppColors.INSTANCE.textPrimaryColor(), composer3, 0);
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer4 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    // Same layout as kind 1, but here the symbol is written directly in the string
                    // instead of as escapes.
                    ComposeInterop.text("📹 Panggilan Video", AppColors.INSTANCE.textPrimaryColor(), composer4, 0);
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer5 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    // The only case that passes a size modifier, 18 units; it also has its own
                    // description, "Kelola Anggota", and the onSurface tint.
                    ImageVector image3 = MoreVertKt.getMoreVert(Icons.Filled.INSTANCE);
                    long appColors = AppColors.INSTANCE.onSurfaceColor();
                    ComposeInterop.icon(image3, "Kelola Anggota", ComposeInterop.size(Modifier.Companion, 18f), appColors, composer5, 0);
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer6 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                } else {
                    // The only case drawn in the danger colour.
                    ComposeInterop.text("Keluarkan dari Grup", AppColors.INSTANCE.dangerColor(), composer6, 0);
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer7 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                } else {
                    // Kinds 5, 7, 10, 21 and 23 draw the same CloseKt.getClose(Icons.Filled.INSTANCE) image labelled Tutup and
                    // differ only in tint. Kind 18 uses it labelled Batal.
                    ComposeInterop.icon(CloseKt.getClose(Icons.Filled.INSTANCE), "Tutup", null, AppColors.INSTANCE.onSurfaceColor(), composer7, 0);
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer8 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer8.getSkipping()) {
                    composer8.skipToGroupEnd();
                } else {
                    // 0L is passed as the colour here, as in kinds 11, 13, 15 and 22, instead of
                    // an AppColors value.
                    ComposeInterop.text("Keluar dari Grup?", 0L, composer8, 0);
                }
                return Unit.INSTANCE;
            case 7:
                Composer composer9 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer9.getSkipping()) {
                    composer9.skipToGroupEnd();
                } else {
                    ComposeInterop.icon(CloseKt.getClose(Icons.Filled.INSTANCE), "Tutup", null, AppColors.INSTANCE.onSurfaceColor(), composer9, 0);
                }
                return Unit.INSTANCE;
            case 8:
                Composer composer10 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer10.getSkipping()) {
                    composer10.skipToGroupEnd();
                } else {
                    // The Edit icon with the accent tint; kind 16 reuses the same image with a 0L
                    // tint and the description "Mulai Chat Baru".
                    ComposeInterop.icon(EditKt.getEdit(Icons.Filled.INSTANCE), "Ubah Info Grup", null, AppColors.INSTANCE.accentColorValue(), composer10, 0);
                }
                return Unit.INSTANCE;
            case 9:
                Composer composer11 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer11.getSkipping()) {
                    composer11.skipToGroupEnd();
                } else {
                    // The same MoreVert image as kind 3, but without a size modifier and described
                    // as "Opsi Percakapan".
                    ComposeInterop.icon(MoreVertKt.getMoreVert(Icons.Filled.INSTANCE), "Opsi Percakapan", null, AppColors.INSTANCE.onSurfaceColor(), composer11, 0);
                }
                return Unit.INSTANCE;
            case 10:
                Composer composer12 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer12.getSkipping()) {
                    composer12.skipToGroupEnd();
                } else {
                    ComposeInterop.icon(CloseKt.getClose(Icons.Filled.INSTANCE), "Tutup", null, AppColors.INSTANCE.onSurfaceColor(), composer12, 0);
                }
                return Unit.INSTANCE;
            case 11:
                Composer composer13 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer13.getSkipping()) {
                    composer13.skipToGroupEnd();
                } else {
                    // Plain tab-style label with no theme tint; kinds 13 and 15 follow the same
                    // pattern.
                    ComposeInterop.text("Chat", 0L, composer13, 0);
                }
                return Unit.INSTANCE;
            case 12:
                Composer composer14 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer14.getSkipping()) {
                    composer14.skipToGroupEnd();
                } else {
                    // The Group icon passes a 0L tint, like kinds 14 and 16.
                    ComposeInterop.icon(GroupKt.getGroup(Icons.Filled.INSTANCE), "Anggota", null, 0L, composer14, 0);
                }
                return Unit.INSTANCE;
            case 13:
                Composer composer15 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer15.getSkipping()) {
                    composer15.skipToGroupEnd();
                } else {
                    ComposeInterop.text("Anggota", 0L, composer15, 0);
                }
                return Unit.INSTANCE;
            case 14:
                Composer composer16 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer16.getSkipping()) {
                    composer16.skipToGroupEnd();
                } else {
                    // Build the person icon once and cache it.
                    ImageVector image4 = Assets.INSTANCE.getPersonIcon();
                    // The image is built only while Assets.personIcon is null. After the first build, every
                    // call reuses the stored image, so path edits take effect only when that field
                    // is still empty.
                    if (image4 == null) {
                        // The head is a circle of radius 4 centred at 12,8, traced from 12,12
                        // through 16,8, 12,4 and 8,8; the second subpath runs from 12,14 to 4,18,
                        // down to 4,20, across to 20,20, up to 20,18 and back to 12,14.
                        PathBuilder pathBuilder = MiscUtils.newPathBuilder(12.0f, 12.0f);
                        pathBuilder.curveToRelative(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f);
                        pathBuilder.reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f);
                        pathBuilder.reflectiveCurveToRelative(-4.0f, 1.79f, -4.0f, 4.0f);
                        pathBuilder.reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f);
                        pathBuilder.close();
                        pathBuilder.moveTo(12.0f, 14.0f);
                        pathBuilder.curveToRelative(-2.67f, 0.0f, -8.0f, 1.34f, -8.0f, 4.0f);
                        pathBuilder.verticalLineToRelative(2.0f);
                        pathBuilder.horizontalLineToRelative(16.0f);
                        pathBuilder.verticalLineToRelative(-2.0f);
                        pathBuilder.curveToRelative(0.0f, -2.66f, -5.33f, -4.0f, -8.0f, -4.0f);
                        pathBuilder.close();
                        // The false argument and the naming pattern match the Filled.PersonAdd
                        // build in the add-member button.
                        ImageVector b = ComposeInterop.filledIcon("Filled.Person", false, pathBuilder.getNodes());
                        Assets.INSTANCE.setPersonIcon(b);
                        image4 = b;
                    }
                    // Described as "Profil", which matches the text drawn by kind 15.
                    ComposeInterop.icon(image4, "Profil", null, 0L, composer16, 0);
                }
                return Unit.INSTANCE;
            case 15:
                Composer composer17 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer17.getSkipping()) {
                    composer17.skipToGroupEnd();
                } else {
                    ComposeInterop.text("Profil", 0L, composer17, 0);
                }
                return Unit.INSTANCE;
            case 16:
                Composer composer18 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer18.getSkipping()) {
                    composer18.skipToGroupEnd();
                } else {
                    ComposeInterop.icon(EditKt.getEdit(Icons.Filled.INSTANCE), "Mulai Chat Baru", null, 0L, composer18, 0);
                }
                return Unit.INSTANCE;
            case 17:
                Composer composer19 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer19.getSkipping()) {
                    composer19.skipToGroupEnd();
                } else {
                    // The Settings icon with the accent tint.
                    ComposeInterop.icon(SettingsKt.getSettings(Icons.Filled.INSTANCE), "Pengaturan Server", null, AppColors.INSTANCE.accentColorValue(), composer19, 0);
                }
                return Unit.INSTANCE;
            case 18:
                Composer composer20 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer20.getSkipping()) {
                    composer20.skipToGroupEnd();
                } else {
                    // Kinds 18 and 23 share the ColorKt.Color(-1) tint, while the other close
                    // icons take theme colours.
                    ComposeInterop.icon(CloseKt.getClose(Icons.Filled.INSTANCE), "Batal", null, ColorKt.Color(-1), composer20, 0);
                }
                return Unit.INSTANCE;
            case 19:
                Composer composer21 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer21.getSkipping()) {
                    composer21.skipToGroupEnd();
                } else {
                    // Placeholder text drawn at 0.7 alpha of the onSurface colour through
                    // ComposeInterop.withAlpha.
                    ComposeInterop.text("Tulis pesan untuk media ini...", ComposeInterop.withAlpha(AppColors.INSTANCE.onSurfaceColor(), 0.7f), composer21, 0);
                }
                return Unit.INSTANCE;
            case 20:
                Composer composer22 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer22.getSkipping()) {
                    composer22.skipToGroupEnd();
                } else {
                    // Taken from the auto-mirrored set, so the send arrow flips in right-to-left
                    // layouts; it is the only case with sendAccentColor.
                    ComposeInterop.icon(SendKt.getSend(Icons.AutoMirrored.Filled.INSTANCE), "Kirim Media", null, AppColors.INSTANCE.sendAccentColor(), composer22, 0);
                }
                return Unit.INSTANCE;
            case 21:
                Composer composer23 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer23.getSkipping()) {
                    composer23.skipToGroupEnd();
                } else {
                    ComposeInterop.icon(CloseKt.getClose(Icons.Filled.INSTANCE), "Tutup", null, AppColors.INSTANCE.textPrimaryColor(), composer23, 0);
                }
                return Unit.INSTANCE;
            case 22:
                Composer composer24 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer24.getSkipping()) {
                    composer24.skipToGroupEnd();
                } else {
                    // Section heading text with a 0L colour.
                    ComposeInterop.text("Endpoint Server VELTRANO", 0L, composer24, 0);
                }
                return Unit.INSTANCE;
            case 23:
                Composer composer25 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer25.getSkipping()) {
                    composer25.skipToGroupEnd();
                } else {
                    ComposeInterop.icon(CloseKt.getClose(Icons.Filled.INSTANCE), "Tutup", null, ColorKt.Color(-1), composer25, 0);
                }
                return Unit.INSTANCE;
            // Handles kind 24 and every value not listed above.
            default:
                Composer composer26 = (Composer) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer26.getSkipping()) {
                    composer26.skipToGroupEnd();
                } else {
                    // The Download icon with the accent tint, described as "Simpan Video".
                    ComposeInterop.icon(DownloadKt.getDownload(Icons.Filled.INSTANCE), "Simpan Video", null, AppColors.INSTANCE.accentColorValue(), composer26, 0);
                }
                return Unit.INSTANCE;
        }
    }
}

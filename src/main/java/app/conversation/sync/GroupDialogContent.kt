/*
 * Supplies the label content for group chat dialog buttons and menu entries, chosen by the integer
 * given at construction: plain texts, icon-and-text rows, a lone icon, and an open action. An
 * instance is called as a three-argument function. The second argument is the Composer and the
 * third the changed flags. The call either skips the group or builds one composable lambda for its
 * index and runs it in that composer. Three icons are drawn from path data on first use and stored
 * in shared holder fields, so later compositions reuse the same vector; the other icons come from
 * helper calls.
 */
package app.conversation.sync

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors
import app.theme.AppColors
import app.ui.compose.Assets
import app.ui.compose.ChatIcons
import app.ui.compose.ExitIcons
import app.ui.compose.GroupIcons
import app.data.MiscUtils
import app.ui.compose.StatusIcons

/**
 * caseIndex values 0 to 26 each pick their own branch; any other value, negative or larger, falls
 * to the else branch, which shows a small save icon beside "Simpan".
 */
internal class GroupDialogContent(private val caseIndex: Int) : Function3<Any?, Any?, Any?, Any> {

    /**
     * p2 must be a Composer and p3 an Int, or the casts throw before anything is drawn; both the
     * skip path and the draw path return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as Composer
        val changed = p3 as Int
        // Nothing to redraw: skip the whole group
        if ((changed and 0x11) == 16 && composer.skipping) {
            // Everything this group would emit is left as it was, and the return keeps the label
            // lambda from being built or run.
            composer.skipToGroupEnd()
            return Unit
        }
        // Callers select content by index, so renumbering a branch changes what every caller
        // shows. Equal-looking branches (the many "Batal" cases) stay separate for that reason.
        // The labels are composable: they run in the composer handed in.
        val content: @Composable () -> Unit = {
        when (caseIndex) {
            0 -> Text("Tutup", color = AppColors.error)

            1 -> Text("Buka Blokir", color = AppColors.primary)

            // The row spans the full width, and the icon sits 10dp before the text; the icon is
            // tinted primary while the text uses secondary.
            2 -> Row(modifier = Modifier.fillMaxWidth(1f), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    MiscUtils.reply(),
                    contentDescription = null,
                    tint = AppColors.primary
                )
                Spacer(Modifier.width(10.dp))
                Text("Balas Pesan Ini", color = AppColors.secondary)
            }

            3 -> Text("Batal", color = AppColors.error)

            4 -> Text("Coba Lagi", color = AppColors.primary)

            5 -> Row(modifier = Modifier.fillMaxWidth(1f), verticalAlignment = Alignment.CenterVertically) {
                // Reuses the cached vector, building it on first use
                val cached5 = Assets.contentCopyIcon
                // On a cache miss this builds a 24 by 24 viewport vector from three closed
                // subpaths, filled black and recoloured by the Icon tint.
                val icon5 = cached5 ?: ImageVector.Builder(
                    name = "Filled.ContentCopy",
                    defaultWidth = 24.dp,
                    defaultHeight = 24.dp,
                    viewportWidth = 24f,
                    viewportHeight = 24f,
                    autoMirror = false
                ).apply {
                    val bp = PathBuilder()
                    // First subpath is an L-shaped band 2 units thick: a top bar at y 1 to 3 for x
                    // 4 to 16 joined to a left bar at x 2 to 4 running down to y 17.
                    bp.moveTo(16f, 1f)
                    bp.lineTo(4f, 1f)
                    bp.curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                    bp.verticalLineToRelative(14f)
                    bp.horizontalLineToRelative(2f)
                    bp.lineTo(4f, 3f)
                    bp.horizontalLineToRelative(12f)
                    bp.lineTo(16f, 1f)
                    bp.close()
                    // Second subpath is the outer outline of a rounded box from x 6 to 21 and y 5
                    // to 23, traced left along the top, then down, right, and up.
                    bp.moveTo(19f, 5f)
                    bp.lineTo(8f, 5f)
                    bp.curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                    bp.verticalLineToRelative(14f)
                    bp.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                    bp.horizontalLineToRelative(11f)
                    bp.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                    bp.lineTo(21f, 7f)
                    bp.curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                    bp.close()
                    // Inner box x 8 to 19, y 7 to 21 is traced in the opposite turning direction,
                    // so under NonZero its winding cancels the outer one and leaves a hollow frame
                    // 2 units wide.
                    bp.moveTo(19f, 21f)
                    bp.lineTo(8f, 21f)
                    bp.lineTo(8f, 7f)
                    bp.horizontalLineToRelative(11f)
                    bp.verticalLineToRelative(14f)
                    bp.close()
                    addPath(pathData = bp.nodes, pathFillType = PathFillType.NonZero, fill = SolidColor(Color.Black))
                }.build()
                // This write runs on every composition, storing the same instance again when the
                // cache was already filled.
                Assets.contentCopyIcon = icon5
                Icon(
                    icon5,
                    contentDescription = null,
                    tint = AppColors.error
                )
                Spacer(Modifier.width(10.dp))
                Text("Salin Teks", color = AppColors.secondary)
            }

            6 -> Row(modifier = Modifier.fillMaxWidth(1f), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    StatusIcons.readReport(),
                    contentDescription = null,
                    tint = AppColors.tertiary
                )
                Spacer(Modifier.width(10.dp))
                Text("Lihat Laporan Baca Anggota Grup", color = AppColors.secondary)
            }

            7 -> Row(modifier = Modifier.fillMaxWidth(1f), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    MiscUtils.delete(),
                    contentDescription = null,
                    tint = AppColors.onSurface
                )
                Spacer(Modifier.width(10.dp))
                Text("Hapus untuk Semua Orang", color = AppColors.onSurface)
            }

            // No color is passed here, so Text takes its color from the surrounding style and
            // content color rather than AppColors.
            8 -> Text("Hapus Sekarang")

            9 -> Text("Batal", color = AppColors.error)

            10 -> Text("Ya, Keluar")

            // The 22dp start padding indents this hint, and it is the only branch here using
            // bodySmall.
            11 -> Text(
                "Belum ada anggota yang membaca.",
                modifier = Modifier.padding(start = 22.dp, bottom = 4.dp),
                color = AppColors.error,
                style = MaterialTheme.typography.bodySmall
            )

            12 -> Text("Batal", color = AppColors.error)

            13 -> Text("Batal", color = AppColors.error)

            14 -> Text("Simpan Info")

            // Unlike the Row branches, this one emits icon, spacer and text straight into whatever
            // layout the caller places this content in, so their arrangement comes from that
            // layout.
            15 -> {
                val cached15 = ExitIcons.exitToApp
                // autoMirror = true lets the vector flip horizontally under a right-to-left layout
                // direction; the 24dp default is shrunk to 18dp by the modifier below.
                val icon15 = cached15 ?: ImageVector.Builder(
                    name = "AutoMirrored.Filled.ExitToApp",
                    defaultWidth = 24.dp,
                    defaultHeight = 24.dp,
                    viewportWidth = 24f,
                    viewportHeight = 24f,
                    autoMirror = true
                ).apply {
                    val bp2 = PathBuilder()
                    // First subpath is a right-pointing arrow: a shaft from x 3 to 12.67 between y
                    // 11 and 13, and a head whose tip is at (16.5, 12).
                    bp2.moveTo(10.09f, 15.59f)
                    bp2.lineTo(11.5f, 17f)
                    bp2.lineToRelative(5f, -5f)
                    bp2.lineToRelative(-5f, -5f)
                    bp2.lineToRelative(-1.41f, 1.41f)
                    bp2.lineTo(12.67f, 11f)
                    bp2.horizontalLineTo(3f)
                    bp2.verticalLineToRelative(2f)
                    bp2.horizontalLineToRelative(9.67f)
                    bp2.lineToRelative(-2.58f, 2.59f)
                    bp2.close()
                    // Second subpath is a single outline of a 2-unit frame from (3,3) to (21,21)
                    // with its left side cut away between y 9 and 15, where the arrow shaft passes
                    // through.
                    bp2.moveTo(19f, 3f)
                    bp2.horizontalLineTo(5f)
                    bp2.curveToRelative(-1.11f, 0f, -2f, 0.9f, -2f, 2f)
                    bp2.verticalLineToRelative(4f)
                    bp2.horizontalLineToRelative(2f)
                    bp2.verticalLineTo(5f)
                    bp2.horizontalLineToRelative(14f)
                    bp2.verticalLineToRelative(14f)
                    bp2.horizontalLineTo(5f)
                    bp2.verticalLineToRelative(-4f)
                    bp2.horizontalLineTo(3f)
                    bp2.verticalLineToRelative(4f)
                    bp2.curveToRelative(0f, 1.1f, 0.89f, 2f, 2f, 2f)
                    bp2.horizontalLineToRelative(14f)
                    bp2.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                    bp2.verticalLineTo(5f)
                    bp2.curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                    bp2.close()
                    addPath(pathData = bp2.nodes, pathFillType = PathFillType.NonZero, fill = SolidColor(Color.Black))
                }.build()
                ExitIcons.exitToApp = icon15
                Icon(
                    icon15,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = AppColors.onSurface
                )
                Spacer(Modifier.width(6.dp))
                Text("Keluar dari Grup", color = AppColors.onSurface)
            }

            // Uses the same layout as branch 19, which differs only in its text; both rely on the
            // caller's layout to line up the 16dp icon and the text.
            16 -> {
                Icon(
                    GroupIcons.add(),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    "Buat Grup",
                    style = MaterialTheme.typography.labelLarge
                )
            }

            17 -> Text("Batal", color = AppColors.error)

            18 -> Text("Batal", color = AppColors.error)

            19 -> {
                Icon(
                    GroupIcons.add(),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    "Buat Grup Bersama",
                    style = MaterialTheme.typography.labelLarge
                )
            }

            20 -> {
                Icon(
                    ChatIcons.chat(),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    "Chat",
                    style = MaterialTheme.typography.labelLarge
                )
            }

            // This is the only branch with a content description, since no text accompanies the
            // icon.
            21 -> Icon(
                ChatIcons.chat(),
                contentDescription = "Chat"
            )

            22 -> Text(
                "Lewati",
                color = AppColors.primary,
                style = MaterialTheme.typography.labelLarge
            )

            23 -> Text("Ganti Akun / Keluar", color = AppColors.error)

            // Same word as the else branch, but without its icon, colour or labelSmall style.
            24 -> Text("Simpan")

            25 -> Text("Batal", color = AppColors.error)

            // Delegates to the composable helper below, which renders in the same composer.
            26 -> openButtonContent()

            else -> {
                // Tinted with ThemeColors.default rather than AppColors, matching the text beside
                // it.
                Icon(
                    ExitIcons.save(),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = ThemeColors.default
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    "Simpan",
                    color = ThemeColors.default,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        }
        // The composable lambda is invoked with the composer and 0 as its changed flags, rather
        // than forwarding the incoming changed value.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
        return Unit
    }

    /**
     * Renders a 14dp open-in-new icon followed 4dp later by "Buka", both in primary, using the
     * same build-once cache as the copy and exit icons.
     */
    @Composable
    private fun openButtonContent() {
        val cachedOpen = Assets.openInNewIcon
        val iconOpen = cachedOpen ?: ImageVector.Builder(
            name = "AutoMirrored.Filled.OpenInNew",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = true
        ).apply {
            val bp = PathBuilder()
            // First subpath is a 2-unit box frame from (3,3) to (21,21) with its top-right corner
            // left open: the top edge stops at x 12 and the right edge starts at y 12.
            bp.moveTo(19f, 19f)
            bp.horizontalLineTo(5f)
            bp.verticalLineTo(5f)
            bp.horizontalLineToRelative(7f)
            bp.verticalLineTo(3f)
            bp.horizontalLineTo(5f)
            bp.curveToRelative(-1.11f, 0f, -2f, 0.9f, -2f, 2f)
            bp.verticalLineToRelative(14f)
            bp.curveToRelative(0f, 1.1f, 0.89f, 2f, 2f, 2f)
            bp.horizontalLineToRelative(14f)
            bp.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
            bp.verticalLineToRelative(-7f)
            bp.horizontalLineToRelative(-2f)
            bp.verticalLineToRelative(7f)
            bp.close()
            // Second subpath is a diagonal arrow whose shaft runs from near (7.76, 14.83) up to
            // its head, which fills x 14 to 21 and y 3 to 10 in the open corner.
            bp.moveTo(14f, 3f)
            bp.verticalLineToRelative(2f)
            bp.horizontalLineToRelative(3.59f)
            bp.lineToRelative(-9.83f, 9.83f)
            bp.lineToRelative(1.41f, 1.41f)
            bp.lineTo(19f, 6.41f)
            bp.verticalLineTo(10f)
            bp.horizontalLineToRelative(2f)
            bp.verticalLineTo(3f)
            bp.horizontalLineToRelative(-7f)
            bp.close()
            addPath(pathData = bp.nodes, pathFillType = PathFillType.NonZero, fill = SolidColor(Color.Black))
        }.build()
        // Stores the vector back on each call, so only the first call with an empty cache builds
        // the path.
        Assets.openInNewIcon = iconOpen
        Icon(
            iconOpen,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = AppColors.primary
        )
        Spacer(Modifier.width(4.dp))
        Text(
            "Buka",
            color = AppColors.primary,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

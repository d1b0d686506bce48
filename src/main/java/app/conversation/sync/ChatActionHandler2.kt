/*
 * Draws short Compose texts, applies the app theme, or searches text, depending on `kind`. Kinds
 * 0–2 each pick a string from a message, a group member or a group and draw it through
 * composeText, skipping when Compose reports unchanged inputs. Kind 3 runs the stored composable
 * lambda inside ChatCompose.appTheme. Any other kind returns the first index in a CharSequence of
 * one of the payload's chars, paired with 1, or null when there is none. Each branch casts
 * `payload`, `p1` and `p2` to its own types, so a `kind` used with the wrong payload throws
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.conversation.sync

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import app.data.MiscUtils
import app.lorsarel.privatechat.core.model.GroupInfoDto
import app.lorsarel.privatechat.core.model.GroupMemberDto
import app.lorsarel.privatechat.core.model.MessageDto
import app.theme.AppColors
import app.theme.ChatCompose

// Several small callbacks in one class; `kind` selects which one runs.
class ChatActionHandler2(
    val kind: Int,
    val payload: Any?
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    /**
     * Builds the kind 3 callback; `changed` is not stored, so only `content` reaches the theme call.
     */
    constructor(
        content: ComposableLambda,
        changed: Int
    ) : this(3, content)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
                    0 -> run {
                        val message = payload as MessageDto
                        val composer = p1 as Composer
                        val changed = p2 as Int
                        // This is the Compose skip test: when the low two bits of `changed` equal
                        // 2, the inputs are unchanged, so if the composer is skipping, the group
                        // is skipped and nothing is drawn. For example, changed = 6 gives 6 and 3
                        // = 2.
                        if ((changed and 0x3) == 0x2 && composer.skipping) {
                            composer.skipToGroupEnd()
                        } else {
                            // Every type other than exactly "TEXT" gets the longer media-deletion
                            // warning, including unknown types.
                            val text = if (message.type != "TEXT") {
                        "Media ini akan dihapus permanen dari ruang obrolan dan dari penyimpanan Cloudflare R2 untuk semua peserta."
                    } else {
                        "Pesan ini akan dihapus secara permanen dari tampilan semua peserta."
                    }
                            // A color of 0L keeps the theme's text color.
                            composeText(text, 0L, composer)
                        }
                        Unit
                    }
                    1 -> run {
                        val member = payload as GroupMemberDto
                        val composer = p1 as Composer
                        val changed = p2 as Int
                        if ((changed and 0x3) == 0x2 && composer.skipping) {
                            composer.skipToGroupEnd()
                        } else {
                            // The role is compared exactly with "ADMIN", so any other value,
                            // including one cased differently, gets the promote label.
                            val text = if (member.role == "ADMIN") {
                        "Hapus Status Admin"
                    } else {
                        "Jadikan Admin Grup"
                    }
                            val color = AppColors.accent
                            // The accent color's packed value is passed as a Long, so the label is
                            // drawn in the accent color rather than the theme's.
                            composeText(text, color.value.toLong(), composer)
                        }
                        Unit
                    }
                    2 -> run {
                        val group = payload as GroupInfoDto
                        val composer = p1 as Composer
                        val changed = p2 as Int
                        if ((changed and 0x3) == 0x2 && composer.skipping) {
                            composer.skipToGroupEnd()
                        } else {
                            // The group title is placed between the two literal quote marks.
                            composeText(
                                MiscUtils.concatThree("Anda tidak akan lagi menerima pesan dari grup \"", group.title, "\" kecuali ditambahkan kembali oleh Admin Grup."),
                                0L, composer
                            )
                        }
                        Unit
                    }
                    3 -> run {
                        val content = payload as ComposableLambda
                        val composer = p1 as Composer
                        // The incoming flags are only cast; the themed call below passes a fixed
                        // updateChangedFlags(7) value instead.
                        p2 as Int
                        // The wrapper is cast to its (Composer, Int) form so that it can be called
                        // directly from this plain callback.
                        val themed: @Composable () -> Unit = { ChatCompose.appTheme(content as @Composable () -> Unit) }
                        (themed as (Composer, Int) -> Unit)(composer, updateChangedFlags(7))
                        Unit
                    }
                    else -> run {
                        val chars = payload as CharArray
                val encodedPart = p1 as CharSequence
                val contentBetween = p2 as Int
                // The match is case-sensitive. A result of -1 becomes null; otherwise the index is
                // paired with 1. For example, chars ['=', '&'] in "a=b" from index 0 give Pair(1,
                // 1).
                encodedPart.indexOfAny(chars, contentBetween, false).takeUnless { it < 0 }?.let { Pair(it, 1) }
                    }
                }
    }
}

/** Material text in [color] (0 keeps the theme's), drawn into [composer] from a plain callback. */
internal fun composeText(text: String, color: Long, composer: Composer) {
    // The composable is called through its (Composer, Int) form with 0 as the changed flags.
    val content: @Composable () -> Unit = { app.ui.compose.text(text, color) }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/*
 * Copies a Compose locale list into the editor's hint locales as a platform LocaleList. An empty
 * list clears the hints to null.
 */
package feature.coroutines

import android.os.LocaleList
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.text.intl.LocaleList as ComposeLocaleList

object ImeLocaleHelper {

    fun applyHintLocales(
        outAttrs: EditorInfo,
        locales: ComposeLocaleList,
    ) {
        if (locales == ComposeLocaleList.Empty) {
            outAttrs.hintLocales = null
            return
        }
        // Mapping keeps the order of the Compose list.
        outAttrs.hintLocales =
            LocaleList(
                *locales.map { it.platformLocale }.toTypedArray(),
            )
    }
}

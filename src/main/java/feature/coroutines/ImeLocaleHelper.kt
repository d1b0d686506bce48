package feature.coroutines

import android.os.LocaleList
import android.view.inputmethod.EditorInfo
import intl.LocaleListCompat

object ImeLocaleHelper {

    fun applyHintLocales(
        outAttrs: EditorInfo,
        locales: LocaleListCompat,
    ) {
        // An empty list clears hintLocales to null instead of setting an empty LocaleList.
        if (locales == LocaleListCompat.EMPTY) {
            outAttrs.hintLocales = null
            return
        }
        outAttrs.hintLocales =
            LocaleList(
                *locales.map { it.locale }.toTypedArray(),
            )
    }
}

package shared.android.app.library.locale

import android.content.Context
import jp.bralevio.android.core.CorePreferences
import org.koin.java.KoinJavaComponent
import java.util.Locale

/**
 * The older screens' language setting. The language is saved where the app reads it
 * (CorePreferences.appLanguage, applied by BaseActivity on the next start of a screen).
 */
object LocaleManager {

    enum class Language(val locale: Locale?) {
        AUTO(null),
        ENGLISH(Locale.ENGLISH),
        JAPANESE(Locale.JAPANESE),
        THAI(Locale("th")),
        INDONESIAN(Locale("in")),
        RUSSIAN(Locale("ru")),
        SIMPLIFIED_CHINESE(Locale.SIMPLIFIED_CHINESE)
    }

    private val preferences: CorePreferences
        get() = KoinJavaComponent.get(CorePreferences::class.java)

    /** The saved language; AUTO when none is saved or the saved one is not listed. */
    fun getSavedLanguage(): Language =
        Language.values().firstOrNull { it.locale?.language == preferences.appLanguage } ?: Language.AUTO

    fun setLanguage(context: Context, language: Language) {
        preferences.appLanguage = language.locale?.language ?: ""
    }
}

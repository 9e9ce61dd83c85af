/*
 * Maps the app's language choice to a Locale and applies it to an Activity; AUTO resolves to the
 * system locale, every other entry to its fixed Locale. applyLocale overrides both the Activity's
 * configuration and the JVM default locale, and logs instead of throwing when that fails.
 */
package app.logging

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.util.Log
import java.util.Locale

/**
 * ロケール関連
 */
object LocaleManager {

    /**
     * サポート中の言語
     */
    @Suppress("unused")
    enum class SupportLanguage(val locale: Locale?) {
        AUTO(null),
        ENGLISH(Locale.ENGLISH),
        INDONESIAN(Locale("in")),
        JAPANESE(Locale.JAPANESE),
        KOREAN(Locale.KOREAN),
        RUSSIAN(Locale("ru")),
        SIMPLIFIED_CHINESE(Locale.SIMPLIFIED_CHINESE),
        THAI(Locale("th"));

        /** The newer screens' name of [locale]. */
        val language: Locale? get() = locale

        companion object {
            /**
             * Matches on the language code only, so "ja" gives JAPANESE and "zh" gives
             * SIMPLIFIED_CHINESE; AUTO never matches, and unknown codes fall back to it.
             */
            fun fromLanguageString(languageString: String): SupportLanguage =
                SupportLanguage.values().firstOrNull { it.locale?.language == languageString }
                    ?: AUTO
        }
    }

    private val systemLocale: Locale
        get() = when {
                // Before API 24 only the default Locale exists; from API 24 on, the first entry of
                // the locale list is used.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.N -> Locale.getDefault()
                else -> LocaleList.getDefault()[0]
            }

    private fun resolveLocale(supportLanguage: SupportLanguage) : Locale =
            supportLanguage.locale ?: systemLocale

    /**
     * 多言語の対応
     */
    fun applyLocale(activity: Activity, supportLanguage: SupportLanguage) {
        val locale = resolveLocale(supportLanguage)
        try {
            val config = Configuration().apply { setLocale(locale) }
            // applyOverrideConfiguration throws once the Activity's resources have been used, so
            // this must run early; if it throws, the default locale is left unchanged.
            activity.applyOverrideConfiguration(config)
            Locale.setDefault(locale)
        } catch (ex: Exception) {
            if (Logger.logLevel >= 1) {
                Log.e(
                    Logger.describeObject(LocaleManager), Logger.formatMessage(
                        "attachBaseContext error $ex"
                    )
                )
            }
        }
    }
}

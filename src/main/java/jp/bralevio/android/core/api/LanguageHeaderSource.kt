package jp.bralevio.android.core.api

/**
 * Gives the value of the Accept-Language header that HeaderInterceptor sends.
 */
interface LanguageHeaderSource {
    fun getLanguageHeader(): String
}

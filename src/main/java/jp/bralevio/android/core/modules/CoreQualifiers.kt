package jp.bralevio.android.core.modules

import org.koin.core.qualifier.Qualifier

/**
 * Qualifiers of the core definitions that the app module provides.
 */
object CoreQualifiers {
    /**
     * The list of analytics sinks; the app binds it under AnalyticsSinks.sink.
     */
    val analyticsProviders: Qualifier get() = AnalyticsSinks.sink
}

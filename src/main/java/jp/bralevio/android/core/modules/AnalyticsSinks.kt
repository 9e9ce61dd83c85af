/*
 * Provides one Koin named qualifier, built from a fixed string, for lookups.
 */
package jp.bralevio.android.core.modules

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

object AnalyticsSinks {
    val sink: Qualifier = named("ANALYTICS_SINKS")
}

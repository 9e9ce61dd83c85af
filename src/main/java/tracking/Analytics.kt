package tracking

import jp.bralevio.android.core.analytic.AnalyticsSink

/**
 * Sends the view-model generation's analytics events to every sink of the app (the same sinks the
 * presenter generation's AnalyticsDispatcher writes to). track, logEvent, log, postEvent, send
 * and set are one call under the names its callers use.
 */
class Analytics(private val sinks: List<AnalyticsSink>) {

    fun track(event: AnalyticsEvent) {
        sinks.forEach { it.logEvent(event.name, event.params) }
    }

    fun logEvent(event: AnalyticsEvent) = track(event)

    fun log(event: AnalyticsEvent) = track(event)

    fun postEvent(event: AnalyticsEvent) = track(event)

    fun send(event: AnalyticsEvent) = track(event)

    fun set(event: AnalyticsEvent) = track(event)

    fun recordException(throwable: Throwable) {
        sinks.forEach { it.logError(throwable) }
    }
}

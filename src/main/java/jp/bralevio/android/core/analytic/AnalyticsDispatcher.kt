/*
 * Fans each analytics call out to a set of AnalyticsSink instances. Screen names, events of both
 * event types, errors and intents each go to every sink held at the time of the call. As an
 * activity lifecycle callback, it also tells every sink who the current user is, but only when the
 * created activity is the one the main intent launches. Sinks can be added or removed after
 * construction, and the change applies to all later calls.
 */
package jp.bralevio.android.core.analytic

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.user.UserRepository

class AnalyticsDispatcher(
    private val userInteractor: UserRepository,
    private val intents: AppNavigator.IntentFactory,
    sinks: List<AnalyticsSink>,
) : Application.ActivityLifecycleCallbacks {

    /**
     * Copying into a HashSet drops duplicate sinks by equals/hashCode, so a sink passed twice gets
     * each call once, and sinks are not called in list order.
     */
    private val sinks = HashSet(sinks)

    fun trackScreen(name: String) {
        sinks.forEach {
            // A screen is sent as an event named after the screen, with an empty parameter map.
            it.logEvent(name, mapOf())
        }
    }

    fun dispatchEvent(event: AnalyticsEvent) {
        sinks.forEach {
            it.logEvent(event.name, event.params)
        }
    }

    /** The view-model generation's events, to the same sinks. */
    fun logEvent(event: tracking.AnalyticsEvent) {
        sinks.forEach { it.logEvent(event.name, event.params) }
    }

    /**
     * track and set both forward to logEvent unchanged.
     */
    fun track(event: tracking.AnalyticsEvent) = logEvent(event)

    fun set(event: tracking.AnalyticsEvent) = logEvent(event)

    fun recordException(throwable: Throwable) = dispatchError(throwable)

    fun dispatchError(throwable: Throwable) {
        sinks.forEach {
            it.logError(throwable)
        }
    }

    fun dispatchIntent(intent: Intent) {
        sinks.forEach {
            it.logIntent(intent)
        }
    }

    fun addSink(sink: AnalyticsSink) {
        // Adding a sink that is already present has no effect, because the set keeps one copy.
        sinks += sink
    }

    fun removeSink(sink: AnalyticsSink) {
        sinks -= sink
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (isOwnActivity(activity)) {
            // Nothing is sent when currentUser is null, and this creation callback is the only
            // place the dispatcher identifies a user to its sinks.
            userInteractor.currentUser?.let { user ->
                sinks.forEach {
                    it.onUserIdentified(user)
                }
            }
        }
    }

    /**
     * Compares the class named by the main intent's component with this activity's runtime class;
     * a null component gives false.
     */
    private fun isOwnActivity(activity: Activity): Boolean {
        val intent = intents.getMainIntent(activity)
        return intent.component?.className == activity.javaClass.name
    }

    /**
     * The remaining lifecycle callbacks do nothing.
     */
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}

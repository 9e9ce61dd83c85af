/*
 * Allows an action only when more than intervalMillis has passed since the last allowed call;
 * throttled calls do not restart the interval.
 */
package app.util.date

import java.util.concurrent.TimeUnit

class ActionThrottler(
    private val intervalMillis: Long = TimeUnit.SECONDS.toMillis(1),
) {
    private var lastTime: Long = 0

    fun isThrottled(): Boolean {
        val now = DateHelper.currentTimeMillis()
        val isTooSoon = (now - lastTime) <= intervalMillis
        if (!isTooSoon) {
            lastTime = now
        }
        return isTooSoon
    }

    fun runIfAllowed(action: () -> Unit) {
        if (!isThrottled()) {
            action()
        }
    }
}

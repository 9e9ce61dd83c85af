package throttle

import android.os.SystemClock

/**
 * Lets one click through per [intervalMillis]: isThrottled answers false for the first click and
 * true for the clicks that follow it too closely.
 */
class ClickThrottle(private val intervalMillis: Long = 500) {

    private var lastClickAt = 0L

    fun isThrottled(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt != 0L && now - lastClickAt < intervalMillis) return true
        lastClickAt = now
        return false
    }
}

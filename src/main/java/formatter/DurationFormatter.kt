package formatter

import java.util.Locale
import java.util.concurrent.TimeUnit

/** A call's duration as the call screens show it: 05:07, or 1:02:03 from an hour on. */
object DurationFormatter {
    fun format(millis: Long): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis.coerceAtLeast(0))
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
    }
}

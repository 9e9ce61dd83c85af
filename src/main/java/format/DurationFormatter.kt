package format

import strings.DurationStrings
import java.util.concurrent.TimeUnit

object DurationFormatter {

    /**
     * [millis] in its largest units: hours and minutes ("1 hour 5 minutes"), minutes ("5 minutes"),
     * or seconds under a minute ("40 seconds").
     */
    fun format(millis: Long, strings: DurationStrings): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        return when {
            hours > 0 && minutes > 0 -> "${strings.hours(hours)} ${strings.minutes(minutes)}"
            hours > 0 -> strings.hours(hours)
            minutes > 0 -> strings.minutes(minutes)
            else -> strings.seconds(seconds)
        }
    }
}

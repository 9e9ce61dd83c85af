/*
 * Formats a count as the number, a space, then the plural unit word the resources pick for that
 * count.
 */
package strings

import android.content.res.Resources
import jp.bralevio.android.core.R

/** The units of a duration, as "2 hours", "1 minute", "30 seconds". */
class DurationStrings(private val resources: Resources) {

    fun hours(count: Long): String = quantity(R.plurals.hours, count)

    fun minutes(count: Long): String = quantity(R.plurals.minutes, count)

    fun seconds(count: Long): String = quantity(R.plurals.seconds, count)

    /**
     * Only the plural choice uses the Int; the text shows the full Long.
     */
    private fun quantity(id: Int, count: Long) = "$count ${resources.getQuantityString(id, count.toInt())}"
}

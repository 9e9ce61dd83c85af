/*
 * Keeps a ban end time that is compared against DateHelper.currentTimeMillis(). Long.MAX_VALUE
 * means no end time is set and 0 means cleared. Only updateBanEndTime calls the onBanChanged
 * listener.
 */
package jp.bralevio.android.core.ban

import app.util.date.DateHelper
import java.util.concurrent.TimeUnit

class BanTimer {
    @Volatile
    var banEndTime: Long = 0
        private set

    var onBanChanged: () -> Unit = {}

    fun reduceBanTime() {
        if (isBanTimeSet)
            // Moves the end ten minutes earlier, so an end 25 minutes away becomes 15 minutes
            // away.
            this.banEndTime -= TimeUnit.MINUTES.toMillis(10)
    }

    val isBanActive: Boolean
        get() {
            return DateHelper.currentTimeMillis() < banEndTime
        }

    val isBanTimeSet: Boolean
        get() = banEndTime < Long.MAX_VALUE

    fun clearBan() {
        banEndTime = 0L
    }

    fun updateBanEndTime(endTime: Long = Long.MAX_VALUE) {
        this.banEndTime = endTime
        onBanChanged()
    }
}

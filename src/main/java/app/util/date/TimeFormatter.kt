/*
 * Formats times for display: a minutes:seconds clock, a whole-year age from a birth date string,
 * relative times through DateUtils, and remaining time from string resources. The age and the
 * default "now" values read DateHelper's clock. The object keeps no state.
 */
package app.util.date

import android.content.res.Resources
import android.text.format.DateUtils
import app.logging.R
import java.text.DateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

object TimeFormatter {
    fun formatMinutesSeconds(millis: Long): String {
        // Hours are dropped. Example: 3,725,000 ms is 3,725 s, which gives 62 minutes mod 60 = 2
        // and 5 seconds, so the result is "02:05".
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1)
        return String.format("%02d:%02d", minutes, seconds)
    }

    // 生年月日（文字列）から年齢を計算する
    fun ageFromBirthDate(birthDateString: String, dateFormat: DateFormat): Int? {
        // 生年月日を指定の形式でDate型に変換
        val birthDate = DateHelper.toDate(birthDateString, dateFormat) ?: return null

        // 生年月日をCalendarに変換
        val birthCalendar = DateHelper.toCalendar(birthDate)
        val currentCalendar = Calendar.getInstance()
        currentCalendar.timeInMillis = DateHelper.currentTimeMillis()

        // 年齢を計算
        var age = currentCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR)

        // 誕生日がまだ来ていない場合、年齢を1歳減らす
        if (currentCalendar.get(Calendar.MONTH) < birthCalendar.get(Calendar.MONTH) ||
            (currentCalendar.get(Calendar.MONTH) == birthCalendar.get(Calendar.MONTH) &&
                    currentCalendar.get(Calendar.DAY_OF_MONTH) < birthCalendar.get(Calendar.DAY_OF_MONTH))
        ) {
            // Example: a birthday on day 20, checked on day 19 of the same month, lowers the year
            // difference by one.
            age--
        }

        // A birth date later than the current date makes the age negative, so the result is null.
        return if (age >= 0) age else null
    }

    /** ミリ秒 → 相対時刻（ja: 2分前, 1時間前） */
    fun getRelativeTime(time: Long, now: Long = DateHelper.currentTimeMillis()): CharSequence =
        DateUtils.getRelativeTimeSpanString(
            time,
            now,
            0L,
            DateUtils.FORMAT_ABBREV_ALL,
        )

    /** 秒 → 相対時刻（ja: 2分前, 1時間前） */
    fun relativeTimeFromSeconds(seconds: Long) = getRelativeTime(TimeUnit.SECONDS.toMillis(seconds))

    /**
     * 時間の差を表示（未来の時間から指定の時間を引いた結果が表示される 例: タイマー、残り時間）
     */
    fun formatTimeSpan(resources: Resources, time: Long, now: Long = DateHelper.currentTimeMillis()): String {
        // 時間の差を計算
        var diff = (time - now).coerceAtLeast(0L)

        // 必要なフォーマットを計算していく
        val days = TimeUnit.MILLISECONDS.toDays(diff)
        // Each unit is taken modulo the next larger unit. Because diff is clamped at zero, past
        // times show 0 seconds.
        val hours = TimeUnit.MILLISECONDS.toHours(diff) % TimeUnit.DAYS.toHours(1)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % TimeUnit.HOURS.toMinutes(1)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(diff) % TimeUnit.MINUTES.toSeconds(1)

        // 残り時間文字列表現を作成
        return if (days > 0) {
            // The largest nonzero unit picks the format, and smaller units are shown even when
            // they are zero. Example: 3,600,000 ms uses the h_m_s string with 1, 0, 0.
            resources.getString(R.string.common_timespan_d_h_m_s, days, hours, minutes, seconds)
        } else if (hours > 0) {
            resources.getString(R.string.common_timespan_h_m_s, hours, minutes, seconds)
        } else if (minutes > 0) {
            resources.getString(R.string.common_timespan_m_s,  minutes, seconds)
        } else {
            resources.getString(R.string.common_timespan_s, seconds)
        }
    }

}

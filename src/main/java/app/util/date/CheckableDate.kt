/*
 * Turns year, month and day texts into integers and a calendar date. The date exists only when all
 * three texts parse and a non-lenient date parse accepts them. Everything is computed at
 * construction. validate then classifies the year by how many years it lies before the current
 * year.
 */
package app.util.date

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/**
 * 年、月、日のテキストを持ち、適切な日付かチェックする
 */
data class CheckableDate(
    val yearText: String,
    val monthText: String,
    val dayText: String
) {
    /** yyyy年mm月dd日の整数値 */
    private val year: Int? = yearText.toIntOrNull()
    private val month: Int? = monthText.toIntOrNull()
    private val day: Int? = dayText.toIntOrNull()

    /** 適切にグレゴリオ暦に変換できる日付か */
    private val valid: Boolean =
        (year != null && month != null && day != null && isValidDate(
            year,
            month,
            day
        ))

    /**
     * グレゴリオ暦に変換した日付
     */
    val date: GregorianCalendar? = if (valid) GregorianCalendar(year!!, month!! - 1, day!!) else null

    /** The view models' name of [date]. */
    val calendar: GregorianCalendar? get() = date

    /** チェックして適切な日付ならnull、不適ならエラーテキストを返す */
    fun validate(
        validYearRange: IntRange,
        errorInvalid: String,
        errorTooNew: String,
        errorTooOld: String
    ): String? {
        // If any part is not an integer, this returns null, the same result as an acceptable date.
        if (year == null || month == null || day == null) return null
        // 現在の年を得る
        val currentYear = GregorianCalendar()
            .apply { timeInMillis = DateHelper.currentTimeMillis() }
            .get(Calendar.YEAR)
        // 年の差を計算
        val yearsFrom = currentYear - year

        // A year later than the current one counts as invalid. Example: with range 18..100, a year
        // 14 years back gives errorTooNew, and a year 104 years back gives errorTooOld.
        return if (!valid || yearsFrom < 0) {
            errorInvalid // 例: 不正な日付
        } else if (yearsFrom < validYearRange.first) {
            errorTooNew // 例: 範囲より新しい日付
        } else if (yearsFrom > validYearRange.last) {
            errorTooOld // 例: 範囲より古い日付
        } else {
            null // 例: 適正な日付
        }
    }

    private fun isValidDate(year:Int, month:Int, day:Int): Boolean {
        try {
            val format = SimpleDateFormat("yyyy MM dd", Locale.getDefault())
            // Non-lenient parsing rejects values such as month 13 or day 31 in a 30-day month, so
            // they do not roll over into the next month.
            format.isLenient = false
            format.parse("$year $month $day")
            return true
        } catch (error: Exception) {
            return false
        }
    }
}

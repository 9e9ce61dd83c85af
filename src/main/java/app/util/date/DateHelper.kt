/*
 * Date helpers that all read the time through one replaceable clock, which the other files' time
 * checks also use. The object also parses and converts dates, and maps a calendar date to a
 * Japanese era, a year within that era, and display text.
 */
package app.util.date

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * 日付関連のヘルパー
 */
object DateHelper {

    /**
     * Every time read goes through this provider, and because it is private only this object can
     * replace it.
     */
    private var currentTimeProvider: () -> Long = { System.currentTimeMillis() }
    fun currentTimeMillis(): Long = currentTimeProvider()
    fun currentTimeSeconds(): Long = currentTimeMillis() / 1_000

    /**
     * 指定した開始時間を基準に、指定したミリ秒が経過したかを判定する
     *
     * @param startTime 基準となる開始時間（ミリ秒単位）
     * @param elapsedTime 経過時間（ミリ秒単位）
     * @return 経過している場合はtrue、それ以外はfalse
     */
    fun hasElapsed(startTime: Long, elapsedTime: Long): Boolean {
        val endTime = startTime + elapsedTime
        // The check is strict: when now equals start plus elapsed, the result is still false.
        return endTime < currentTimeMillis()
    }


    fun toCalendar(date: Date): Calendar {
        return Calendar.getInstance().apply {
            time = date
        }
    }

    fun toDate(dateString: String, format: DateFormat): Date? {
        return try {
            format.parse(dateString)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Constants run from newest to oldest, and months are 0-based, so month 4 is May.
     */
    enum class Era(val eraName: String, val startDate: GregorianCalendar) {
        REIWA("令和", GregorianCalendar(2019, 4, 1)),
        HEISEI("平成", GregorianCalendar(1989, 0, 8)),
        SHOWA("昭和", GregorianCalendar(1926, 11, 25)),
        TAISHO("大正", GregorianCalendar(1912, 6, 30)),
        MEIJI("明治", GregorianCalendar(1868, 0, 1))
    }

    /** 日付が年号の何年に該当するかのペアを得る、存在しなければnull。例: Pair(HEISEI, 10)=平成10年 */
    fun findEra(date: GregorianCalendar): Pair<Era, Int>? {
        // Because eras run newest first, the first era whose start is not after the date is the
        // match; dates before MEIJI's start give null.
        for (era in Era.values()) {
            if (date >= era.startDate) {
                // Counts by calendar year, with the start year as year 1: a date in the year after
                // HEISEI's start year gives HEISEI 2.
                val yearInEra = date.get(Calendar.YEAR) - era.startDate.get(Calendar.YEAR) + 1
                return Pair(era, yearInEra)
            }
        }
        // 年号に該当しない場合はnullを返す
        return null
    }

    fun toJapaneseString(calendar: GregorianCalendar): String? {
        // 月・日を取得
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val (era, yearInEra) = findEra(calendar) ?: return null
        return "${era.eraName}$yearInEra" + "年" + "${month}月" + "${day}日"
    }

    /** 2つのDateが同じ日を指してるかCalendarを使って判定する */
    fun isSameDay(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance().apply { time = date1 }
        val cal2 = Calendar.getInstance().apply { time = date2 }
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }
}

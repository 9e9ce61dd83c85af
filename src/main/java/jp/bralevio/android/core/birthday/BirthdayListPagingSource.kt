/*
 * Loads the birthday list as a single page for the Paging library: it fetches birthday users,
 * groups them by month and day, and turns each group into one header item with a label. The label
 * is a fixed string when the group's date falls on today's month and day, and a formatted month
 * and day otherwise. Every later page request returns an empty list, which ends paging.
 */
package jp.bralevio.android.core.birthday

import androidx.paging.PagingSource
import androidx.paging.PagingState
import birthdaymodel.BirthdayItem
import birthdaymodel.BirthdayUser
import dateutil.toDate
import kotlinx.coroutines.Dispatchers
import interactor.UserInteractor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.withContext
import resource.StringSource

class BirthdayListPagingSource(
    private val stringSource: StringSource,
    private val userInteractor: UserInteractor,
) : PagingSource<Long, BirthdayItem>() {
    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, BirthdayItem> {
        return try {
            val items = withContext(Dispatchers.IO) {
                // Only the first load, whose key is null, fetches data; the follow-up request
                // keyed by the last item's id gets an empty page, whose null nextKey stops further
                // loads.
                if (params.key != null) {
                    return@withContext emptyList<BirthdayItem>()
                }

                // 誕生日のユーザ情報の取得
                val userList = userInteractor.getBirthdayUsers(7)
                if (userList.isEmpty()) {
                    return@withContext emptyList<BirthdayItem>()
                }

                // Characters 5 to 9 of a yyyy-MM-dd string are the month and day, so 1990-04-12
                // and 2001-04-12 share the key 04-12; users without a birth date share a null key.
                val peopleBirthdayMap =
                    userList.groupBy { it.birthDate?.substring(5..9) }

                peopleBirthdayMap.map { (_, users) ->
                    val userCombo = users.map { user ->
                        BirthdayUser(
                            user.id,
                            user.nickname ?: "",
                            user.place ?: "",
                            user.profileIconThumbnail ?: "",
                        )
                    }.let {
                        ArrayList(it)
                    }

                    val date = users.firstOrNull()?.birthDate?.toDate(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                    val isToday = date.isToday()
                    val months = if (isToday) {
                        stringSource.getString(R.string.today_is)
                    } else {
                        date.getBirthdayString()
                    }

                    // The item id is the position, in the fetched list, of the group's last user,
                    // so ids follow the fetched order.
                    BirthdayItem(
                        userList.indexOf(users.last()).toLong(),
                        months,
                        isToday,
                        users.firstOrNull()?.birthDate ?: "",
                        userCombo,
                    )
                }
            }

            LoadResult.Page(
                data = items,
                prevKey = params.key,
                nextKey = items.lastOrNull()?.id,
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Long, BirthdayItem>): Long? {
        return null
    }

    private fun Date?.isToday(): Boolean {
        return this?.let { date ->
            val currentDate = Date()
            isSameDayWith(currentDate, date)
        } ?: false
    }

    /**
     * Compares only month and day, so the birth year never affects the result.
     */
    private fun isSameDayWith(date: Date, targetDate: Date): Boolean {
        val birthDateCalendar = Calendar.getInstance()
        birthDateCalendar.time = date

        val currentDateCalendar = Calendar.getInstance()
        currentDateCalendar.time = targetDate

        val birthDateMonth = birthDateCalendar[Calendar.MONTH] + 1
        val currentDateMonth = currentDateCalendar[Calendar.MONTH] + 1

        val birthDateDay = birthDateCalendar[Calendar.DAY_OF_MONTH]
        val currentDateDay = currentDateCalendar[Calendar.DAY_OF_MONTH]

        val isGetBirthdayDateBiggerThanCurrentDate =
            birthDateMonth == currentDateMonth && birthDateDay == currentDateDay
        return isGetBirthdayDateBiggerThanCurrentDate
    }

    /**
     * Formats the date as abbreviated month and day in the default locale, e.g. Apr 12, and places
     * it in the header format string; a null date passes null as the argument.
     */
    private fun Date?.getBirthdayString(): String {
        return stringSource.getString(
            R.string.header_birthday_fmt,
            this?.let { SimpleDateFormat("MMM d", Locale.getDefault()).format(it) },
        ).format()
    }
}

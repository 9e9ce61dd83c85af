package birthdaymodel

/**
 * One day of the birthday list: its header [months] ("Today is" or the month and day), whether it
 * [isToday], the [birthDate] (yyyy-MM-dd) of its first user and the [users] born that day.
 */
data class BirthdayItem(
    val id: Long,
    val months: String,
    val isToday: Boolean,
    val birthDate: String,
    val users: ArrayList<BirthdayUser>,
)

/** A user in the birthday list, as its row shows them. */
data class BirthdayUser(
    val id: Long,
    val nickname: String,
    val place: String,
    val profileIconThumbnail: String,
)

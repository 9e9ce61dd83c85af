package date

import app.util.date.DateHelper

/** The view models' name of a birth date typed as year, month and day. */
typealias BirthDate = app.util.date.CheckableDate

/** Now, in milliseconds, on the app's clock. */
fun currentTimestamp(): Long = DateHelper.currentTimeMillis()

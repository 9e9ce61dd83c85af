package clock

import app.util.date.DateHelper

/** Now, in milliseconds since the epoch, on the app's clock. */
fun currentTimestamp(): Long = DateHelper.currentTimeMillis()

package dateutil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/** This text read as a date in [format]; null when it is not one. */
fun String.toDate(format: SimpleDateFormat): Date? = try {
    format.parse(this)
} catch (e: ParseException) {
    null
}

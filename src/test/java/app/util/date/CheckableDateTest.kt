/*
 * Each case builds a CheckableDate from year, month and day texts relative to the current year and
 * checks what validate answers for the 18..100 range.
 */
package app.util.date

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.GregorianCalendar

/** The birth-date rule of the ID-card check: a real date, not in the future, within the allowed age range. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckableDateTest {
    private val year = GregorianCalendar().get(Calendar.YEAR)

    private fun check(y: Int, m: String = "6", d: String = "15") =
        CheckableDate("$y", m, d).validate(18..100, "invalid", "too new", "too old")

    @Test
    fun validatesBirthDates() {
        assertNull(check(year - 30))
        // Ten years old is under 18, so "too new"; 120 is over 100, so "too old".
        assertEquals("too new", check(year - 10))
        assertEquals("too old", check(year - 120))
        assertEquals("invalid", check(year + 1))
        // February 30 is not a real date, so "invalid" even at an allowed age.
        assertEquals("invalid", check(year - 30, m = "2", d = "30"))
        // A year that does not parse gives no date.
        assertNull(CheckableDate("19x0", "1", "1").date)
    }
}

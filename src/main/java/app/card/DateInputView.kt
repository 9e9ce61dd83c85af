/*
 * Binds a title and three year/month/day text fields as a single date input. It shows a combined
 * info line under the fields. observeDate emits a fresh snapshot of all three fields whenever any
 * one of them changes. showInfo rebuilds the info text from an optional formatted date, an
 * optional coloured error and the coloured info message.
 */
package app.card

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.util.date.CheckableDate
import app.util.date.DateHelper
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import jp.bralevio.android.utils.view.getContextColor
import java.util.GregorianCalendar

class DateInputView(
    textTitle: TextView,
    private val yearEdit: EditText,
    private val monthEdit: EditText,
    private val dayEdit: EditText,
    private val infoText: TextView,
    @StringRes titleRes: Int,
    @ColorRes private val infoColor: Int,
    @ColorRes private val errorColor: Int
) {

    init {
        textTitle.setText(titleRes)
    }

    fun observeDate(): Observable<CheckableDate> {
        // Skipping initial values means subscribing does not emit by itself. Each later edit
        // re-reads all three fields, so a setDate call can emit intermediate snapshots that mix
        // the new year with the old month and day.
        return Observable.merge(
            yearEdit.textChanges().skipInitialValue(),
            monthEdit.textChanges().skipInitialValue(),
            dayEdit.textChanges().skipInitialValue()
        ).map {
            CheckableDate(
                yearText = yearEdit.text.toString(),
                monthText = monthEdit.text.toString(),
                dayText = dayEdit.text.toString()
            )
        }
    }

    fun setDate(date: CheckableDate) {
        yearEdit.setText(date.yearText)
        monthEdit.setText(date.monthText)
        dayEdit.setText(date.dayText)
    }

    fun showInfo(
        info: String,
        gregorianCalendar: GregorianCalendar?,
        error: String?
    ) {
        infoText.apply {
            val json = gregorianCalendar?.let { DateHelper.toJapaneseString(it) }
            // The resulting order is "(date)", then the error, then the info, with a blank line
            // between any two parts present. For example, with a calendar and no error, the text
            // is "(date)\n\ninfo".
            text = SpannableStringBuilder().apply {
                if (json != null) {
                    append("($json)")
                }
                if (error != null) {
                    if (isNotEmpty()) {
                        append("\n\n")
                    }
                    val spannable = ForegroundColorSpan(context.getContextColor(errorColor))
                    // The span covers exactly the text just appended, from length minus
                    // error.length up to length.
                    append(error).setSpan(
                        spannable,
                        length - error.length,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                if (isNotEmpty()) {
                    append("\n\n")
                }

                val span = ForegroundColorSpan(context.getContextColor(infoColor))
                append(info).setSpan(span, length - info.length, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }
}

/*
 * Extension that wraps a RadioGroup in RadioGroupCheckedObservable.
 */
package app.binding.widget

import com.jakewharton.rxbinding3.InitialValueObservable
import android.widget.RadioGroup

fun RadioGroup.checkedChanges(): InitialValueObservable<Int> {
    return RadioGroupCheckedObservable(this)
}

/*
 * Extension that wraps a TextView in TextChangesObservable.
 */
package app.binding.widget

import com.jakewharton.rxbinding3.InitialValueObservable
import android.widget.TextView

fun TextView.textChanges(): InitialValueObservable<CharSequence> {
    return TextChangesObservable(this)
}

/*
 * Emits the checked radio button id of a RadioGroup: the current id first, through initialValue,
 * then each new id the group reports. Subscribing installs one CheckedChangeListener on the view,
 * replacing any earlier one, and passes it to the observer as its disposable. Disposing clears the
 * view's listener on the main thread.
 */
package app.binding.widget

import android.widget.RadioGroup
import com.jakewharton.rxbinding3.InitialValueObservable
import com.jakewharton.rxbinding3.internal.checkMainThread
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/** Observable with initial value used to observe the current RadioGroup.checked value */
class RadioGroupCheckedObservable(
        private val view: RadioGroup
) : InitialValueObservable<Int>() {
    override fun subscribeListener(observer: Observer<in Int>) {
        // A subscription made off the main thread gets an error from checkMainThread, and no
        // listener is installed.
        if (!checkMainThread(observer))
            return
        val listener = CheckedChangeListener(view, observer)
        view.setOnCheckedChangeListener(listener)
        observer.onSubscribe(listener)
    }

    override val initialValue: Int
        get() = view.checkedRadioButtonId
    private class CheckedChangeListener(
            private val view: RadioGroup,
            private val observer: Observer<in Int>
    ) : MainThreadDisposable(),
            RadioGroup.OnCheckedChangeListener {

        /**
         * Holds the last id sent, so a report that repeats the current id is dropped. For example,
         * ids 5, 5, 7 emit only 5 and 7.
         */
        private var checkedId = -1

        override fun onDispose() {
            view.setOnCheckedChangeListener(null)
        }

        override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
            if (!isDisposed && checkedId != this.checkedId) {
                this.checkedId = checkedId
                observer.onNext(checkedId)
            }
        }
    }
}

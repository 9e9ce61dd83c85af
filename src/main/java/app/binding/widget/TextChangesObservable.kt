/*
 * Emits a TextView's text: the current text as the initial value, then the CharSequence passed to
 * each onTextChanged callback while subscribed. Each subscription adds its own TextWatcher, so
 * several subscribers can listen to one view at once. Disposing removes only that subscription's
 * watcher.
 */
package app.binding.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.jakewharton.rxbinding3.InitialValueObservable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class TextChangesObservable(
    private val view: TextView
) : InitialValueObservable<CharSequence>() {

    override fun subscribeListener(observer: Observer<in CharSequence>) {
        val listener = TextChangeWatcher(view, observer)
        // onSubscribe runs before the watcher is added, so the observer holds its disposable
        // before any onNext can arrive.
        observer.onSubscribe(listener)
        view.addTextChangedListener(listener)
    }

    override val initialValue: CharSequence
        get() = view.text

    private class TextChangeWatcher(
        private val view: TextView,
        private val observer: Observer<in CharSequence>
    ) : MainThreadDisposable(), TextWatcher {

        override fun onDispose() {
            view.removeTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // No op.
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!isDisposed)
                // After dispose, callbacks that are already queued emit nothing.
                observer.onNext(s)
        }

        override fun afterTextChanged(s: Editable) {
            // No op.
        }
    }
}

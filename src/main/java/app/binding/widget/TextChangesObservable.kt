package app.binding.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import f.a.b0.a
import f.a.u

class TextChangesObservable(
    private val view: TextView
) : d.j.a.a<CharSequence>() {

    override fun n0(observer: u<in CharSequence>) {
        val listener = TextChangeWatcher(view, observer)
        // The disposable is handed over before the watcher is added, so a subscriber that disposes
        // at once gets no callbacks.
        observer.b(listener)
        view.addTextChangedListener(listener)
    }

    override fun l0(): CharSequence {
        return view.text
    }

    private class TextChangeWatcher(
        private val view: TextView,
        private val observer: u<in CharSequence>
    ) : a(), TextWatcher {

        /**
         * Removes only this watcher, so other watchers on the same view keep working.
         */
        override fun b() {
            view.removeTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // No op.
        }

        /**
         * Emits the live text the view passes in; nothing is emitted after disposal.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!d())
                observer.c(s)
        }

        override fun afterTextChanged(s: Editable) {
            // No op.
        }
    }
}

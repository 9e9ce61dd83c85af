package app.binding.widget

import android.widget.TextView

/**
 * Each call makes a new observable; every subscriber attaches its own watcher.
 */
fun TextView.textChanges(): d.j.a.a<CharSequence> {
    return TextChangesObservable(this)
}

package app.binding.widget

import android.widget.RadioGroup

/**
 * Each call makes a new observable; every subscriber installs its own listener.
 */
fun RadioGroup.checkedChanges(): d.j.a.a<Int> {
    return RadioGroupCheckedObservable(this)
}

package app.binding.widget

import android.widget.RadioGroup
import f.a.b0.a
import f.a.u

/** Observable with initial value used to observe the current RadioGroup.checked value */
class RadioGroupCheckedObservable(
        private val view: RadioGroup
) : d.j.a.a<Int>() {
    override fun n0(observer: u<in Int>) {
        if (!d.j.a.b.b.a(observer))
            return
        val listener = CheckedChangeListener(view, observer)
        // Replaces any listener already set on the group, since RadioGroup holds only one.
        view.setOnCheckedChangeListener(listener)
        observer.b(listener)
    }

    override fun l0(): Int {
        return view.checkedRadioButtonId
    }
    private class CheckedChangeListener(
            private val view: RadioGroup,
            private val observer: u<in Int>
    ) : a(),
            RadioGroup.OnCheckedChangeListener {

        /**
         * Starts at -1, so the first real checked id always differs and is emitted.
         */
        private var checkedId = -1

        override fun b() {
            view.setOnCheckedChangeListener(null)
        }

        override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
            // Repeated callbacks with the same id are dropped, so each distinct selection is
            // emitted once; nothing is emitted after disposal.
            if (!d() && checkedId != this.checkedId) {
                this.checkedId = checkedId
                observer.c(checkedId)
            }
        }
    }
}

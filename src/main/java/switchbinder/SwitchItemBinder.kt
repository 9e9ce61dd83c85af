/*
 * Builds a row of a weighted title and a switch, and binds a FlaggedItem's title, switch state and
 * visibility to it. The switch takes no clicks itself, so a tap goes to the row's handler, which
 * calls onSwitchToggled. The item, not this binder, decides the new state, which shows after the
 * next bind.
 */
package switchbinder

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import jp.bralevio.common.view.BindingItem
import switchitem.FlaggedItem

/** Shows a [FlaggedItem] as its title and a switch; a tap on the row toggles it through the item. */
class SwitchItemBinder : BindingItem<FlaggedItem>() {

    private lateinit var title: TextView
    private lateinit var switch: SwitchCompat

    override fun createBinding(): ViewBinding {
        title = TextView(context())
        // Not clickable, so the switch does not flip on its own; its checked state changes only
        // through bind.
        switch = SwitchCompat(context()).apply { isClickable = false }
        val row = LinearLayout(context()).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(switch)
        }
        return ViewBinding { row }
    }

    override fun matches(item: Any) = item is FlaggedItem

    override fun init() = root.setOnClick { it.onSwitchToggled() }

    override fun bind(item: FlaggedItem) {
        title.setText(item.title)
        switch.visibility = if (item.switchVisibility) View.VISIBLE else View.GONE
        switch.isChecked = item.isSwitchOn
        // A row whose switch is hidden is disabled along with it.
        root.isEnabled = item.switchVisibility
    }
}

package binder

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import jp.bralevio.common.view.BindingItem
import toggle.FlaggedItem

/**
 * The row of a [FlaggedItem]: its title and a switch. The switch follows the item only; a tap on
 * an enabled row runs the item's action.
 */
class ItemViewBinder : BindingItem<FlaggedItem>() {

    private val title by lazyView { TextView(context()) }

    private val switch by lazyView { SwitchCompat(context()).apply { isClickable = false } }

    private val row by lazyView {
        LinearLayout(context()).apply {
            addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(switch)
        }
    }

    override fun createBinding() = ViewBinding { row }

    override fun matches(item: Any) = item is FlaggedItem

    override fun init() {
        row.setOnClick { if (it.enable) it.onCheckedChanged() }
    }

    override fun bind(item: FlaggedItem) {
        title.setText(item.title)
        switch.isChecked = item.flag
        switch.isEnabled = item.enable
        row.isEnabled = item.enable
    }
}

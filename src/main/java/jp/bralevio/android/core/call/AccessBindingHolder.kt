package jp.bralevio.android.core.call

import android.view.Gravity
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding
import jp.bralevio.common.view.BindingItem

/**
 * A row of the call's access settings: an access mode ([Item]) with its icon, marked when
 * [isSelected] says it is the call's mode; a tap hands the mode to [onSelect].
 */
class AccessBindingHolder(
    private val onSelect: (Item) -> Unit,
    private val isSelected: (Item) -> Boolean,
) : BindingItem<AccessBindingHolder.Item>() {

    /** An access mode: open ([locked] false) or locked. */
    class Item(val title: String, @DrawableRes val iconRes: Int, val locked: Boolean)

    override fun createBinding(): ViewBinding =
        TextView(context()).apply { gravity = Gravity.CENTER_VERTICAL }.let { ViewBinding { it } }

    override fun matches(item: Any) = item is Item

    override fun init() = root.setOnClick(onSelect)

    override fun bind(item: Item) {
        (root as TextView).apply {
            text = item.title
            setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0)
            isActivated = isSelected(item)
        }
    }
}

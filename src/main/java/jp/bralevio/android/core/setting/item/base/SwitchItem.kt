package jp.bralevio.android.core.setting.item.base

import android.content.Context
import android.widget.Switch

/** A row with a switch that starts at [checked] and hands each change to [onChanged]. */
abstract class SwitchItem(text: String, private var checked: Boolean) : ActionItem(text, false) {
    abstract fun onChanged(context: Context, enabled: Boolean)

    override fun action(context: Context) = Unit

    fun bindViewHolder(context: Context, switch: Switch) {
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = checked
        switch.setOnCheckedChangeListener { _, enabled ->
            checked = enabled
            onChanged(context, enabled)
        }
    }
}

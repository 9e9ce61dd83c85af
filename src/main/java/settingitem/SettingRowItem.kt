/*
 * Lays out a SettingItem as one horizontal row: the title takes the spare width, then a small
 * badge square and the value text. Each bind refreshes all three and the row's enabled state. The
 * click handler is set once in init and checks isEnabled on the item bound when the tap happens.
 */
package settingitem

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import jp.bralevio.android.core.R
import jp.bralevio.common.view.BindingItem

/** The row of a [SettingItem]: its title, its value and its badge; a tap on an enabled row runs its action. */
class SettingRowItem : BindingItem<SettingItem>() {

    private val title by lazyView { TextView(context()) }
    private val value by lazyView { TextView(context()) }
    private val badge by lazyView { View(context()).apply { setBackgroundResource(R.color.core_ic_red) } }

    override fun createBinding() = ViewBinding {
        LinearLayout(context()).apply {
            addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(badge, LinearLayout.LayoutParams(16, 16))
            addView(value)
        }
    }

    override fun matches(item: Any) = item is SettingItem

    override fun init() = root.setOnClick { if (it.isEnabled) it.onClick() }

    override fun bind(item: SettingItem) {
        title.text = item.title
        // The value lambda is called again on every bind, so it supplies the current text; a null
        // lambda leaves the value blank.
        value.text = item.value?.invoke().orEmpty()
        badge.visibility = if (item.showBadge) View.VISIBLE else View.GONE
        root.isEnabled = item.isEnabled
    }
}

package settingitem

import android.widget.TextView
import androidx.viewbinding.ViewBinding
import jp.bralevio.common.view.BindingItem

/** Shows a [TextItem] as its text; a tap runs the item's action. */
class SettingItemBindingHolder : BindingItem<TextItem>() {

    override fun createBinding(): ViewBinding = TextView(context()).let { ViewBinding { it } }

    override fun matches(item: Any) = item is TextItem

    override fun init() = root.setOnClick { it.onClick() }

    override fun bind(item: TextItem) {
        (root as TextView).text = item.text
    }
}

package settingitem

import android.widget.TextView
import androidx.viewbinding.ViewBinding
import jp.bralevio.common.view.BindingItem
import vipitem.VipSettingItem

/** The row of a [VipSettingItem]: its title, marked when the user is VIP; a tap runs its action. */
class SettingSectionItem : BindingItem<VipSettingItem>() {

    private val title by lazyView { TextView(context()) }

    override fun createBinding() = ViewBinding { title }

    override fun matches(item: Any) = item is VipSettingItem

    override fun init() = root.setOnClick { it.onClick() }

    override fun bind(item: VipSettingItem) {
        title.setText(item.titleRes)
        title.isSelected = item.isVip
    }
}

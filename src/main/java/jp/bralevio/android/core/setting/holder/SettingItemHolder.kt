/*
 * Binds a SettingItem to the shared setting-row layout: the title, an optional value text, two
 * icons driven by item flags, and the item's click action on the button area. The switch in this
 * layout is always hidden here.
 */
package jp.bralevio.android.core.setting.holder

import android.view.View
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.setting.SettingItem
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.setClickAction
import kotlinx.android.synthetic.main.core_item_setting.*

class SettingItemHolder : ItemBinding<SettingItem>(LayoutRes.core_item_setting) {

    override fun accepts(item: Any): Boolean = item is SettingItem

    override fun bind(item: SettingItem) {
        containerView.textSettingTitle.text = item.title
        // value is a function, so the text is read fresh on each bind; an empty result hides the
        // view with GONE, so it takes no space.
        val valueText = item.value()
        containerView.textSettingValue.run {
            setText(valueText)
            visibility = if (valueText.isNotEmpty()) View.VISIBLE else View.GONE
        }
        // The chevron follows checked and the important icon follows enabled.
        containerView.imageChevronRightIcon.visibility = if (item.checked) View.VISIBLE else View.GONE
        containerView.imageImportantIcon.visibility = if (item.enabled) View.VISIBLE else View.GONE
        containerView.switchSetting.visibility = View.GONE
        containerView.layoutButton.setClickAction(item.onClick)
    }

}

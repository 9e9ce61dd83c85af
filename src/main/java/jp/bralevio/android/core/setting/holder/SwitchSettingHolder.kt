/*
 * Binds a SettingSwitch to the shared setting-row layout, where a tap on the row toggles the
 * switch. Each change is then passed to the item through a SwitchCheckListener that is attached in
 * bind and detached in onRecycled.
 */
package jp.bralevio.android.core.setting.holder

import android.view.View
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.setting.SettingSwitch
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.setOnClick
import kotlinx.android.synthetic.main.core_item_setting.*

class SwitchSettingHolder : ItemBinding<SettingSwitch>(LayoutRes.core_item_setting) {

    override fun accepts(item: Any): Boolean = item is SettingSwitch

    override fun initialize() {
        // Toggling changes the checked state, which fires whatever listener bind has attached.
        containerView.setOnClick {
            containerView.switchSetting.run {
                toggle()
            }
        }
        // Hidden once here because bind never shows the value text.
        containerView.textSettingValue.visibility = View.GONE
    }

    override fun onRecycled() {
        // Detaching here keeps the next bind's isChecked assignment from reaching the previous
        // item's callback.
        containerView.switchSetting.setOnCheckedChangeListener(null)
    }

    override fun bind(item: SettingSwitch) {
        containerView.textSettingTitle.text = item.title
        containerView.imageChevronRightIcon.visibility = View.GONE
        containerView.imageImportantIcon.visibility = View.GONE
        containerView.switchSetting.run {
            // The initial state is set before the listener is attached, so loading the value is
            // not reported back as a change.
            isChecked = item.valueSource()
        }
        containerView.switchSetting.setOnCheckedChangeListener(SwitchCheckListener(item))
    }
}

/*
 * Binds a SettingLabel as a header row by writing its title into the header text view.
 */
package jp.bralevio.android.core.setting.holder

import android.view.Gravity
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.setting.SettingLabel
import jp.bralevio.android.utils.view.ItemBinding
import kotlinx.android.synthetic.main.core_item_setting_header.*

class HeaderSettingHolder : ItemBinding<SettingLabel>(LayoutRes.core_item_setting_header) {

    override fun accepts(item: Any): Boolean = item is SettingLabel

    override fun bind(item: SettingLabel) {
        containerView.textTitle.run {
            text = item.title
            // An enabled label is centered and a disabled one is aligned to the start, so
            // alignment must be reset on every bind.
            gravity = if (item.enabled) Gravity.CENTER else Gravity.START
        }
    }
}

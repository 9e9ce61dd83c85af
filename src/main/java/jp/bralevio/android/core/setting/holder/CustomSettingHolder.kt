/*
 * Binds a SettingButton to a row whose content is a layout chosen per item, inflated from its
 * titleRes, and attaches the item's click action to the whole row.
 */
package jp.bralevio.android.core.setting.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.setting.SettingButton
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.setClickAction

class CustomSettingHolder : ItemBinding<SettingButton>(LayoutRes.core_item_setting_custom) {

    override fun accepts(item: Any): Boolean = item is SettingButton

    override fun bind(item: SettingButton) {
        (containerView as ViewGroup).run {
            // Clearing first stops views from an earlier bind of a recycled row from stacking up
            // next to the new inflation.
            removeAllViews()
            LayoutInflater.from(this@CustomSettingHolder.context).inflate(item.titleRes, this, true)
        }
        containerView.setClickAction(item.onClick)
    }
}

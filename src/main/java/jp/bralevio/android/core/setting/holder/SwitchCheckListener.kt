/*
 * Passes each checked-state change of a switch to the bound SettingSwitch's onValueChanged with
 * the new state.
 */
package jp.bralevio.android.core.setting.holder

import android.widget.CompoundButton
import jp.bralevio.android.core.setting.SettingSwitch

class SwitchCheckListener(private val item: SettingSwitch) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        item.onValueChanged(isChecked)
    }
}

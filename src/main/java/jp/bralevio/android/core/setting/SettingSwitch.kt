/*
 * A settings toggle that reads its state through a callback and reports changes through another.
 */
package jp.bralevio.android.core.setting

class SettingSwitch(
    val title: String,
    val valueSource: () -> Boolean,
    val onValueChanged: (Boolean) -> Unit
)

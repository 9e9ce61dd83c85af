/*
 * A settings row with a title, a lazily computed value, flags and a click action.
 */
package jp.bralevio.android.core.setting

class SettingItem(
    val title: String,
    val value: () -> String = { "" },
    val checked: Boolean = false,
    val enabled: Boolean = false,
    val onClick: () -> Unit
)

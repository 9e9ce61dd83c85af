/*
 * A settings label with a title and an enabled flag.
 */
package jp.bralevio.android.core.setting

class SettingLabel(val title: String, val enabled: Boolean = false)

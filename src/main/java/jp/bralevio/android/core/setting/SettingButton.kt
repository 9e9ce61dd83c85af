/*
 * A settings button made of a title resource and a click action.
 */
package jp.bralevio.android.core.setting

class SettingButton(val titleRes: Int, val onClick: () -> Unit)

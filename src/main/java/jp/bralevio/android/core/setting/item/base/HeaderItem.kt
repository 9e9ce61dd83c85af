package jp.bralevio.android.core.setting.item.base

/** A section title of the settings list. */
class HeaderItem(val text: String) : SettingItem

package jp.bralevio.android.core.setting.item.base

/** A row of the older settings list (`SettingActivity`). */
interface SettingItem

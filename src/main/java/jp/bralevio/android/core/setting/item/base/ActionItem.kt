package jp.bralevio.android.core.setting.item.base

import android.content.Context

/** A row that does [action] when tapped; [hasIcon] shows the disclosure arrow. */
abstract class ActionItem(val text: String, val hasIcon: Boolean = true) : SettingItem {
    abstract fun action(context: Context)
}

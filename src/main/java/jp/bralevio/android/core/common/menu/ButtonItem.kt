/*
 * Holds one menu button's data: id, priority, title, icon and colors, enabled state, whether
 * clicking closes the menu, and its click action.
 */
package jp.bralevio.android.core.common.menu

import jp.bralevio.android.core.ColorRes

class ButtonItem(
    val itemId: Int,
    val priority: Int = 0,
    val customTitle: String = "",
    val iconResId: Int = 0,
    val backgroundResId: Int = ColorRes.core_button_bg_red,
    val textColorResId: Int = ColorRes.core_text_1_on_dark,
    val enabled: Boolean = true,
    val closeOnClick: Boolean,
    val onClick: () -> Unit
)

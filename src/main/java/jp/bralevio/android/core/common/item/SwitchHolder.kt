/*
 * Binds a ButtonItem into a row that holds a title, an optional icon, a switch and an optional
 * badge. The switch ignores taps, so the enclosing layout gets the click, and the checked state
 * always comes from the item during bind. The stable list id is the item's itemId.
 */
package jp.bralevio.android.core.common.item

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.menu.ButtonItem
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.getViewColor
import jp.bralevio.android.utils.view.setOnClick

/**
 * Menu Action Item
 */
class SwitchHolder : ItemBinding<ButtonItem>(LayoutRes.core_item_switch) {

    override fun accepts(item: Any): Boolean {
        return item is ButtonItem
    }

    /**
     * Casts without a check, so only items that pass accepts may reach this method.
     */
    override fun getItemId(item: Any): Long {
        return (item as ButtonItem).itemId.toLong()
    }

    /**
     * The switch is not clickable, so taps fall through to the container's handler and the checked
     * state changes only when bind runs.
     */
    override fun initialize() {
        val button = containerView.findViewById<SwitchCompat>(ViewResourceIds.switchSwitch)
        button.isClickable = false
    }

    override fun bind(item: ButtonItem) {
        // A non-empty customTitle wins; otherwise itemId is used as a string resource for the
        // title.
        if (item.customTitle.isNotEmpty()) {
            containerView.findViewById<TextView>(ViewResourceIds.textTitle)
                .text = item.customTitle
        } else {
            containerView.findViewById<TextView>(ViewResourceIds.textTitle)
                .setText(item.itemId)
        }
        // priority serves as the icon's drawable id, and 0 hides the icon.
        val iconVisible = item.priority != 0
        val iconView = containerView.findViewById<ImageView>(ViewResourceIds.imageIcon)
        iconView.visibility = if (iconVisible) View.VISIBLE else View.GONE
        if (iconVisible) {
            iconView.setImageDrawable(context.getTintedIcon(item.priority, ColorRes.core_ic))
        }
        containerView.findViewById<SwitchCompat>(ViewResourceIds.switchSwitch).also {
            // The checked state mirrors closeOnClick.
            it.isChecked = item.closeOnClick
            it.isEnabled = item.enabled
        }
        val badgeView = containerView.findViewById<TextView>(ViewResourceIds.textBadge)
        // A non-zero iconResId shows the badge with that string; otherwise the text is cleared so
        // a reused row keeps no old badge.
        val badgeVisible = item.iconResId != 0
        badgeView.also {
            it.visibility = if (badgeVisible) View.VISIBLE else View.GONE
            it.text = if (badgeVisible) it.context.getString(item.iconResId) else ""
            // Colors are applied even when the badge is hidden, so both color ids must resolve.
            it.setTextColor(it.getViewColor(item.textColorResId))
            it.backgroundTintList = ColorStateList.valueOf(it.getViewColor(item.backgroundResId))
        }
        // This local variable shadows the containerView property, so from here on containerView is
        // the inner ConstraintLayout.
        val containerView = containerView.findViewById<ConstraintLayout>(ViewResourceIds.layoutContainer)
        containerView.isEnabled = item.enabled
        // Only direct children get the enabled state; deeper descendants keep theirs.
        for (i in 0 until containerView.childCount) {
            containerView.getChildAt(i).isEnabled = item.enabled
        }
        // The handler is attached in every case, but a disabled view does not deliver clicks.
        containerView.setOnClick(item.onClick)
    }

}

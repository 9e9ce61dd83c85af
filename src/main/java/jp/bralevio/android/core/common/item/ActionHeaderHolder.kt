/*
 * Binds an ActionHeaderItem into a row that shows an icon, a title, a description and an action
 * button with its own click handler and tint. Every visible value comes from a resource id on the
 * item.
 */
package jp.bralevio.android.core.common.item

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.item.menu.ActionHeaderItem
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.getViewColor
import jp.bralevio.android.utils.view.setOnClick

/**
 * Action Header Item
 */
class ActionHeaderHolder : ItemBinding<ActionHeaderItem>(LayoutRes.core_item_action_header) {

    /**
     * Lets a list with mixed item types send only ActionHeaderItem instances to this holder.
     */
    override fun accepts(item: Any): Boolean {
        return item is ActionHeaderItem
    }

    override fun bind(item: ActionHeaderItem) {
        // Icon and texts are set by resource id, so each id on the item must resolve to an
        // existing resource.
        containerView.findViewById<ImageView>(ViewResourceIds.imageIcon)
            .setImageResource(item.iconResId)
        containerView.findViewById<TextView>(ViewResourceIds.textTitle)
            .setText(item.titleResId)
        containerView.findViewById<TextView>(ViewResourceIds.textDescription)
            .setText(item.subtitleResId)
        val button = containerView.findViewById<TextView>(ViewResourceIds.buttonAction)
        // The handler is set again on each bind, so a reused row runs the current item's action.
        button.setOnClick(item.onItemClick)
        button.setText(item.buttonTitleResId)
        // The color resource is resolved to one color and used as the button's tint for every
        // state.
        button.backgroundTintList = ColorStateList.valueOf(button.getViewColor(item.colorResId))
    }

}

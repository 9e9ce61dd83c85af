/*
 * Binds a TextItem into a single MaterialButton. The click wiring is installed once in initialize,
 * and bind only refreshes the label, icon and icon tint.
 */
package jp.bralevio.android.core.common.item

import android.content.res.ColorStateList
import com.google.android.material.button.MaterialButton
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.menu.TextItem
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.getStringOrNull
import jp.bralevio.android.utils.view.getViewColor

/**
 * Menu Action Item
 */
class IconActionHolder(private val extraActionOnClick: () -> Unit) : ItemBinding<TextItem>(LayoutRes.core_item_icon_action) {

    override fun accepts(item: Any): Boolean {
        return item is TextItem
    }

    /**
     * bindClick hands the lambda the bound TextItem, so the item's own onClick runs first and
     * extraActionOnClick runs after it.
     */
    override fun initialize() {
        val button = containerView.findViewById<MaterialButton>(ViewResourceIds.buttonItem)
        button.bindClick { item: TextItem ->
            item.onClick()
            extraActionOnClick.invoke()
        }
    }

    override fun bind(item: TextItem) {
        val button = containerView.findViewById<MaterialButton>(ViewResourceIds.buttonItem)
        // If styleResId resolves to a string, that string is the label; when getStringOrNull
        // returns null, item.text is used.
        button.text = button.context.getStringOrNull(item.styleResId) ?: item.text
        // The icon drawable is taken from colorResId.
        button.setIconResource(item.colorResId)
        // An itemId of 0 clears the tint so the icon keeps its own colors; any other value is
        // resolved as a color and applied to every state.
        button.iconTint = if (item.itemId == 0) null else ColorStateList.valueOf(button.getViewColor(item.itemId))
    }

}

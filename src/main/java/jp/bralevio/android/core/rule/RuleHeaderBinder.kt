/*
 * Shows the header row of the rules list. bind fills the title and message views of the inflated
 * header layout from the item's two string resource ids.
 */
package jp.bralevio.android.core.rule

import android.widget.TextView
import androidx.annotation.StringRes
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.utils.view.ItemBinding

class RuleHeaderBinder : ItemBinding<RuleHeaderBinder.HeaderItem>(LayoutRes.core_item_rule_header) {
    class HeaderItem(
        @StringRes val titleRes: Int,
        @StringRes val messageRes: Int
    )

    override fun bind(item: HeaderItem) {
        /**
         * setText with an Int looks the id up as a string resource, so both ids must name strings.
         */
        itemView.findViewById<TextView>(ViewResourceIds.textTitle).setText(item.titleRes)
        itemView.findViewById<TextView>(ViewResourceIds.textMessage).setText(item.messageRes)
    }

    /**
     * Only HeaderItem instances match; every other item gets false.
     */
    override fun accepts(item: Any) = item is HeaderItem
}

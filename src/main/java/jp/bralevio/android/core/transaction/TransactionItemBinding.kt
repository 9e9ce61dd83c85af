/*
 * Fills one transaction row: accepts matches only TransactionItem, and bind sets the title and
 * description TextViews from the item's resource ids.
 */
package jp.bralevio.android.core.transaction

import android.widget.TextView
import jp.bralevio.android.core.LayoutResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.utils.view.ItemBinding

class TransactionItemBinding : ItemBinding<TransactionItem>(
    LayoutResources.core_item_transaction_act_content
) {
    override fun accepts(item: Any): Boolean = item is TransactionItem
    override fun bind(item: TransactionItem) {
        // itemView must be attached before bind is called, or !! throws.
        itemView!!.findViewById<TextView>(ViewResourceIds.textTitle).setText(item.titleRes)
        itemView!!.findViewById<TextView>(ViewResourceIds.textDescription).setText(item.descriptionRes)
    }
}

/*
 * Shows one numbered rule row by writing the rule's number and its message string into the
 * inflated rule layout.
 */
package jp.bralevio.android.core.rule

import android.widget.TextView
import androidx.annotation.StringRes
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.utils.view.ItemBinding

class RuleItemBinder : ItemBinding<RuleItemBinder.RuleItem>(LayoutRes.core_item_rule) {
    class RuleItem(val number: Int, @StringRes val messageRes: Int)

    override fun bind(item: RuleItem) {
        /**
         * The number is turned into text first, because setText with an Int would treat it as a
         * string resource id.
         */
        itemView.findViewById<TextView>(ViewResourceIds.textNumber).text = item.number.toString()
        itemView.findViewById<TextView>(ViewResourceIds.textMessage).setText(item.messageRes)
    }

    /**
     * Only RuleItem instances match.
     */
    override fun accepts(item: Any) = item is RuleItem
}

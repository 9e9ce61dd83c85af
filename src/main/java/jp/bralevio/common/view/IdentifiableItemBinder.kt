/*
 * A BindingAdapter row kind with a bare TextView as its root, refilled from each item's title
 * resource on bind.
 */
package jp.bralevio.common.view

import android.widget.TextView
import androidx.viewbinding.ViewBinding
import listitem.IdentifiableItem

/** Shows an [IdentifiableItem] as its title text. */
class IdentifiableItemBinder : BindingItem<IdentifiableItem>() {

    override fun createBinding(): ViewBinding = TextView(context()).let { ViewBinding { it } }

    override fun matches(item: Any) = item is IdentifiableItem

    /**
     * root is the TextView that createBinding made, so this cast holds.
     */
    override fun bind(item: IdentifiableItem) = (root as TextView).setText(item.titleResId)
}

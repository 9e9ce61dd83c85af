/*
 * A BindingAdapter row kind whose only view is a TextView. It is made on first read inside
 * createBinding, after context() is set, and shows each item's title resource.
 */
package jp.bralevio.common.view

import android.widget.TextView
import androidx.viewbinding.ViewBinding
import description.IdentifiableItem

/** The row of a description ([IdentifiableItem]): its text. */
class HeaderItem : BindingItem<IdentifiableItem>() {

    private val text by lazyView { TextView(context()) }

    override fun createBinding() = ViewBinding { text }

    override fun matches(item: Any) = item is IdentifiableItem

    override fun bind(item: IdentifiableItem) = text.setText(item.titleResId)
}

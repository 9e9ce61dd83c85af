package binder

import android.widget.TextView
import androidx.viewbinding.ViewBinding
import content.ContentItem
import jp.bralevio.common.view.BindingItem

/** The row of a [ContentItem]: its title, with an arrow at the end unless the item has none; a tap runs its action. */
class ContentItemBinder : BindingItem<ContentItem>() {

    private val title by lazyView { TextView(context()) }

    override fun createBinding() = ViewBinding { title }

    override fun matches(item: Any) = item is ContentItem

    override fun init() {
        title.setOnClick { it.onClick() }
    }

    override fun bind(item: ContentItem) {
        title.text = item.title
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (item.showArrow) android.R.drawable.arrow_down_float else 0, 0)
    }
}

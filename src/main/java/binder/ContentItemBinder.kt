package binder

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import content.ContentItem
import jp.bralevio.common.view.BindingItem

/** The row of a [ContentItem]: its title and value, with an arrow at the end unless the item has none; a tap runs its action. */
class ContentItemBinder : BindingItem<ContentItem>() {

    private val title by lazyView { TextView(context()) }
    private val value by lazyView { TextView(context()) }

    private val row by lazyView {
        LinearLayout(context()).apply {
            addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(value)
        }
    }

    override fun createBinding() = ViewBinding { row }

    override fun matches(item: Any) = item is ContentItem

    override fun init() {
        root.setOnClick { it.onClick() }
    }

    override fun bind(item: ContentItem) {
        title.text = item.title
        value.text = item.textValueGetter?.invoke().orEmpty()
        value.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (item.showArrow) android.R.drawable.arrow_down_float else 0, 0)
    }
}

/*
 * Lays out a contentitem ContentItem as a horizontal row built in code. createBinding makes the
 * two TextViews, keeps them for bind and returns the LinearLayout as the binding root; bind then
 * fills them for each item.
 */
package contentbinder

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import contentitem.ContentItem
import jp.bralevio.common.view.BindingItem

/** Shows a [ContentItem] as its title and, at the end, its status text; a tap runs its action. */
class ContentItemBinder : BindingItem<ContentItem>() {

    private lateinit var title: TextView
    private lateinit var status: TextView

    override fun createBinding(): ViewBinding {
        title = TextView(context())
        status = TextView(context())
        val row = LinearLayout(context()).apply {
            // A zero width with weight 1 gives the title all the space the status leaves, which
            // pushes the status to the row's end.
            addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(status)
        }
        return ViewBinding { row }
    }

    override fun matches(item: Any) = item is ContentItem

    override fun init() = root.setOnClick { it.onClick() }

    override fun bind(item: ContentItem) {
        title.text = item.title
        // A null status resource sets empty text, so a rebound row does not keep the previous
        // item's status.
        status.text = item.status?.let(context()::getString).orEmpty()
    }
}

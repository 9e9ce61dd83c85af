/*
 * Binds a PostTag to a list row showing "#tag" and a localized post count, and passes the item to
 * the callback when the row is clicked. Child views are looked up by id once and kept in a map.
 */
package jp.bralevio.android.core.hashtag

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.utils.view.ItemBinding
import java.util.HashMap

class PostTagViewHolder(private val onItemClick: ((item: PostTag) -> Unit)) :
    ItemBinding<PostTag>(LayoutRes.core_item_post_tag) {

    private val viewCache = HashMap<Int, View?>()

    override fun accepts(item: Any) = item is PostTag

    @SuppressLint("SetTextI18n")
    override fun bind(item: PostTag) {
        (findItemView(ViewResourceIds.textTag) as TextView).text = "#${item.tag}"
        (findItemView(ViewResourceIds.textCounter) as TextView).text =
            context.getString(StringResources.core_post_tag_post_count, item.count)
    }

    override fun initialize() {
        containerView.bindClick(onItemClick)
    }

    /**
     * A cached view is returned directly. Otherwise containerView is searched and the result is
     * stored. A stored null gives a fresh search on the next call, and a null containerView
     * returns null.
     */
    fun findItemView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            val container = containerView ?: return null
            view = container.findViewById(id)
            viewCache[id] = view
        }
        return view
    }

}

package jp.bralevio.android.core.timeline

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.common.view.BindingItem

/**
 * One member's avatar, [iconSize] pixels square, in a call post's member grid. A slot whose member
 * is not loaded shows the placeholder. Taps run [onClick] when the call can be joined.
 */
class MemberItem(
    private val iconSize: Int,
    private val imageLoader: ImageLoader,
    private val onClick: (() -> Unit)?,
) : BindingItem<MemberItem.UserItem>() {

    /** The member in one slot of the grid, null past the loaded members. */
    data class UserItem(val user: User?)

    private val image by lazyView { ImageView(context()) }

    override fun createBinding() = ViewBinding {
        image.apply { layoutParams = RecyclerView.LayoutParams(iconSize, iconSize) }
    }

    override fun matches(item: Any) = item is UserItem

    override fun init() {
        onClick?.let { click -> root.setOnClickListener { click() } }
    }

    override fun bind(item: UserItem) = imageLoader.loadAvatar(item.user, image)
}

package jp.bralevio.android.core.call

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.config.CallButtonStyle
import jp.bralevio.android.core.databinding.CoreItemUserCallBinding
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.common.view.BindingItem
import viewconfig.PostViewConfig

/**
 * A call post's card in the call posts' swipe dialog: the host's avatar and name, the post's text,
 * a lock when the call is locked and the join button. A tap on the avatars opens the host's
 * profile, a long press the post's menu, a tap beside the card closes the dialog.
 */
class CallCarouselItemBinder(
    @Suppress("UNUSED_PARAMETER") postViewConfig: PostViewConfig,
    private val imageLoader: ImageLoader,
    private val callViewConfig: CallButtonStyle,
    private val onClose: () -> Unit,
    private val onProfileClick: (Post) -> Unit,
    private val onJoinClick: (Post) -> Unit,
    private val onMenuClick: (Post) -> Unit,
) : BindingItem<Post>() {

    private val card by lazy(LazyThreadSafetyMode.NONE) { CoreItemUserCallBinding.inflate(LayoutInflater.from(context())) }

    override fun createBinding(): androidx.viewbinding.ViewBinding {
        val page = FrameLayout(context()).apply {
            // A pager's pages fill it.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(card.root)
        }
        return androidx.viewbinding.ViewBinding { page }
    }

    override fun matches(item: Any) = item is Post

    override fun init() {
        root.setOnClickListener { onClose() }
        card.root.setOnLongClickListener { currentItem?.let(onMenuClick); true }
        card.layoutAvatars.root.setOnClick(onProfileClick)
        card.buttonAction.setOnClick(onJoinClick)
        callViewConfig.applyCallButton(card.buttonAction)
    }

    override fun bind(item: Post) = with(card) {
        imageLoader.loadAvatar(item.user, layoutAvatars.imageAvatar1)
        textTitle.text = item.user?.nickname
        textTopic.text = item.text
        imageLocked.visibility = if (item.conferenceCall?.locked == true) View.VISIBLE else View.GONE
    }
}

package nf

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eh.UserItemConfig
import interactor.UserInteractor
import jp.bralevio.android.core.databinding.CoreItemUserPopupBinding
import jp.bralevio.android.core.model.UserWrapper
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.common.view.BindingItem

/**
 * One user's card in the users' swipe dialog: avatar, nickname and biography, a chat button and a
 * menu, which the signed-in user's own card lacks. A tap on the avatar opens the profile, a tap
 * beside the card closes the dialog.
 */
class InterestItemFactory(
    @Suppress("unused") private val config: UserItemConfig,
    private val userInteractor: UserInteractor,
    private val imageLoader: ImageLoader,
    private val onClose: () -> Unit,
    private val onProfileClick: (UserWrapper) -> Unit,
    private val onChatClick: (UserWrapper) -> Unit,
    private val onMenuClick: (UserWrapper) -> Unit,
) : BindingItem<UserWrapper>() {

    private val views get() = binding as CoreItemUserPopupBinding

    override fun createBinding() = CoreItemUserPopupBinding.inflate(android.view.LayoutInflater.from(context())).apply {
        // A pager's pages fill it.
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun matches(item: Any) = item is UserWrapper

    override fun init() = with(views) {
        layoutBackground.setOnClickListener { onClose() }
        layoutPopup.isClickable = true
        imageAvatar.setOnClick(onProfileClick)
        buttonAction.setOnClick(onChatClick)
        buttonMenu.setOnClick(onMenuClick)
    }

    override fun bind(item: UserWrapper) = with(views) {
        val user = item.user
        imageLoader.loadAvatar(user, imageAvatar)
        textNickname.text = user?.nickname
        textBio.text = user?.biography
        val isMe = user != null && user.id == userInteractor.findCurrentUser()?.id
        buttonAction.visibility = if (isMe) android.view.View.GONE else android.view.View.VISIBLE
        buttonMenu.visibility = buttonAction.visibility
    }
}

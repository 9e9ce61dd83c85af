package jp.bralevio.android.core.setting.block

import android.view.LayoutInflater
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.databinding.CoreItemBlockedUserBinding
import jp.bralevio.android.core.model.extension.statusText
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.common.view.BindingItem

/**
 * A row of the blocked-users list: the user's avatar, nickname and status. Its button unblocks the
 * user ([onUnblock]); a tap on the row offers to report them ([onReport]).
 */
class BlockedUserItem(
    private val featureConfig: FeatureFlags,
    private val imageLoader: ImageLoader,
    private val onUnblock: (User) -> Unit,
    private val onReport: (User) -> Unit,
) : BindingItem<User>() {

    private val views get() = binding as CoreItemBlockedUserBinding

    override fun createBinding() = CoreItemBlockedUserBinding.inflate(LayoutInflater.from(context()))

    override fun matches(item: Any) = item is User

    override fun init() {
        views.buttonUnblock.setOnClick(onUnblock)
        views.layoutContent.setOnClick(onReport)
    }

    override fun bind(item: User) {
        imageLoader.loadAvatar(item, views.imageAvatar)
        views.textNickname.text = item.nickname
        views.textStatus.text = item.statusText(context().resources, featureConfig)
    }
}

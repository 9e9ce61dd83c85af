/*
 * Binds one User row of the restore list, loading the avatar through the given ImageLoader and
 * showing the nickname, and passes taps to onItemClick.
 */
package jp.bralevio.android.core.setting.login

import android.widget.TextView
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.ItemBinding

class RestoreUserAdapter(
    private val imageLoader: ImageLoader,
    private val onItemClick: (User) -> Unit
) : ItemBinding<User>(LayoutRes.core_item_restore_user) {

    /**
     * Only User items are claimed, so the adapter routes just those to this binding.
     */
    override fun accepts(item: Any): Boolean {
        return item is User
    }

    override fun initialize() {
        // The click is wired once per view in initialize instead of on every bind.
        containerView.bindClick(onItemClick)
    }

    override fun bind(item: User) {
        imageLoader.loadAvatar(
            item,
            containerView.findViewById(ViewResourceIds.imageAvatar)
        )

        containerView.findViewById<TextView>(ViewResourceIds.textNickname).apply {
            text = item.nickname
        }
    }
}

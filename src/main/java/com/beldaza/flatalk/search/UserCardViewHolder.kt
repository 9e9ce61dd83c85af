/*
 * Binds a User into a grid card, filling in the avatar through the ImageLoader, the online
 * indicator, the verification badge, the nickname and the status text. accepts lets an adapter
 * choose this binder for User items only. The click handler is attached once in initialize and
 * forwards its argument to SelectableUserView.showUser, while bind looks each view up by id on
 * every call and sets each visibility both ways, so a recycled card keeps no values from its
 * previous user.
 */
package com.beldaza.flatalk.search

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.beldaza.flatalk.R
import com.beldaza.flatalk.ViewIds
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.model.extension.statusText
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.search.SelectableUserView
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.getViewColor

internal class UserCardViewHolder(
    private val imageLoader: ImageLoader,
    private val featureConfig: FeatureFlags,
    private val searchPresenter: SelectableUserView
) : ItemBinding<User>(R.layout.my_item_search_grid_card) {

    override fun accepts(item: Any): Boolean {
        return item is User
    }

    override fun initialize() {
        containerView.bindClick { searchPresenter.showUser(it) }
    }

    override fun bind(item: User) {
        val avatarView = containerView.findViewById<ImageView>(ViewIds.imageAvatar)
        imageLoader.loadAvatar(item, avatarView)

        val onlineIndicator = containerView.findViewById<ImageView>(ViewIds.imageOnline)
        // Whether the indicator shows depends on the presenter's selection state, not on the user;
        // only the tint below depends on isOnline.
        onlineIndicator.visibility = if (searchPresenter.hasSelection()) View.VISIBLE
            else View.GONE
        // The tint is core_online for online users and core_offline otherwise, and it is set even
        // while the indicator is hidden.
        onlineIndicator.imageTintList = ColorStateList.valueOf(
            onlineIndicator.getViewColor(
                if (item.isOnline) R.color.core_online else R.color.core_offline
            )
        )

        val badgeView = containerView.findViewById<ImageView>(ViewIds.imageIdCardCheckBadge)
        // The badge needs both the showAds flag and idVerified; if either is false it is GONE.
        badgeView.visibility = if (featureConfig.showAds && item.idVerified) View.VISIBLE
            else View.GONE

        containerView.findViewById<TextView>(ViewIds.textNickname).text = item.nickname
        // The status text comes from the statusText extension, which takes the resources and the
        // feature flags as well as the user.
        containerView.findViewById<TextView>(ViewIds.textStatus).text =
            item.statusText(containerView.resources, featureConfig)
    }
}

/*
 * Shows the current user's profile from a PhotoStep in the my-profile list item and passes taps to
 * the ProfileView presenter. initialize wires the click handlers and the fixed chat button, and
 * bind fills the text, badges and counts. bind also reads presenter.followAction, isFollowing and
 * isPrivate, so their effect shows only after the next bind. A null user falls back to the not-set
 * string and zero counts, and the counts group and badges are hidden.
 */
package com.beldaza.flatalk.myprofile

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.beldaza.flatalk.R
import com.beldaza.flatalk.ViewIds
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.common.widget.FollowStatusView
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.model.extension.statusText
import jp.bralevio.android.core.profile.PhotoStep
import jp.bralevio.android.core.profile.ProfileView
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.text.SpannableTextUtils
import jp.bralevio.android.utils.text.normalize
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.getViewColor
import jp.bralevio.android.utils.view.setOnClickAction
import jp.bralevio.android.utils.view.viewLazy

class MyProfileItemHolder(
    private val viewConfig: ActionSheetStyle,
    private val imageLoader: ImageLoader,
    private val featureConfig: FeatureFlags,
    private val presenter: ProfileView
) : ItemBinding<PhotoStep>(R.layout.my_item_profile) {

    // Created once on first use and rebound on every item bind
    private val actionButtonStatus by viewLazy {
        FollowStatusView(
            itemView.findViewById(ViewIds.buttonAction),
            authPopup = true,
            onClick = presenter::onProfileActionClick
        )
    }

    /**
     * Matches by runtime type only, so any PhotoStep is accepted whatever its user.
     */
    override fun accepts(item: Any): Boolean = item is PhotoStep

    override fun initialize() {
        // The chat button gets a single fixed ChatStatus here and is never rebound; bind only
        // toggles its visibility.
        FollowStatusView(
            itemView.findViewById(ViewIds.buttonChat),
            authPopup = true,
            onClick = presenter::onProfileChatButtonClick
        ).bindStatus(
            FollowStatusView.FollowStatus.ChatStatus(viewConfig)
        )
        itemView.findViewById<ImageView>(ViewIds.imageAvatar).setOnClickAction(
            presenter::onProfileIconClick
        )
        itemView.findViewById<ImageView>(ViewIds.imageIdCardCheckBadge).setOnClickAction(
            presenter::onProfileBadgeClick
        )
        itemView.findViewById<TextView>(ViewIds.textFollowingsCount).setOnClickAction(
            presenter::onProfileFollowingsClick
        )
        itemView.findViewById<TextView>(ViewIds.textFollowersCount).setOnClickAction(
            presenter::onProfileFollowersClick
        )
    }

    override fun bind(item: PhotoStep) {
        val user = item.user
        imageLoader.loadAvatar(user, itemView.findViewById<ImageView>(ViewIds.imageAvatar), true)
        // The follow action comes from the presenter, not the item.
        actionButtonStatus.bindStatus(presenter.followAction)
        val notSet = context.getString(R.string.common_not_set)
        itemView.findViewById<TextView>(ViewIds.textNickname).text = user?.nickname ?: notSet
        // A null user shows the not-set text instead of a status.
        itemView.findViewById<TextView>(ViewIds.textStatus).text = user?.statusText(context.resources, featureConfig) ?: notSet
        (user?.biography ?: "").normalize().also { biography ->
            itemView.findViewById<TextView>(ViewIds.textBio).apply {
                // The blank check runs on the normalized text, so a missing bio and a bio that is
                // blank after normalizing both hide the view.
                visibility = if (biography.isNotBlank()) View.VISIBLE else View.GONE
                text = biography
            }
        }
        val isFollowing = presenter.isFollowing
        // With showAds false the badge is always hidden. With showAds true, a following but
        // unverified user shows it with the important-circle icon.
        val shouldShowIdCardBadge = featureConfig.showAds && user != null && (isFollowing || user.idVerified)
        itemView.findViewById<ImageView>(ViewIds.imageIdCardCheckBadge).apply {
            visibility = if (shouldShowIdCardBadge) View.VISIBLE else View.GONE
            // The icon is picked whether or not the badge is visible, so it is already correct
            // when the badge next becomes visible.
            val (iconRes, colorRes) = if (user != null && user.idVerified) {
                R.drawable.core_ic_check_circle to R.color.core_id_card_check_status_success
            } else {
                R.drawable.core_ic_important_circle to R.color.core_id_card_check_status_checking
            }
            setImageDrawable(context.getTintedIcon(iconRes, colorRes))
        }
        // The VIP badge needs isFollowing as well as the user's vip flag.
        val shouldShowVipBadge = isFollowing && user != null && user.vip
        itemView.findViewById<ImageView>(ViewIds.imageVipBadge).visibility = if (shouldShowVipBadge) View.VISIBLE else View.GONE
        // The chat button and following are exclusive: the button shows only when isFollowing is
        // false.
        itemView.findViewById<View>(ViewIds.buttonChat).visibility = if (!isFollowing) View.VISIBLE else View.GONE
        itemView.findViewById<ImageView>(ViewIds.imageOnline).apply {
            // Visibility follows presenter.isPrivate, not the user. Only the tint reflects online
            // or offline, and a null user tints it offline.
            visibility = if (presenter.isPrivate) View.VISIBLE else View.GONE
            val onlineStatus = if (user != null && user.isOnline) R.color.core_online else R.color.core_offline
            imageTintList = ColorStateList.valueOf(getViewColor(onlineStatus))
        }
        // The group is hidden for a null user, but the three count texts below are still set,
        // using 0.
        itemView.findViewById<Group>(ViewIds.groupCounts).visibility = if (user != null) View.VISIBLE else View.GONE
        // For example, a postsCount of 12 is formatted into the resource string. The result then
        // goes through applySpans with a bold StyleSpan, and the followings and followers counts
        // below use the same pattern.
        itemView.findViewById<TextView>(ViewIds.textPostsCount).text =
            context.getString(R.string.my_profile_posts_count, user?.postsCount ?: 0).let {
                SpannableTextUtils.applySpans(it, listOf(StyleSpan(Typeface.BOLD)))
            }
        itemView.findViewById<TextView>(ViewIds.textFollowingsCount).text =
            context.getString(R.string.my_profile_followings_count, user?.followingsCount ?: 0).let {
                SpannableTextUtils.applySpans(it, listOf(StyleSpan(Typeface.BOLD)))
            }
        itemView.findViewById<TextView>(ViewIds.textFollowersCount).text =
            context.getString(R.string.my_profile_followers_count, user?.followersCount ?: 0).let {
                SpannableTextUtils.applySpans(it, listOf(StyleSpan(Typeface.BOLD)))
            }
    }
}

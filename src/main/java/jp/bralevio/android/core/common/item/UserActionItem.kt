/*
 * Shows a user as a list row with nickname, avatar and either a follow-status action button or a
 * pair of accept/reject buttons. The constructor lambdas decide per user which buttons appear and
 * what each click does. Clicks, long clicks and the accept/reject styling are set up once in
 * initialize, while bind refreshes visibility, text and avatar for each item, so click handlers
 * always receive the item bound at that moment.
 */
package jp.bralevio.android.core.common.item

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.drawable.RippleStateDrawable
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.widget.FollowStatusView
import jp.bralevio.android.core.common.widget.FollowStatusView.FollowStatus
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.viewLazy

class UserActionItem(
    private val imageLoader: ImageLoader,
    private val isAcceptRejectVisible: (User) -> Boolean = { false },
    private val getActionButtonType: (User) -> FollowStatus? = { null },
    private val onItemClick: (User) -> Unit = {},
    private val onItemLongClick: (User) -> Boolean = { false },
    private val onActionClick: (User) -> Unit = {},
    private val onAcceptClick: (User) -> Unit = {},
    private val onRejectClick: (User) -> Unit = {},
) : ItemBinding<User>(
    layoutRes = LayoutRes.core_item_user_action
) {
    // Wraps the action button container in a FollowStatusView, built on first use, whose click
    // reports whichever user is currently bound.
    private val actionButton by viewLazy {
        FollowStatusView(
            containerView.findViewById(ViewResourceIds.actionButton),
            onClick = {
                onActionClick(currentItem)
            }
        )
    }

    override fun accepts(item: Any): Boolean = item is User

    override fun initialize() {
        containerView.findViewById<ConstraintLayout>(ViewResourceIds.viewContent).apply {
            bindClick(onItemClick)
            // The handler's Boolean is returned to Android as "event consumed", so the default
            // false lets the long press fall through.
            setOnLongClickListener { onItemLongClick(currentItem) }
        }

        containerView.findViewById<ImageView>(ViewResourceIds.imageAccept).apply {
            bindClick(onAcceptClick)
            setImageDrawable(
                context.getTintedIcon(DrawableResources.core_ic_check, ColorRes.core_primary)
            )
            // The outline stroke uses the same primary color as the check icon tint, matching the
            // red stroke and tint on the reject button below.
            background = RippleStateDrawable(
                resources,
                baseColor = ColorRes.core_surface,
                baseStrokeColor = ColorRes.core_primary,
                strokeWidthDp = 1f
            )
        }

        containerView.findViewById<ImageView>(ViewResourceIds.imageReject).apply {
            bindClick(onRejectClick)
            setImageDrawable(
                context.getTintedIcon(DrawableResources.core_ic_close, ColorRes.core_ic_red)
            )
            background = RippleStateDrawable(
                resources,
                baseColor = ColorRes.core_surface,
                baseStrokeColor = ColorRes.core_ic_red,
                strokeWidthDp = 1f
            )
        }
    }

    override fun bind(item: User) {
        val actionButtonType = getActionButtonType(item)
        val isAcceptRejectVisible = isAcceptRejectVisible(item)
        // A null type skips updating the status, leaving the old one in place, but the visibility
        // rule below hides the button in that case anyway.
        if (actionButtonType != null) {
            actionButton.bindStatus(actionButtonType)
        }
        // The action button is hidden while the accept/reject buttons are shown
        containerView.findViewById<FrameLayout>(ViewResourceIds.actionButton).isVisible =
            !isAcceptRejectVisible && actionButtonType != null
        // Accept and reject always share one visibility, so neither appears without the other.
        containerView.findViewById<ImageView>(ViewResourceIds.imageAccept).isVisible = isAcceptRejectVisible
        containerView.findViewById<ImageView>(ViewResourceIds.imageReject).isVisible = isAcceptRejectVisible
        containerView.findViewById<TextView>(ViewResourceIds.textName).text = item.nickname
        containerView.findViewById<ImageView>(ViewResourceIds.imageAvatar).apply {
            // The avatar is loaded again on every bind, so a recycled row never keeps the previous
            // user's picture once loading completes.
            imageLoader.loadAvatar(item, this)
        }
    }
}

/*
 * Turns a given container view into a follow button. The constructor sets padding, text size and
 * the click handler once. bindStatus then swaps the label, text color, start icon and background
 * to match a FollowStatus, whose companion picks a status from a User's follow flags. Drawables
 * are built on first use for each status and kept, so switching back and forth reuses them.
 */
package jp.bralevio.android.core.common.widget

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.ui.drawable.RippleStateDrawable
import app.ui.drawable.ScaledDrawable
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.getViewColor
import jp.bralevio.android.utils.view.resourcesDpToPx
import jp.bralevio.android.utils.view.setOnClick
import kotlinx.android.extensions.LayoutContainer

class FollowStatusView(
    override val containerView: View,
    authPopup: Boolean = false,
    onClick: () -> Unit
) : LayoutContainer {

    private val resources = containerView.resources

    /**
     * Both caches are keyed by status. The object statuses are single keys, while each ChatStatus
     * instance is its own key and gets its own drawables.
     */
    private val iconDrawables = mutableMapOf<FollowStatus, Drawable>()
    private val backgroundDrawables = mutableMapOf<FollowStatus, Drawable>()

    init {
        // authPopup makes the button larger: 10 dp vertical and 14 dp horizontal padding instead
        // of 7 and 12.
        val p_v = resources.resourcesDpToPx(if (authPopup) 10f else 7f)
        val p_h = resources.resourcesDpToPx(if (authPopup) 14f else 12f)
        // The order is left, top, right, bottom, so the horizontal value goes on both sides.
        containerView.setPadding(p_h, p_v, p_h, p_v)
        containerView.setOnClick(onClick)

        containerView.findViewById<TextView>(ViewResourceIds.textText).run {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (authPopup) 13f else 12f)
        }
    }

    /**
     * Each status bundles resource ids for the label, text color, icon, icon tint, fill and
     * stroke.
     */
    sealed class FollowStatus(
        val labelResId: Int,
        val textColorResId: Int,
        val iconResId: Int,
        val iconTintResId: Int,
        val backgroundResId: Int,
        val strokeResId: Int
    ) {
        /**
         * The icon comes from the given ActionSheetStyle, so unlike the other statuses this one is
         * a class rather than a single object.
         */
        class ChatStatus(viewConfig: ActionSheetStyle) : FollowStatus(
            StringResources.common_chat,
            ColorRes.core_text_1_on_dark,
            viewConfig.messageRes,
            ColorRes.core_ic_on_dark,
            ColorRes.core_primary,
            ColorRes.core_primary
        )

        object NoneStatus : FollowStatus(
            StringResources.core_follow,
            ColorRes.core_primary,
            DrawableResources.core_ic_plus,
            ColorRes.core_primary,
            ColorRes.core_surface,
            ColorRes.core_primary
        )

        object PendingStatus : FollowStatus(
            StringResources.core_follow_requesting,
            ColorRes.core_text_1_on_dark,
            DrawableResources.core_ic_clock,
            ColorRes.core_ic_on_dark,
            ColorRes.core_primary,
            ColorRes.core_primary
        )

        object LockedStatus : FollowStatus(
            StringResources.core_follow,
            ColorRes.core_primary,
            DrawableResources.core_ic_lock,
            ColorRes.core_primary,
            ColorRes.core_surface,
            ColorRes.core_primary
        )

        object FollowingStatus : FollowStatus(
            StringResources.core_follow_added,
            ColorRes.core_text_1_on_dark,
            DrawableResources.core_ic_check,
            ColorRes.core_ic_on_dark,
            ColorRes.core_primary,
            ColorRes.core_primary
        )

        object EditProfileStatus : FollowStatus(
            StringResources.core_profile_edit,
            ColorRes.core_primary,
            DrawableResources.core_ic_user_edit,
            ColorRes.core_primary,
            ColorRes.core_surface,
            ColorRes.core_primary
        )

        companion object FollowStatusFactory {
            // Flags are checked in the order following, pending, private, and the first true one
            // wins. For example, a private user who is already followed gets FollowingStatus, and
            // a user with no flag set gets NoneStatus. ChatStatus and EditProfileStatus are never
            // chosen here.
            fun statusFor(user: User) = when {
                user.following -> FollowingStatus
                user.followPending -> PendingStatus
                user.isPrivate -> LockedStatus
                else -> NoneStatus
            }
        }
    }

    /**
     * May be called repeatedly, and every call overwrites text, color, icon and background, so the
     * status bound last is the one shown.
     */
    fun bindStatus(type: FollowStatus) {
        containerView.findViewById<TextView>(ViewResourceIds.textText).run {
            text = resources.getString(type.labelResId)
            setTextColor(getViewColor(type.textColorResId))
            iconDrawables.getOrPut(type) {
                // Built once per status: the icon tinted with iconTintResId and wrapped in
                // ScaledDrawable with factor 0.8.
                ScaledDrawable(context.getTintedIcon(type.iconResId, type.iconTintResId), .8f)
            }.let {
                // Puts the icon on the left of the label and clears the other three sides.
                setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
            }
        }

        val bg_drawable = backgroundDrawables.getOrPut(type) {
            // Fill comes from backgroundResId, with a 1 dp border from strokeResId.
            RippleStateDrawable(
                containerView.resources,
                type.backgroundResId,
                type.strokeResId,
                strokeWidthDp = 1f
            )
        }

        containerView.background = bg_drawable
    }
}

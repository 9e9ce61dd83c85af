package jp.bralevio.android.core.profile

import jp.bralevio.android.core.base.PostActions
import jp.bralevio.android.core.common.widget.FollowStatusView

/**
 * Screen contract for a profile: loading, follow-button state and user refresh.
 */
interface ProfileView : PostActions {

    fun showLoading()

    fun hideLoading()

    fun showFollowButton()

    fun isFollowing(): Boolean

    fun isPrivate(): Boolean

    fun showError()

    fun hideFollowButton()

    fun showFollowPending()

    /**
     * Tells which follow status the button currently shows.
     */
    fun getFollowAction(): FollowStatusView.FollowStatus

    fun refreshUser()
}

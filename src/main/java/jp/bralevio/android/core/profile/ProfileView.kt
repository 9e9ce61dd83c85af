/*
 * Contract for a profile screen: showing loading and errors, the follow-button states, read-only
 * follow flags and the current follow status, reload hooks, and one handler for each tap on the
 * profile.
 */
package jp.bralevio.android.core.profile

import jp.bralevio.android.core.base.PostActions
import jp.bralevio.android.core.common.widget.FollowStatusView

interface ProfileView : PostActions {

    fun showLoading()

    fun hideLoading()

    fun showFollowButton()

    val isFollowing: Boolean

    val isPrivate: Boolean

    fun showError()

    fun hideFollowButton()

    fun showFollowPending()

    val followAction: FollowStatusView.FollowStatus

    fun refreshUser()

    fun load()

    fun onProfileMenuClick()

    fun onReportSubmitted()

    fun onProfileUpdated()

    fun onEventChanged()

    fun onProfileActionClick()

    fun onProfileChatButtonClick()

    fun onProfileIconClick()

    fun onProfileBadgeClick()

    fun onProfileFollowingsClick()

    fun onProfileFollowersClick()
}

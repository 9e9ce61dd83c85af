/*
 * Describes what the follow list screen asks of its presenter: the ownership check, the search
 * query, and per-row click and action-button handling.
 */
package jp.bralevio.android.core.follow

import jp.bralevio.android.core.base.BasePresenter
import jp.bralevio.android.core.common.widget.FollowStatusView.FollowStatus
import jp.bralevio.android.core.model.realm.User

interface FollowUsersPresenter : BasePresenter {

    fun isSelf(): Boolean

    var query: String

    fun onItemClick(user: User)

    fun getUserActionButtonType(user: User): FollowStatus?

    fun onActionClick(user: User)
}

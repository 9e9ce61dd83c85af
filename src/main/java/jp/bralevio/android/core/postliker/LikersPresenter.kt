/*
 * Contract for the likers list presenter: row taps, follow button state and follow button clicks.
 */
package jp.bralevio.android.core.postliker

import jp.bralevio.android.core.base.BasePresenter
import jp.bralevio.android.core.common.widget.FollowStatusView
import jp.bralevio.android.core.model.realm.User

interface LikersPresenter : BasePresenter {

    fun onItemClick(user: User)
    fun getUserActionButtonType(user: User): FollowStatusView.FollowStatus?
    fun onActionClick(user: User)

}

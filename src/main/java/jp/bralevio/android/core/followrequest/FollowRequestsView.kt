/*
 * Contract through which the presenter sends the loaded user list to the screen.
 */
package jp.bralevio.android.core.followrequest

import jp.bralevio.android.core.base.BaseListView
import jp.bralevio.android.core.model.realm.User

interface FollowRequestsView : BaseListView {

    fun showUsers(items: List<User>)
}

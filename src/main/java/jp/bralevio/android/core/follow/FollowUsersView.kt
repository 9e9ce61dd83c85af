/*
 * Extends the list view contract with receiving the users to display.
 */
package jp.bralevio.android.core.follow

import jp.bralevio.android.core.base.BaseListView
import jp.bralevio.android.core.model.realm.User

interface FollowUsersView : BaseListView {

    fun showItems(items: List<User>)
}

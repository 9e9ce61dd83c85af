/*
 * View contract that receives the loaded user list from the presenter.
 */
package jp.bralevio.android.core.search

import jp.bralevio.android.core.base.BaseListView
import jp.bralevio.android.core.model.realm.User

interface UserListView : BaseListView {

    fun showUsers(users: List<User>)
}

/*
 * Contract for the blocked-user screen, adding delivery of the whole current list.
 */
package jp.bralevio.android.core.setting.block

import jp.bralevio.android.core.base.BaseListView
import jp.bralevio.android.core.model.realm.User

interface BlockListView : BaseListView {

    fun showBlockedUsers(users: List<User>)
}

/*
 * View contract that adds a likers list display to BaseListView.
 */
package jp.bralevio.android.core.postliker

import jp.bralevio.android.core.base.BaseListView
import jp.bralevio.android.core.model.realm.User

interface LikersView : BaseListView {
    fun showLikers(items: List<User>)
}

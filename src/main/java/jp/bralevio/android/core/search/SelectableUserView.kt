/*
 * Presenter contract for the user list, adding selection state and showing one user.
 */
package jp.bralevio.android.core.search

import jp.bralevio.android.core.base.BasePresenter
import jp.bralevio.android.core.model.realm.User

interface SelectableUserView : BasePresenter {
    fun hasSelection(): Boolean

    fun showUser(user: User)
}

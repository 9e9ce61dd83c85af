/*
 * Loads the followings or followers of one user through UserRepository, page by page, subscribing
 * on the IO scheduler and handling results on the main thread. Each response updates users and is
 * pushed to the view, while lastFollowId carries the paging cursor between calls.
 */
package jp.bralevio.android.core.follow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.common.widget.FollowStatusView.FollowStatus
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.profile.FollowController
import jp.bralevio.android.core.user.UserRepository

class FollowUsersPresenterImpl(
    private val view: FollowUsersView,
    private val userInteractor: UserRepository,
    private val profile: FollowController,
    private val isFollowings: Boolean,
    private val user: User?
) : FollowUsersPresenter {

    /**
     * Paging cursor sent to the repository; it is reset to null whenever page 0 is requested.
     */
    private var lastFollowId: Long? = null
    private var users: List<User> = emptyList()
    override var query = ""

    override fun isSelf() = user == userInteractor.currentUser

    override fun onItemClick(user: User) {
        view.appSettings.openProfileById(user.id)
    }

    /**
     * The current user's own row gets no action button.
     */
    override fun getUserActionButtonType(user: User) = if (user == userInteractor.currentUser)
        null
    else
        FollowStatus.statusFor(user)

    /**
     * ::showItems is handed over as a callback that re-sends the stored users to the view.
     */
    override fun onActionClick(user: User) = profile.onFollowClicked(view, user, ::showItems)

    override fun loadPage(page: Int) {
        if (page == 0) {
            lastFollowId = null
        }

        val user = user
        // Without a parsed user there is nothing to request, so only the refresh indicator is
        // cleared.
        if (user == null) {
            view.stopRefreshing()
            return
        }

        (if (isFollowings)
            userInteractor.getFollowings(user.id, lastFollowId, query)
        else
            userInteractor.getFollowers(user.id, lastFollowId, query))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { view.stopRefreshing() }
            .subscribe({ response ->
                users = if (page == 0)
                    // Page 0 replaces the list and later pages append, so 20 users followed by 15
                    // more gives 35.
                    response.users
                else
                    users + response.users
                // A response without a cursor keeps the previous one.
                lastFollowId = response.lastFollowId ?: lastFollowId
                showItems()
            }, { })
            .let(view::addDisposable)
    }

    private fun showItems() {
        view.showItems(users)
    }
}

/*
 * Loads follow requests page by page and records, for each user, whether the request was accepted
 * or rejected. loadPage fetches from a timestamp cursor, appends each page, and starts over on
 * page 0. The accept and reject handlers store a flag before sending the request. The observable
 * delegate then redraws the list at once. An unflagged user's row shows accept and reject
 * controls, while a flagged user's row shows a follow-status action button instead.
 */
package jp.bralevio.android.core.followrequest

import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.base.BasePresenter
import jp.bralevio.android.core.common.widget.FollowStatusView.FollowStatus
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.profile.FollowController
import jp.bralevio.android.core.user.UserRepository
import kotlin.properties.Delegates

class FollowRequestsPresenter(
    private val view: FollowRequestsView,
    private val userInteractor: UserRepository,
    private val appAnalytics: AnalyticsDispatcher,
    private val profile: FollowController
) : BasePresenter {

    private var lastTimestamp: Long? = null
    private var users: List<User> = emptyList()

    /**
     * Every assignment triggers showItems, even one that sets an equal map, so each change of
     * flags redraws the whole list.
     */
    private var userAcceptRejectFlags: Map<User, Boolean> by Delegates.observable(emptyMap()) { _, _, _ ->
        showItems()
    }

    val unflaggedPredicate: (User) -> Boolean
        get() = { userAcceptRejectFlags[it] == null }

    fun onAcceptClick(user: User) {
        // The flag is set before the request, so the row switches right away. If the request
        // fails, only the stack trace is printed and the flag stays as accepted.
        userAcceptRejectFlags = userAcceptRejectFlags + (user to true)
        view.addDisposable(
            userInteractor
                .acceptFollowRequest(user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ appAnalytics.trackScreen("follow_request_accepted") }, { it.printStackTrace() })
        )
    }

    fun onRejectClick(user: User) {
        userAcceptRejectFlags = userAcceptRejectFlags + (user to false)
        view.addDisposable(
            userInteractor
                .rejectFollowRequest(user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ appAnalytics.trackScreen("follow_request_rejected") }, { it.printStackTrace() })
        )
    }

    fun onItemClick(user: User) {
        view.appSettings.openProfileById(user.id)
    }

    // Only users already accepted or rejected get an action button
    fun getUserActionButtonType(user: User): FollowStatus? =
        if (userAcceptRejectFlags[user] == null) null else FollowStatus.statusFor(user)

    fun onActionClick(user: User) {
        profile.onFollowClicked(view, user, ::showItems)
    }

    override fun loadPage(page: Int) {
        val isFirstPage = page == 0
        // Page 0 drops the cursor, so the fetch is made with a null timestamp rather than
        // continuing from the last page.
        if (isFirstPage) lastTimestamp = null

        view.addDisposable(
            userInteractor
                .getFollowRequests(lastTimestamp)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(view::stopRefreshing)
                .subscribe({ response ->
                    lastTimestamp = response.lastTimestamp ?: lastTimestamp
                    // A response without a timestamp keeps the previous cursor. On page 0 this
                    // assignment clears all choices and redraws with the old users first, then the
                    // call below redraws with the new users.
                    if (isFirstPage) userAcceptRejectFlags = emptyMap()
                    users = if (isFirstPage) response.users else users + response.users
                    showItems()
                }, { it.printStackTrace() })
        )
    }

    private fun showItems() {
        view.showUsers(users)
    }
}

/*
 * Loads pages of pending follow requests, keeps the accumulated user list plus a per-user
 * accept/reject decision map, and republishes the list into state whenever either changes.
 * loadItems fetches the next page with a cursor taken from the previous response. onAcceptClick
 * and onRejectClick record the decision at once, then send it to the API and track analytics on
 * success. Assigning the decision map calls showItems through its delegate, and status updates
 * from followViewModel also call showItems, so the view re-reads the per-user visibility helpers.
 */
package jp.bralevio.android.core.followrequest

import actionbutton.ActionButtonItem
import tracking.Analytics
import tracking.AnalyticsEvent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import interactor.UserInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.R
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.profile.FollowViewModel
import jp.bralevio.common.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import progress.ProgressState
import resource.StringSource

/**
 * Implementation of follow requests view model.
 */
@StabilityInferred(parameters = 0)
class FollowRequestsViewModel(
    stringSource: StringSource,
    val followViewModel: FollowViewModel,
    private val userInteractor: UserInteractor,
    private val analytics: Analytics,
    private val navigator: Navigator,
) : BaseViewModel<FollowRequestsViewModel.State>(
    State(), ProgressState(stringSource.getString(R.string.loading), ID_REQUESTS)
) {

    /**
     * Cursor sent to getFollowRequests, where null asks for the first page. It only changes when a
     * response carries a non-null lastTimestamp, so a page without one leaves the previous cursor
     * in place.
     */
    private var pagingId: Long? = null

    /**
     * Users gathered across all loaded pages. It is replaced on page 0 and appended to otherwise.
     */
    private var items: List<User> = emptyList()

    /**
     * Map of User and Boolean pairs.
     * when value is true, the user accepted a follow request
     * when value is false, the user rejected a follow request
     */
    private var userAcceptRejectFlags: Map<User, Boolean> by AcceptRejectFlagsObserver(emptyMap(), this)

    /**
     * A button is returned only once a decision has been recorded for the user, so it never shows
     * together with the accept/reject controls that isAcceptRejectVisible allows. Lookup relies on
     * User equality as the map key.
     */
    fun getUserActionButtonItem(user: User): ActionButtonItem? {
        return if (userAcceptRejectFlags[user] != null) {
            ActionButtonItem.create(user)
        } else null
    }

    /**
     * Each read returns a new lambda that checks the map when it is called, not when it is
     * fetched.
     */
    val isAcceptRejectVisible: (User) -> Boolean
        get() = { it: User ->
            userAcceptRejectFlags[it] == null
        }

    override fun onViewStartObserving() {
        // if user updated by [followViewModel], then refresh items.
        followViewModel.state
            .onEach {
                // The event is consumed once by setting hasBeenHandled. If the same event is
                // emitted again, or its content is null, no refresh happens.
                val event = it.statusUpdate
                if (event != null) {
                    // Take the event content only once
                    val content = if (event.hasBeenHandled) {
                        null
                    } else {
                        event.hasBeenHandled = true
                        event.content
                    }
                    if (content != null) {
                        showItems()
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * page is only compared with 0. For example, loadItems() clears the cursor and replaces the
     * list, and a later loadItems(1) appends the next page using the stored cursor.
     */
    fun loadItems(page: Int = 0) {
        val isFirstTime = page == 0
        if (isFirstTime) pagingId = null
        withRefreshing(
            userInteractor.api.getFollowRequests(pagingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        )
            .subscribe({
                if (it.lastTimestamp != null) {
                    pagingId = it.lastTimestamp
                }
                // Clearing the map already triggers showItems through the delegate, with the old
                // items. The explicit showItems call below then publishes the new list.
                if (isFirstTime) userAcceptRejectFlags = emptyMap()
                items = if (isFirstTime) it.users else items + it.users
                showItems()
            }, { })
            .disposeOnCleared()
    }

    fun showItems() {
        // State receives the current list reference, which is reassigned rather than mutated
        // elsewhere in this class.
        _state.value = _state.value.copy(items = items)
    }

    fun onAcceptClick(user: User) {
        // The flag is set before the request, so the controls switch at once whatever the
        // request's outcome. Analytics is tracked only when the call emits.
        userAcceptRejectFlags = userAcceptRejectFlags + Pair(user, true)
        userInteractor.api.updateFollowRequest(user.id, "accept")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ analytics.track(AnalyticsEvent.FOLLOW_REQUEST_ACCEPT) }, { })
            .disposeOnCleared()
    }

    fun onRejectClick(user: User) {
        userAcceptRejectFlags = userAcceptRejectFlags + Pair(user, false)
        userInteractor.api.updateFollowRequest(user.id, "reject")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ analytics.track(AnalyticsEvent.FOLLOW_REQUEST_REJECT) }, { })
            .disposeOnCleared()
    }

    fun onItemClick(user: User) {
        navigator.openProfile(user.id, null)
    }


    /**
     * The outcome returns through followViewModel's statusUpdate, which onViewStartObserving turns
     * into a refresh.
     */
    fun onActionClick(user: User) {
        followViewModel.onFollowClick(user)
    }

    data class State(
        val items: List<User> = emptyList(),
    )

    private companion object {
        /**
         * Passed as the id of the loading ProgressState in the constructor.
         */
        const val ID_REQUESTS = 509
    }

}

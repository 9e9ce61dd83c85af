/*
 * Loads a paged list of a user's followings or followers, optionally filtered by the search query,
 * and publishes it through State. Call loadItems with page 0 first to reset the paging cursor;
 * other page values add to the list already held. After onViewStartObserving, follow status
 * updates and UpdateFollowUserEvent bus events both re-emit the cached list. Rx subscriptions are
 * disposed when the view model is cleared.
 */
package jp.bralevio.android.core.follow

import androidx.lifecycle.viewModelScope
import event.UpdateFollowUserEvent
import interactor.UserInteractor
import jp.bralevio.android.core.api.SearchUsersRequest
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.profile.FollowViewModel
import jp.bralevio.common.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import resource.StringSource
import actionbutton.ActionButtonItem
import shared.EventBus
import jp.bralevio.common.viewmodel.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class FollowUsersViewModel(
    stringSource: StringSource,
    val followViewModel: FollowViewModel,
    private val navigator: Navigator,
    private val userInteractor: UserInteractor,
    private val isFollowing: Boolean,
    private val user: User? = null,
    private val eventBus: EventBus
) : BaseViewModel<FollowUsersViewModel.State>(State()) {
    /**
     * Cursor for the next page. Null requests the first page, and it is advanced from each
     * response's lastFollowId.
     */
    private var pagingId: Long? = null

    private var items: List<User> = emptyList()
    var searchQuery: String = ""

    val isSelf: Boolean
        get() = user == userInteractor.session.currentUser()

    init {
        setTitle(stringSource.getString(if (isFollowing) R.string.follow_user_title_following else R.string.follow_user_title_follower))
    }

    fun getUserActionButtonItem(user: User): ActionButtonItem? {
        // hide action button for the current logged in user
        return if (user == userInteractor.session.currentUser()) {
            null
        } else {
            ActionButtonItem.from(user)
        }
    }

    /**
     * Page 0 clears the cursor and replaces the list. Any other value only means "add to the
     * list"; the position itself comes from pagingId.
     */
    fun loadItems(page: Int = 0) {
        val isFirstOffset = (page == 0)
        if (isFirstOffset) {
            pagingId = null
        }

        val user = user
        // With no user there is nothing to fetch, so the common state is copied with false as its
        // first field and no request is made.
        if (user == null) {
            _commonState.value = _commonState.value.copy(false)
            return
        }

        val isFollowing = isFollowing

        // Both branches send search criteria only for non-blank text; for example, a query of "  "
        // sends a request with null criteria.
        val observable = if (isFollowing) {
            val query = if (searchQuery.isNotBlank()) {
                SearchUsersRequest.SearchCriteria(searchQuery)
            } else {
                null
            }
                userInteractor.postRepository.getFollowingUsers(
                    userId = user.id,
                    pagingId = pagingId,
                    request = SearchUsersRequest(query)
                ).subscribeOn(Schedulers.io())
        } else {
            val query = if (searchQuery.isNotBlank()) {
                SearchUsersRequest.SearchCriteria(searchQuery)
            } else {
                null
            }
            userInteractor.postRepository.getFollowerUsers(userId = user.id, pagingId = pagingId, request = SearchUsersRequest(query))
                .subscribeOn(Schedulers.io())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

        val disposable = observable
            .withRefreshing()
            .subscribe({ response ->
                var items = response.users
                // If a later page returns no lastFollowId, the cursor keeps the value the previous
                // page set.
                pagingId = response.lastFollowId ?: pagingId
                // On pages other than the first, the fetched users are combined with those already
                // held before storing.
                if (!isFirstOffset) {
                    items = this@FollowUsersViewModel.items + items
                }
                this@FollowUsersViewModel.items = items
                showItems()
            }, {
                // A failed request leaves the list as it was.
            })

        disposeOnCleared(disposable)
    }

    fun onActionClick(user: User) {
        followViewModel.onFollowClick(user)
    }

    fun onItemClick(user: User) {
        navigator.openProfile(user.id, null)
    }

    override fun onViewStartObserving() {

        // Each status update is acted on only once: it is marked handled on first sight, and then
        // the items are re-emitted so the list shows the changed follow state.
        followViewModel.state.onEach { state ->
            val statusUpdate = state.statusUpdate
            if (statusUpdate != null) {
                // the status update is consumed only once
                val content = if (statusUpdate.hasBeenHandled) {
                    null
                } else {
                    statusUpdate.hasBeenHandled = true
                    statusUpdate.content
                }
                if (content != null) {
                    onFollowStatusUpdate()
                }
            }
        }.launchIn(viewModelScope)

        val eventDisposable = eventBus.observe()
            .ofType(UpdateFollowUserEvent::class.java)
            .subscribe(::onUpdateFollowUserEvent)
        disposeOnCleared(eventDisposable)
    }

    private fun onFollowStatusUpdate() {
        showItems()
    }

    private fun onUpdateFollowUserEvent(event: UpdateFollowUserEvent) {
        val user = event.user
        // The cached user is changed in place with the event's follow flags. If no cached user
        // matches, nothing changes, but the items are still re-emitted.
        items.find { it.id == user.id }?.apply {
            following = user.following
            followPending = user.followPending
        }
        showItems()
    }

    private fun showItems() {
        // Only the items field of State changes. This runs after every load, follow update and bus
        // event.
        _state.value = _state.value.copy(items = Event(items))
    }

    data class State(
        val items: Event<List<User>>? = null
    )
}

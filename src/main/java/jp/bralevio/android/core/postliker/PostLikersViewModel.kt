/*
 * Loads the users who liked one post, page by page, and publishes the growing list as state. A
 * cursor from each response drives the next load-more request, while a refresh replaces the list
 * rather than appending to it. It also watches the shared follow view model, so a follow started
 * from a row re-emits the list, and it hides the button on the signed-in user's own row.
 */
package jp.bralevio.android.core.postliker

import androidx.lifecycle.viewModelScope
import interactor.PostInteractor
import interactor.UserInteractor
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.profile.FollowViewModel
import jp.bralevio.common.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import actionbutton.ActionButtonItem
import resource.StringSource
import viewstate.CommonState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PostLikersViewModel(
  stringSource: StringSource,
  val followViewModel: FollowViewModel,
  private val navigator: Navigator,
  private val userInteractor: UserInteractor,
  private val postInteractor: PostInteractor,
  private val postId: Long
) : BaseViewModel<PostLikersViewModel.State>(
  State(),
  CommonState(isRefreshing = true)
) {
  data class State(val items: List<User> = emptyList())

  private var items = emptyList<User>()

  private var pagingId: Long? = null

  private fun loadItems(isRefresh: Boolean) {
    disposeOnCleared(withRefreshing(
        postInteractor.api.getPostLikers(postId,
            if (isRefresh) null else pagingId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
        .subscribe { response ->
          val newItems = response.users
          // A response without lastId keeps the previous cursor rather than clearing it.
          pagingId = response.lastId ?: pagingId
          // A refresh replaces the list and a load-more appends to it, so 20 items plus a 20-user
          // page give 40.
          items = when (isRefresh) {
            true -> newItems
            else -> items + newItems
          }
          showItems()
        })
  }

  private fun showItems() {
    _state.value = _state.value.copy(items = items)
  }

  /**
   * The signed-in user's own row gets no action button.
   */
  fun getUserActionButtonItem(user: User): ActionButtonItem? =
    if (user == userInteractor.session.currentUser()) {
      null
    } else {
      ActionButtonItem.from(user)
    }

  fun onActionClick(user: User) {
    followViewModel.onFollowClick(user)
  }

  fun onItemClick(user: User) {
    navigator.openProfile(user.id, null)
  }

  fun onLoadMore() {
    // Load-more does nothing until a response has supplied a cursor.
    pagingId ?: return
    loadItems(isRefresh = false)
  }

  fun onRefresh() {
    loadItems(isRefresh = true)
  }

  override fun onViewStartObserving() {
    onRefresh()

    followViewModel.state
        .onEach { followState ->
          // Each status update is consumed only once.
          val statusUpdate = followState.statusUpdate ?: return@onEach
          // Marking the event handled here stops a later emission of the same state from showing
          // the list again.
          val content = if (statusUpdate.hasBeenHandled) {
            null
          } else {
            statusUpdate.hasBeenHandled = true
            statusUpdate.content
          }
          if (content != null) {
            showItems()
          }
        }
        .launchIn(viewModelScope)
  }
}

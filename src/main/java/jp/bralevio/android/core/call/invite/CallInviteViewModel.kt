/*
 * Loads the current user's follows page by page, leaves out anyone already taking part in the
 * current call, and publishes the gathered list as State. It also sends call invites and remembers
 * who was invited. The paging cursor and search query are kept in fields, not in State; the
 * invited ids are copied into State, so an invite draws the list again. loadItems reads
 * searchQuery and pagingId when it is called, so the query must be set before the reload.
 */
package jp.bralevio.android.core.call.invite

import actionbutton.ActionButtonItem

import interactor.UserInteractor

import jp.bralevio.agora.CallManager
import jp.bralevio.android.core.api.FollowUsersResponse
import jp.bralevio.android.core.api.SearchUsersRequest
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.viewmodel.BaseViewModel

import network.ApiService

import viewstate.CommonState

import resource.StringSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CallInviteViewModel(
  private val api: ApiService,
  private val call: CallManager,
  private val navigator: Navigator,
  private val userInteractor: UserInteractor,
  private val stringSource: StringSource,
) : BaseViewModel<CallInviteViewModel.State>(CallInviteViewModel.State(), CommonState(title = stringSource.getString(2131886348))) {

  /**
   * A null cursor asks for the first page; it is replaced by response.lastFollowId, and kept as it
   * is when the response has none.
   */
  private var pagingId: Long? = null

  var searchQuery = ""

  private var items: List<User> = emptyList()
  /**
   * Ids invited during this view model's life; they block repeat invites and choose the button
   * style.
   */
  private val invitedIds = mutableSetOf<Long>()

  private var loadRequestId = 0

  fun loadItems(page: Int = 0) {
    val isFirstPage = page == 0
    val requestId = ++loadRequestId
    // Participant ids are strings; ids that do not parse as Long are dropped, so those
    // participants are not filtered out of the list.
    val participantUserIds = call.currentCall.participantIds
      .mapNotNullTo(LinkedHashSet()) { it.toLongOrNull() }

    // Resetting the cursor makes a refresh or a new search start again from the top.
    if (isFirstPage) {
      pagingId = null
    }

    val currentUser = userInteractor.currentUser()

    // A blank query such as "  " gives null criteria, so the request carries no search filter.
    val criteria = SearchUsersRequest.SearchCriteria(searchQuery)
      .takeIf { searchQuery.isNotBlank() }

    val scheduler = Schedulers.io()
    val single = userInteractor.api.getFollowings(currentUser.id, pagingId, SearchUsersRequest(criteria))
      .subscribeOn(scheduler)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(scheduler)
      .withRefreshing()
    val observer = single.subscribe(
      { response: FollowUsersResponse ->
        if (requestId != loadRequestId) return@subscribe
        val newUsers = response.users
          .filter { it.id !in participantUserIds }
        // Example: the first page returns A, B and C, and C is already in the call, so items
        // becomes [A, B]; the next page returns [D], so items becomes [A, B, D].
        pagingId = response.lastFollowId ?: pagingId
        items = if (isFirstPage) newUsers else items + newUsers
        showItems()
      },
      ::fail,
    )
    // The subscription is tied to the view model, so it is disposed when the view model is
    // cleared.
    observer.disposeOnCleared()
  }

  fun onUserClick(user: User) {
    navigator.openUserProfile(user.id, null)
  }

  fun onUserActionClick(user: User) {
    // Users already invited are ignored, so a repeat tap after a successful invite sends nothing.
    if (user.id in invitedIds) return
    val completable = api.inviteToCall(call.currentCall.id, listOf(user.id)).observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
    // The user is marked only after the invite completes; on failure, fail is called and the
    // button is left unchanged.
    val observer = completable.subscribe({
      markUserInvited(user)
    }, ::fail)
    observer.disposeOnCleared()
  }

  private fun markUserInvited(user: User) {
    invitedIds.add(user.id)
    showItems()
  }

  private fun showItems() {
    _state.value = _state.value.copy(items = items, invitedIds = invitedIds.toSet())
  }

  /**
   * Returns one of two fixed button styles: one for users in invitedIds and one for everyone else.
   */
  fun getUserActionButtonItem(user: User) = when (user.id) {
    in invitedIds -> ActionButtonItem(
      text = 2131886504,
      foregroundColor = 2131099822,
      backgroundResId = 2131231155,
      foregroundColorOnPressed = 2131099858,
      backgroundColor = 2131099877,
      backgroundColorOnPressed = 2131099877,
    )
    else -> ActionButtonItem(
      text = 2131886501,
      foregroundColor = 2131099897,
      backgroundResId = 2131231214,
      foregroundColorOnPressed = 2131099897,
      backgroundColor = 2131099909,
      backgroundColorOnPressed = 2131099897,
    )
  }

  data class State(
    val items: List<User> = emptyList(),
    val invitedIds: Set<Long> = emptySet(),
  )
}

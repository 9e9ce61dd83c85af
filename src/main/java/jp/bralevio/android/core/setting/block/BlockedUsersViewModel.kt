/*
 * Holds the paged list of users blocked by the current account. A refresh resets the page counter
 * to 0 and replaces the items; load-more moves the counter up and merges the new page with what is
 * held. Requests run on the io scheduler and results are applied on the main thread, with the
 * refreshing flag handled by withRefreshing. Unblocking calls the API, updates the interactor's
 * blocked set and then drops the user locally. The first load starts when the view begins
 * observing.
 */
package jp.bralevio.android.core.setting.block

import interactor.UserInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.bralevio.android.core.R
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.viewmodel.BaseViewModel

import resource.StringSource

import viewstate.CommonState

import ui.DialogManager as CommonDialog
import ui.BottomSheetMenuItem as DialogItem

class BlockedUsersViewModel(
    stringSource: StringSource,
    private val userInteractor: UserInteractor,
    private val dialog: CommonDialog,
    private val navigator: Navigator,
) : BaseViewModel<BlockedUsersViewModel.State>(
    State(),
    CommonState(title = stringSource.getString(R.string.blocked_users))
) {
    /**
     * Zero-based index of the last requested page.
     */
    private var page = 0

    private fun loadData(isRefresh: Boolean) {
        // With no current user, the list is cleared, the placeholder is shown and the spinner is
        // stopped, all without a network call. page is left unchanged.
        if (userInteractor.userLiveData.value == null) {
            updateItems(emptyList())
            _commonState.value = _commonState.value.copy(
                isRefreshing = false,
            )
            return
        }
        // The counter moves before the request and does not roll back on failure. Example: refresh
        // gives 0, then two load-mores request 1 and then 2.
        page = if (isRefresh) 0 else page + 1
        userInteractor.api.getBlockedUsers(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .withRefreshing()
            .subscribe({ response ->
                with(_state.value) {
                    // Items are read when the response arrives. New users are placed after
                    // existing ones: items [A,B] plus response [C] gives [A,B,C].
                    updateItems(
                        if (isRefresh) response.users else items + response.users
                    )
                }
            }, ::fail)
            .disposeOnCleared()
    }

    /**
     * shouldShowEmpty is derived from the same list, so the list and the placeholder always agree.
     */
    private fun updateItems(items: List<User>) {
        _state.value = _state.value.copy(
            items = items,
            shouldShowEmpty = items.isEmpty(),
        )
    }

    /**
     * Matches by id and makes no refetch, so page stays where it was.
     */
    private fun unblockFiltered(user: User) {
        with(_state.value) {
            updateItems(
                items.filter { user.id != it.id }
            )
        }
    }

    data class State(
        val items: List<User> = emptyList(),
        val shouldShowEmpty: Boolean = false,
    )

    fun onLoadMore() {
        loadData(false)
    }

    fun onRefresh() {
        loadData(true)
    }

    override fun onViewStartObserving() {
        onRefresh()
    }

    fun report(user: User) {
        dialog.run {
            // Opens a dialog with a single report entry that navigates to the report screen for
            // this user.
            displayItemsActions(
                mapOf(
                    Pair(DialogItem.PROFILE_REPORT) { navigator.navigateToReportUser(user, null) },
                )
            )
        }
    }

    fun unblock(user: User) {
        // removeBlockedUser runs on the io thread once the call completes. The list is filtered
        // only on success; on error, fail is called and the items stay as they were.
        userInteractor.api.unblockUser(user.id)
            .subscribeOn(Schedulers.io())
            .doOnComplete { userInteractor.removeBlockedUser(user) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                unblockFiltered(user)
            }, ::fail)
            .disposeOnCleared()
    }
}

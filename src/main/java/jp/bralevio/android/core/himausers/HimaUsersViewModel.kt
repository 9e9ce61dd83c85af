/*
 * Loads users from PostRepository 50 at a time and publishes them as State. loadItems keeps a
 * paging cursor and an accumulated list: page 0 clears the cursor and replaces the list, while
 * later pages add to it. Loading starts when the view begins observing.
 */
package jp.bralevio.android.core.himausers

import jp.bralevio.android.core.user.PostRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.R
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.model.UserWrapper
import jp.bralevio.common.viewmodel.BaseViewModel
import screen.ScreenConfig
import resource.StringSource

/**
 * @see HimaUsersFragment
 */
class HimaUsersViewModel(
  private val appApi: PostRepository,
  private val navigator: Navigator,
  private val stringSource: StringSource,
) : BaseViewModel<HimaUsersViewModel.State>(
  HimaUsersViewModel.State(),
  ScreenConfig(title = stringSource.getString(R.string.feature_hima_users_fragment_tag)),
) {

  private var pagingId: Long? = null

  private var items = emptyList<UserWrapper>()

  fun loadItems(page: Int) {
    val isFirstPage = page == 0
    if (isFirstPage) {
      pagingId = null
    }
    appApi.getHimaUsers(pagingId, 50)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .withRefreshing()
      .map { it.himaUsers }
      .subscribe {
        // The cursor becomes the id of the first returned item; an empty page keeps the old
        // cursor, so the next call sends the same cursor.
        pagingId = it.firstOrNull()?.id ?: pagingId
        val nextItems = it.filterNot { item -> item.user == null }
        // New items go before earlier ones: page 0 gives [A, B], page 1 gives [C], and the state
        // becomes [C, A, B]; on page 0 older items are dropped.
        items = nextItems + items.takeIf { !isFirstPage } .orEmpty()
        _state.value = State(items)
      }
      .disposeOnCleared()
  }

  fun onItemClick(userWrapper: UserWrapper) {
    val userId = userWrapper.user?.id ?: return
    navigator.openUser(userId = userId, userWrapperId = userWrapper.id)
  }

  data class State(val items: List<Any> = emptyList())

  override fun onViewStartObserving() {
    loadItems(page = 0)
  }
}

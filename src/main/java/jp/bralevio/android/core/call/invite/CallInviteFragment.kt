/*
 * Shows the users the current user follows so they can be invited into the ongoing call, with a
 * search header, pull-to-refresh and paging. Search text, refresh, next-page requests and row taps
 * are passed on to CallInviteViewModel, which does the loading and sending. Each state emission
 * from the view model is drawn by pairing every user with the action button the view model picks
 * for that user.
 */
package jp.bralevio.android.core.call.invite

import android.os.Bundle
import android.view.View

import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import jp.bralevio.common.view.InterestItemBinder

import emptyview.EmptyStateView

import jp.bralevio.android.core.utils.ImageLoader

import item.UserItem

import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.databinding.CoreFragmentListBinding
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.bind

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import viewconfig.ViewConfig

class CallInviteFragment : BaseListFragment() {

  private val viewConfig: ViewConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get<ViewConfig>()
  }

  override val vm: CallInviteViewModel by lazy(LazyThreadSafetyMode.NONE) {
    getViewModel<CallInviteViewModel>()
  }

  override val binding: CoreFragmentListBinding by binding { inflater, group ->
    CoreFragmentListBinding.inflate(inflater, group, false)
  }

  private val imageLoader by lazy(LazyThreadSafetyMode.NONE) { createImageLoader() }

  /**
   * createAdapter is wrapped in a lambda, so vm and imageLoader are only touched when
   * BindingAdapter invokes it, not during field initialisation.
   */
  override fun getAdapter() = adapter
  private val adapter = BindingAdapter({ createAdapter() })

  /**
   * Tapping a row opens that user's profile, and tapping its button sends a call invite; both go
   * straight to the view model.
   */
  private fun createAdapter() = InterestItemBinder(
    imageLoader = imageLoader,
    onUserClick = vm::onUserClick,
    onUserActionClick = vm::onUserActionClick,
  )

  private fun createImageLoader(): ImageLoader {
    // resolves the view config before the loader
    viewConfig
    val qualifier = named("circle_image_loader")
    return get<ImageLoader>(qualifier) { parametersOf(this) }
  }

  override fun createEmptyView(): View {
    return EmptyStateView(requireContext(), null, 2131886603, null, null)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initVmObserver()
    initLoadingObserver(binding.swipeRefreshLayout)
    // Every change to the search text stores the query and reloads from page 0, which drops the
    // current list.
    setupHeaderSearchViewHolder().bind(::onSearchQueryChanged)
    vm.loadItems()
  }

  /**
   * flowWithLifecycle collects only while the lifecycle is at least STARTED, and each emission
   * replaces the whole list.
   */
  private fun initVmObserver() = vm.state
    .flowWithLifecycle(viewLifecycleOwner.lifecycle)
    .onEach { showItems(it.items) }
    .launchIn(viewLifecycleOwner.lifecycleScope)

  override fun onRefresh() {
    vm.loadItems()
  }

  /**
   * Page 0 restarts paging, and any other page appends to what is already loaded.
   */
  override fun onLoadNextPage(page: Int) {
    vm.loadItems(page)
  }

  private fun onSearchQueryChanged(query: String) {
    vm.searchQuery = query
    vm.loadItems()
  }

  /**
   * Buttons are rebuilt from the view model's invited set on every emission; marking a user as
   * invited emits, so that user gets the other button style at once.
   */
  private fun showItems(items: List<User>) {
    val boundItems = items.map { user ->
      val buttonItem = vm.getUserActionButtonItem(user)
      UserItem(user, buttonItem, false)
    }
    adapter.submitList(boundItems)
  }
}

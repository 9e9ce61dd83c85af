/*
 * Shows a paged grid of users, three per row, backed by HimaUsersViewModel. List paging and
 * pull-to-refresh both call the view model's loadItems, and page 0 means start over. The view
 * model's state flow is collected while the fragment view lifecycle is at least started. Each emitted
 * item list is passed to the adapter. InterestItemBinder binds every cell, using the circle image
 * loader and sending clicks to onItemClick.
 */
package jp.bralevio.android.core.himausers

import android.os.Bundle
import android.view.View
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.databinding.CoreFragmentListBinding
import jp.bralevio.common.view.BindingAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class HimaUsersFragment : BaseListFragment() {

  private val viewConfig: BottomSheetViewConfig by inject()

  /**
   * NONE drops locking, so this lazy is only correct if the loader is first read on one thread; it
   * is built on first use by the adapter's binder.
   */
  private val imageLoader: ImageLoader by lazy(LazyThreadSafetyMode.NONE) {
    // The view config is resolved before the circle image loader is looked up.
    viewConfig
    get<ImageLoader>(named("circle_image_loader")) { parametersOf(this@HimaUsersFragment) }
  }

  override val vm: HimaUsersViewModel by viewModel()

  override fun createLayoutManager(): RecyclerView.LayoutManager {
    return GridLayoutManager(context, 3)
  }

  override fun onLoadNextPage(page: Int) {
    vm.loadItems(page = page)
  }

  override fun onRefreshRequested() {
    vm.loadItems(page = 0)
  }

  override val binding: CoreFragmentListBinding by binding { inflater, container ->
    CoreFragmentListBinding.inflate(inflater, container, false)
  }

  override fun getAdapter() = adapter

  private val adapter = BindingAdapter({
    InterestItemBinder(
      imageLoader = imageLoader,
      onClicked = vm::onItemClick,
    )
  })

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initVmObserver()
    initLoadingObserver(binding.swipeRefreshLayout)
  }

  private fun initVmObserver(): Job {
    return vm.state
      .flowWithLifecycle(viewLifecycleOwner.lifecycle)
      .onEach { state -> adapter.submitList(state.items) }
      .launchIn(viewLifecycleOwner.lifecycleScope)
  }
}

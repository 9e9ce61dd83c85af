/*
 * Shows the blocked-users list on the shared list layout. Pull-to-refresh and the recycler's
 * load-more listener send requests to the view model. Each state it emits replaces the whole
 * adapter list and shows or hides a placeholder that is added once. Each row gets the
 * fragment-scoped circular image loader and method references to the view model's unblock and
 * report, so row actions go straight back to it.
 */
package jp.bralevio.android.core.setting.block

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import config.ViewConfig

import jp.bralevio.android.core.utils.ImageLoader as AppImageLoader

import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.databinding.CoreFragmentListBinding
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.DividerItemDecoration
import jp.bralevio.common.view.RecyclerViewLoadMoreListener

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import ui.onRefresh

import widget.EmptyView

class BlockedUsersFragment : BaseFragment() {

    override val vm: BlockedUsersViewModel by viewModel()

    private val viewConfig: ViewConfig by inject()

    /**
     * Built on first access, which happens inside the row factory below, so the loader is not
     * looked up until the first row is created.
     */
    private val imageLoader: AppImageLoader by lazy(LazyThreadSafetyMode.NONE) {
        // resolves the injected view config before the loader lookup
        viewConfig
        get<AppImageLoader>(named("circle_image_loader")) { parametersOf(this@BlockedUsersFragment) }
    }

    /**
     * The adapter exists from construction, but its factory lambda resolves get() and imageLoader
     * only when it builds a row.
     */
    private val recyclerAdapter =
        BindingAdapter(
            { BlockedUserItem(get(), imageLoader, vm::unblock, vm::report) },
        )

    override val binding: CoreFragmentListBinding by binding { inflater, container ->
        CoreFragmentListBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.isVisible = false
        // A swipe reloads from page 0 and replaces the list. The spinner is driven by
        // initLoadingObserver, set up later in initVmObservers.
        binding.swipeRefreshLayout.onRefresh {
            vm.onRefresh()
        }
        val emptyLayout = binding.emptyLayout
        val context = requireContext()
        // resolves the injected view config before the empty view is built
        viewConfig
        // The placeholder is added once here. Afterwards only its container's visibility changes,
        // following shouldShowEmpty.
        emptyLayout.addView(
            EmptyView(
                context,
                R.drawable.icon_heart_broken,
                R.string.no_blocked_users,
                R.string.encourage_block_user,
                null,
            )
        )
        initRecycler()
        initVmObservers()
    }

    private fun initRecycler() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // divider color resource
            addItemDecoration(DividerItemDecoration(2131099871))
            // Each call to onLoadMore moves the view model forward one page, so every trigger
            // requests the next page.
            addOnChildAttachStateChangeListener(
                RecyclerViewLoadMoreListener {
                    vm.onLoadMore()
                }
            )
            adapter = recyclerAdapter
        }
    }

    private fun initVmObservers() {
        initLoadingObserver(binding.swipeRefreshLayout)
        // flowWithLifecycle pauses collection while the view is below STARTED and resumes it
        // on return. launchIn ties the job to the view's lifecycleScope, so it is cancelled when
        // the view is destroyed.
        vm.state.flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { state ->
                with(state) {
                    // The full merged list comes from the view model. Nothing is appended here.
                    recyclerAdapter.submitList(items)
                    binding.emptyLayout.isVisible = shouldShowEmpty
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}

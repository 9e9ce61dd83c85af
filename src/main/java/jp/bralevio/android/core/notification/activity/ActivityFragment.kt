/*
 * Shows the notification activity list, mixed with native and banner ad rows, in a RecyclerView
 * backed by ActivityViewModel. onViewCreated hides the toolbar, wires pull-to-refresh and the
 * empty-state view, then sets up the recycler and starts observing vm.state. Every onResume also
 * asks the view model to refresh. Each state emission replaces the adapter list, toggles the empty
 * layout and consumes one-shot scroll and navigation events, while item clicks and load-more go
 * back to the view model through method references.
 */
package jp.bralevio.android.core.notification.activity

import adbinder.AdsBinder
import adbinder.NativeAdBinder
import adbinder.NativeAdLoaderHolder
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import emptyview.EmptyStateView
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.ads.adloader.AdLoaderAttacher
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdsComponent
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.databinding.CoreFragmentListBinding
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.DividerItemDecoration
import jp.bralevio.common.view.RecyclerViewLoadMoreListener
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import swiperefresh.SwipeRefreshHelper
import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig

class ActivityFragment : BaseFragment() {

    override val vm: ActivityViewModel by viewModel()
    override val binding: CoreFragmentListBinding by binding { inflater, group ->
        CoreFragmentListBinding.inflate(inflater, group, false)
    }

    private val viewConfig: ActivityViewConfig by inject()
    private val adsManager: AdsManager by inject()
    private val adsConfig: AdsComponent by inject()
    private val commonViewConfig: BottomSheetViewConfig by inject()
    /**
     * The navigator is resolved with this fragment as its parameter.
     */
    private val idCardCheckNavigator: IdCardCheckNavigator by inject {
        parametersOf(
            this
        )
    }
    /**
     * The named qualifier picks the circle image loader; LazyThreadSafetyMode.NONE skips locking,
     * so the first read must come from a single thread.
     */
    private val imageLoader: ImageLoader by inject(named("circle_image_loader"), LazyThreadSafetyMode.NONE) {
        parametersOf(
            this
        )
    }

    /**
     * One binder factory per row type; the lambdas put off reading vm, imageLoader, baseActivity
     * and requireActivity until BindingAdapter calls them, since at field initialisation the
     * fragment has no activity yet.
     */
    private val recyclerAdapter = BindingAdapter(
        { ActivityItemBinder(imageLoader, viewConfig, vm::onItemIconClick, vm::onItemClick) },
        { NativeAdBinder(NativeAdLoaderHolder(baseActivity.nativeAdLoader, null), false) },
        {
            AdsBinder(
                requireActivity(),
                lifecycle,
                adsManager,
                adsManager.isAdsEnabled(),
                commonViewConfig.adLayoutRes
            )
        }
    )

    private fun initRecycler() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(R.color.divider))
            // vm.onLoadMore is triggered as child rows attach, which drives paging.
            addOnChildAttachStateChangeListener(RecyclerViewLoadMoreListener(vm::onLoadMore))
            addDisposable(AdLoaderAttacher.attach(this, baseActivity.nativeAdLoader))
            adapter = recyclerAdapter
        }
    }

    private fun initVmObserver() {
        initLoadingObserver(binding.swipeRefreshLayout)
        // flowWithLifecycle collects only while the lifecycle is at least STARTED, and restarts
        // collection when it comes back.
        vm.state.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach { state ->
            recyclerAdapter.submitList(state.items)
            // One-shot events: act only the first time their content is read
            state.scrollToTop?.let { event ->
                if (!event.hasBeenHandled) {
                    // Marking the event handled before acting means a re-emitted state carrying
                    // the same event does not scroll again; a null content still consumes it
                    // without acting.
                    event.hasBeenHandled = true
                    if (event.content != null) {
                        scrollToTop()
                    }
                }
            }
            state.navigateToIdCardCheckStatus?.let { event ->
                if (!event.hasBeenHandled) {
                    // Same consume-once rule as the scroll event, so navigation happens at most
                    // once per event.
                    event.hasBeenHandled = true
                    if (event.content != null) {
                        navigateToIdCardCheckStatus()
                    }
                }
            }
            // The empty layout and the list share the screen; the view model alone decides when to
            // show the empty state.
            binding.emptyLayout.isVisible = state.shouldShowEmpty
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun navigateToIdCardCheckStatus() {
        idCardCheckNavigator.navigate()
    }

    override fun onResume() {
        super.onResume()
        // This refresh runs on every resume, including the first, so the list reloads whenever the
        // tab returns to view; pull-to-refresh calls the same method.
        vm.onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.isVisible = false
        SwipeRefreshHelper.setOnRefresh(binding.swipeRefreshLayout, vm::onRefresh)
        binding.emptyLayout.addView(EmptyStateView(requireContext(), R.drawable.ic_notification, R.string.message_empty_activity, null, null))

        // The recycler gets its adapter before observation starts, so the first emitted state is
        // submitted to a list that is already attached.
        initRecycler()
        initVmObserver()
    }

    override fun setShowsDialog() {
        setShowsDialog(false)
    }
}

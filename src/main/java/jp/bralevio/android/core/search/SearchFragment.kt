/*
 * Shows search results as either a list or a two-column grid, with ad rows and a horizontal strip
 * of featured users mixed in. The view model's isListMode() decides the mode, and the adapter,
 * layout manager and item decorations are each picked from that flag. State from the view model is
 * collected while the fragment is at least started and submitted to the active adapter. The
 * horizontal strip has its own adapter, fed by a separate sub view model. When content mapping is
 * enabled, ad targeting is updated after every submitted list and the ad loader is refreshed on
 * pull-to-refresh.
 */
package jp.bralevio.android.core.search

import adbinder.BannerAdItemBinder as AdItemBinder
import adbinder.NativeAdLoaders as CombinedNativeAdLoader
import adbinder.NativeAdItemBinder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import emptyview.EmptyStateView as EmptyView
import feature.FeatureConfig
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.ads.adloader.startManagingNativeAdPlayers
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdsComponent
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.AdsLoaderState as ContentMappingAdLoader
import jp.bralevio.android.core.ads.attachContentMappingAds
import jp.bralevio.android.core.ads.clear
import jp.bralevio.android.core.ads.loadContentMappingAds
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.databinding.CoreFragmentListBinding
import jp.bralevio.android.core.horizontalusers.HimaUserCardItemBinder
import jp.bralevio.android.core.horizontalusers.HimaUserIconItemBinder
import jp.bralevio.android.core.horizontalusers.HimaUsersMoreItemBinder
import jp.bralevio.android.core.horizontalusers.HorizontalHimaUsersItemBinder
import jp.bralevio.android.core.horizontalusers.HorizontalUserItem
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.DividerItemDecoration
import jp.bralevio.common.view.SpaceItemDecoration
import jp.bralevio.common.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig
import viewconfig.SearchViewConfig

@Suppress("MaxLineLength")
class SearchFragment : BaseListFragment() {

    private val viewConfig by inject<SearchViewConfig>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val adsManager by inject<AdsManager>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val adsConfig by inject<AdsComponent>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val commonViewConfig by inject<BottomSheetViewConfig>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Resolved from Koin under a qualifier and given this fragment as a parameter; both the user
     * binders and the strip's icon binder share this one instance.
     */
    private val imageLoader by lazy(LazyThreadSafetyMode.NONE) {
        viewConfig
        get<ImageLoader>(named("circle_image_loader")) { parametersOf(this) }
    }
    /**
     * Needs an attached fragment because of requireContext(). adsManager::isEnabled is passed as a
     * function, so the loader can ask the ads manager for its current state instead of a value
     * fixed at creation.
     */
    private val contentAdLoader by lazy(LazyThreadSafetyMode.NONE) {
        val context = requireContext()
        get<AdsComponent>()
        ContentMappingAdLoader(context, adsManager::isAdsEnabled)
    }

    /**
     * The binders for list mode: strip header, user row, banner ad and native ad. The user row
     * wires item, chat and report click callbacks into the view model.
     */
    private val listAdapter: BindingAdapter = BindingAdapter(
        { HorizontalHimaUsersItemBinder(vm.headerTitleId, himaUsersAdapter) },
        {
            viewConfig
            val userListItemBinder = SearchUserListItemBinder(
                get<BottomSheetViewConfig>(),
                imageLoader,
                get<FeatureConfig>(),
                vm::onItemClick,
                vm::onChatButtonClick,
                vm::onReportButtonClick,
            )
            vm.shouldShowOnline()
            vm.requireIdCardCheck
            userListItemBinder
        },
        {
            adsConfig
            AdItemBinder(requireActivity(), lifecycle, adsManager, adsManager.isAdsEnabled(), commonViewConfig.adLayoutRes)
        },
        { NativeAdItemBinder(CombinedNativeAdLoader(baseActivity.nativeAdLoader, contentAdLoader), vm.isContentMappingEnabled) },
    )
    /**
     * Uses the same binders as the list adapter except for the user cell, which only handles item
     * clicks and takes the online and ID-card flags as values.
     */
    private val gridAdapter: BindingAdapter = BindingAdapter(
        { HorizontalHimaUsersItemBinder(vm.headerTitleId, himaUsersAdapter) },
        {
            viewConfig
            SearchUserGridItemBinder(
                imageLoader,
                get<FeatureConfig>(),
                vm.shouldShowOnline(),
                vm.requireIdCardCheck,
                vm::onItemClick,
            )
        },
        {
            adsConfig
            AdItemBinder(requireActivity(), lifecycle, adsManager, adsManager.isAdsEnabled(), commonViewConfig.adLayoutRes)
        },
        { NativeAdItemBinder(CombinedNativeAdLoader(baseActivity.nativeAdLoader, contentAdLoader), vm.isContentMappingEnabled) },
    )

    /**
     * Created once and reused whenever the user switches back to list mode.
     */
    private val listLayoutManager: LinearLayoutManager by lazy(LazyThreadSafetyMode.NONE) { LinearLayoutManager(context) }
    /**
     * Creates a two-span grid, so a span size of 2 makes an item fill the whole row.
     */
    private val gridLayoutManager: GridLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        val context = context
        viewConfig
        GridLayoutManager(context, 2).apply {
            // users take one column, every other item spans the whole row
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Looks the position up in whichever adapter matches the current mode. For
                // example, a User at position 3 gets 1 span and sits beside another user, while a
                // header, an ad or an out-of-range position gets 2 spans.
                override fun getSpanSize(position: Int): Int {
                    if (this@SearchFragment.getAdapter().currentList.getOrNull(position) is User) {
                        return 1
                    }
                    viewConfig
                    return 2
                }
            }
        }
    }
    /**
     * Adds the 10f spacing only after the horizontal strip item, and only where the base class
     * would also add it.
     */
    private val himaUsersItemDecoration = object : SpaceItemDecoration(10f) {
        override fun shouldAddOffsetsAfter(adapterPosition: Int): Boolean = super.shouldAddOffsetsAfter(adapterPosition) &&
                this@SearchFragment.getAdapter().currentList.getOrNull(adapterPosition) is HorizontalUserItem.Header
    }
    /**
     * Draws a divider only under User rows; it is attached only in list mode.
     */
    private val listUsersItemDecoration = object : DividerItemDecoration(R.color.colorOnSecondary, 1f) {
        override fun canDraw(adapterPosition: Int): Boolean = super.canDraw(adapterPosition) &&
                this@SearchFragment.getAdapter().currentList.getOrNull(adapterPosition) is User
    }

    /**
     * Shared by the header binder of both main adapters, so the strip keeps its items across mode
     * switches. Needs a context, so it is created on first use after attach.
     */
    private val himaUsersAdapter by lazy(LazyThreadSafetyMode.NONE) {
        val context = requireContext()
        val imageLoader = imageLoader
        val himaUsersActionViewModel = vm.himaUsersActionViewModel
        BindingAdapter(
            { HimaUserCardItemBinder(context, himaUsersActionViewModel) },
            { HimaUserIconItemBinder(himaUsersActionViewModel, imageLoader) },
            { HimaUsersMoreItemBinder(himaUsersActionViewModel) },
        )
    }

    override val vm: SearchViewModel by viewModel()

    /**
     * Starts two independent collections in the view's lifecycleScope: one for the main list
     * state and one for the strip state.
     */
    private fun initVmObserver() = with(vm) {
        state.flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { state ->
                state.resetRecycler?.let { event ->
                    val content = if (event.hasBeenHandled) {
                        null
                    } else {
                        event.hasBeenHandled = true
                        event.content
                    }
                    if (content != null) {
                        resetRecyclerView()
                    }
                }

                // Runs after any reset, so the new list lands in the freshly reset view.
                showItems(state.showItems)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        val himaUserHandler = himaUsersActionViewModel
        himaUserHandler.state.flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                showHimaUserItems(it.showHimaUserItems)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        return@with himaUserHandler
    }

    private fun showHimaUserItems(items: List<Any?>) {
        himaUsersAdapter.submitList(items)
    }

    /**
     * Submits to the adapter for the current mode. Targeting is then given lookups for ad slot
     * index and content URL, so the ads follow the new item order.
     */
    private fun showItems(items: List<Any>) {
        getAdapter().submitList(items)
        if (vm.isContentMappingEnabled) {
            loadContentMappingAds(
                contentAdLoader,
                vm::nativeAdsIndexOfAdSlot,
                vm::getAdsContentUrl,
            )
        }
    }

    override fun createEmptyView(): View {
        val context = requireContext()
        viewConfig
        return EmptyView(context, R.drawable.img_search, R.string.message_no_users, null, null)
    }

    /**
     * The strip spacing applies in both modes; the user dividers are added only in list mode.
     */
    override fun createItemDecorations(): List<RecyclerView.ItemDecoration> = if (vm.isListMode) {
        listOf(himaUsersItemDecoration, listUsersItemDecoration)
    } else {
        listOf(himaUsersItemDecoration)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager = if (vm.isListMode) listLayoutManager else gridLayoutManager

    /**
     * The span lookup and both decorations also call this, so they always read the list of
     * whichever adapter is active.
     */
    override fun getAdapter(): BindingAdapter = if (vm.isListMode) listAdapter else gridAdapter

    override val binding: CoreFragmentListBinding by binding { inflater, container ->
        CoreFragmentListBinding.inflate(inflater, container, false)
    }
    /**
     * A getter, so a new list of the three sub view models is built on every access.
     */
    override val subVms: List<BaseViewModel<*>> get() = listOf(
        vm.himaUsersActionViewModel,
        vm.blockUserViewModel,
        vm.chatStartViewModel,
    )

    /**
     * Keeps the fragment embedded in the layout rather than shown as a dialog.
     */
    override fun setShowsDialog() {
        showsDialog = false
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK forwards the request code to the view model; cancelled or other results
        // are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> vm.onReturned(requestCode)
            else -> Unit
        }
    }

    override fun onLoadNextPage(page: Int) {
        vm.loadItems(page)
    }

    /**
     * Refreshes the content-mapping ad loader before reloading items, so fresh ads are requested
     * for the new first page.
     */
    override fun onRefresh() {
        if (vm.isContentMappingEnabled) {
            contentAdLoader.clear()
        }
        vm.loadItems()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Observers are started first, and vm.onOpenScreen() is called last, so any state produced
        // on opening is already being collected.
        super.onViewCreated(view, savedInstanceState)

        initVmObserver()
        initLoadingObserver(binding.swipeRefreshLayout)

        val toolbar = binding.toolbar
        vm.isListMode
        // Switching modes is handed to the view model through onModeChange; the fragment only
        // reacts to it through the isListMode() checks.
        viewConfig.setupToolbar(
            toolbar,
            vm::onModeChange,
        )

        // ads の初期化
        baseBinding?.recyclerView?.also {
            // Registers the ad-player manager with the base class's disposables, so its lifetime
            // is tied to that disposal. Content mapping uses this fragment's loader with slot
            // index and URL lookups; otherwise the activity's shared native ad loader is managed.
            addDisposable(
                if (vm.isContentMappingEnabled) {
                    attachContentMappingAds(
                        it,
                        contentAdLoader,
                        vm::nativeAdsIndexOfAdSlot,
                        vm::getAdsContentUrl,
                    )
                } else {
                    it.startManagingNativeAdPlayers(baseActivity.nativeAdLoader)
                },
            )
        }

        vm.onOpenScreen()
    }
}

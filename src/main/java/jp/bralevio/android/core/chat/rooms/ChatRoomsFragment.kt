/*
 * Shows the user's chat rooms in a list, with native ads mixed in, and drives everything through
 * ChatRoomsViewModel. Lifecycle callbacks ask the view model to load: onCreate calls onOpenScreen,
 * and onResume, onRefresh and onLoadNextPage call loadItems. A single state-flow observer applies
 * one-shot events and the current user to the adapter and layout. Ads follow one of two paths,
 * chosen by vm.isContentMappingEnabled: a fragment-owned AdsLoaderState fed by the view model's
 * slot-index and content-URL lookups, or the activity's shared native ad loader. Dependencies come
 * from Koin, and the lazies using LazyThreadSafetyMode.NONE are not synchronized.
 */
package jp.bralevio.android.core.chat.rooms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig
import jp.bralevio.android.core.config.CallButtonStyle as CallViewConfig
import config.ViewConfig
import emptyview.EmptyView
import graphics.tint
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.user.ChatInteractor
import interactor.UserInteractor
import jp.bralevio.ads.adloader.bindNativeAds
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdsComponent
import jp.bralevio.android.core.ads.AdsLoaderState
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.bindContentMappingNativeAds
import jp.bralevio.android.core.ads.loadContentMappingNativeAds
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.databinding.CoreFragmentListBinding
import jp.bralevio.android.core.databinding.CoreItemMatchCallBinding
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.view.DividerItemDecoration
import jp.bralevio.common.view.getColorCompat
import jp.bralevio.common.view.getDrawableCompat
import jp.bralevio.common.view.onClick
import jp.bralevio.common.view.setOnSafeClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import nativead.NativeAdLoaderSet
import nativead.NativeAdViewBinder
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

public class ChatRoomsFragment : BaseListFragment() {

    public override val binding: CoreFragmentListBinding by binding { inflater, container ->
        CoreFragmentListBinding.inflate(inflater, container, false)
    }
    private val viewConfig by inject<ViewConfig>()
    private val callViewConfig by inject<CallViewConfig>()
    private val userInteractor by inject<UserInteractor>()
    private val adsManager by inject<AdsManager>()

    private val adsConfig by inject<AdsComponent>()
    private val commonViewConfig by inject<BottomSheetViewConfig>()

    /**
     * Resolved by the qualifier that viewConfig supplies, with this fragment passed as the Koin
     * parameter. Being lazy, it is created only when the adapter is first built.
     */
    private val imageLoader: ImageLoader by lazy(LazyThreadSafetyMode.NONE) {
        get(named(viewConfig.qualifier)) { parametersOf(this@ChatRoomsFragment) }
    }

    override val vm: ChatRoomsViewModel by viewModel()

    /**
     * Loader owned by this fragment and used only on the content-mapping path. requireContext
     * means its first access must come after the fragment is attached. Enablement is passed as the
     * reference adsManager::isEnabled, so it is read when the loader needs it rather than stored
     * once.
     */
    private val _nativeAdLoader by lazy(LazyThreadSafetyMode.NONE) {
        val context = requireContext()
        // Resolves the injected ads config
        get<AdsComponent>()
        AdsLoaderState(context, adsManager::isEnabled)
    }

    /**
     * Built once, on first access. Row clicks, long clicks, profile taps and delete taps all go to
     * the view model. The last argument is a lambda, so requireActivity and the NativeAdViewBinder
     * construction run only when the adapter invokes it.
     */
    private val adapter: ChatRoomsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ChatRoomsAdapter(
            get<ChatInteractor>(),
            imageLoader,
            NativeAdLoaderSet(baseActivity.nativeAdLoader, _nativeAdLoader),
            vm::onItemLongClick,
            { room -> vm.showChatRoom(room.id) },
            vm::onProfileIconClick,
            vm::onDeleteButtonClick,
            vm.isContentMappingEnabled,
            {
                val activity = requireActivity()
                // Resolves the injected ads config
                adsConfig
                NativeAdViewBinder(
                    activity,
                    lifecycle,
                    adsManager,
                    adsManager.isNativeAdEnabled,
                    commonViewConfig.nativeAdStyle,
                )
            },
        ).apply {
            // Seeds the user from the interactor's current value, so rows have a user before the
            // first state emission. Later changes arrive through setUser in the observer.
            setCurrentUser(userInteractor.user.value)
        }
    }

    override fun getAdapter(): RecyclerView.Adapter<*> = adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed in onCreate rather than onViewCreated, so it runs once per fragment instance, not
        // each time the view is recreated.
        vm.onOpenScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading observer is attached only when the base layout provides a swipe-refresh
        // view.
        baseBinding?.swipeRefreshLayout?.let(::initLoadingObserver)
        initVmObserver()
        initToolbar()
        // The handle from whichever ad binding is chosen goes to addDisposable, so the base class
        // holds it alongside its other disposables.
        baseBinding?.recyclerView?.let { recyclerView ->
            addDisposable(
                if (vm.isContentMappingEnabled) {
                    bindContentMappingNativeAds(
                        recyclerView,
                        _nativeAdLoader,
                        vm::nativeAdsIndexOfAdSlot,
                        vm::getAdsContentUrl,
                    )
                } else {
                    bindNativeAds(recyclerView, baseActivity.nativeAdLoader)
                },
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads whenever the screen returns to the foreground,
        // on top of pull-to-refresh.
        vm.loadItems()
    }

    override fun createItemDecorations(): List<RecyclerView.ItemDecoration> {
        return listOf(
            object : DividerItemDecoration(R.color.divider_color, 1f, 10f, 10f) {
                // Returning true draws the divider at every position, whatever the item type.
                override fun canDraw(position: Int): Boolean {
                    return true
                }
            },
        )
    }

    override fun setShowsDialog() {
        // Keeps the fragment embedded in its container instead of showing it as a dialog.
        setShowsDialog(false)
    }

    override fun onRefresh() {
        // In content-mapping mode, the fragment's loader gets a chance to fetch ads before the
        // list reloads. The activity loader is left alone.
        if (vm.isContentMappingEnabled) {
            _nativeAdLoader.loadIfNeeded()
        }
        vm.loadItems()
    }

    override fun onLoadNextPage(page: Int) {
        vm.loadItems(page = page)
    }

    override fun createEmptyView(): View? {
        return EmptyView(
            requireContext(),
            viewConfig.emptyImage,
            R.string.core_title_empty_view,
            R.string.core_description_empty_view,
            null,
        )
    }

    private fun setUser(user: User?) {
        adapter.setCurrentUser(user)
    }

    private fun initToolbar() {
        val toolbar = binding.toolbar
        val logoText = getStringOrNull(viewConfig.toolbarLogoText)
        toolbar.apply {
            // When no logo text is configured, the whole toolbar is hidden, and the menu item
            // below goes with it.
            setVisibility(if (logoText != null) View.VISIBLE else View.GONE)
            title = logoText
            menu.add(viewConfig.settingsMenuTitle).apply {
                icon = tint(
                    getDrawableCompat(viewConfig.drawableMatchCallButtonIcon, toolbar),
                    getColorCompat(viewConfig.colorMatchCallButtonTint, toolbar),
                )
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                onClick(vm::onSettingsClick)
            }
        }
    }

    /**
     * Each event is consumed through getContentIfNotHandled, so a repeated state does not scroll
     * or open the dialog again. The user, by contrast, is reapplied on every emission.
     */
    private fun initVmObserver(): Job =
        vm.state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { state ->
                state.scrollToTop?.getContentIfNotHandled()?.let { scrollToTop() }
                state.showFeatureMaintenanceDialog?.getContentIfNotHandled()?.let { showFeatureMaintenanceDialog() }
                state.showMatchCall?.getContentIfNotHandled()?.let { setupMatchCallView() }
                // Shows state.items from the same emission that carried the event.
                state.updateItems?.getContentIfNotHandled()?.let { showItems(state.items) }
                setUser(state.currentUser)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

    private fun showItems(items: List<Any>) {
        // State is collected only while the view exists, so this is just a guard: without a view
        // the adapter and the empty layout stay untouched.
        if (view == null) {
            return
        }
        adapter.items = items
        // Content-mapped ads load only when content mapping is enabled and the new items contain
        // at least one ChatRoom. For example, a list holding only non-room items loads no ads.
        adapter.items
            .filterIsInstance<ChatRoom>()
            .takeIf { it.isNotEmpty() }
            ?.takeIf { vm.isContentMappingEnabled }
            ?.let {
                loadContentMappingNativeAds(
                    _nativeAdLoader,
                    vm::nativeAdsIndexOfAdSlot,
                    vm::getAdsContentUrl,
                )
            }
        adjustEmptyViewVisibility()
    }

    private fun adjustEmptyViewVisibility() {
        // Only ChatRoom entries count as content. Items of any other type, such as [adItem], still
        // show the empty layout.
        if (adapter.items.any { it is ChatRoom }) {
            hideEmptyLayout()
        } else {
            showEmptyLayout()
        }
    }

    private fun setupMatchCallView(): Unit? {
        // Clearing the container first means a repeated match-call event replaces the header
        // instead of stacking another copy.
        baseBinding?.layoutHeaderContainer?.removeAllViews()
        val headerBinding = CoreItemMatchCallBinding.inflate(LayoutInflater.from(requireContext()))
        val buttonMatchCall = headerBinding.buttonMatchCall
        callViewConfig.apply(buttonMatchCall)
        buttonMatchCall.setOnSafeClickListener(vm::onMatchCallButtonClick)
        // Returns null when the base binding or its header container is absent. Otherwise the
        // header fills the width and wraps its height.
        return baseBinding?.layoutHeaderContainer?.addView(headerBinding.root, MATCH_PARENT, WRAP_CONTENT)
    }
}

/*
 * Shows users in a grid with ad slots mixed in, taking every collaborator lazily from Koin. The
 * item factory, resolved with the resources and the adapter, sets the column count, the ad width,
 * the item views, the placeholder and the decorations. The image loader is named by that factory.
 * The selection presenter gets this fragment and its activity, loads pages and sends the results
 * back through showUsers. Loads start when the view is created, on refresh, on paging and on each
 * profile-update event.
 */
package jp.bralevio.android.core.search

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.slot.AdSlot
import jp.bralevio.android.core.ads.slot.AdSlotHolder
import jp.bralevio.android.core.ads.slot.withAdSlots
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.config.UserListItemFactory
import jp.bralevio.android.core.custom.EmptyStateView
import jp.bralevio.android.core.event.ProfileUpdatedEvent
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.createLazy
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class UserListFragment : BaseListFragment(), UserListView {

    // Dependencies are resolved from the DI container with the given parameters.
    private val configLazy: Lazy<UserListItemFactory> = lazy(NONE) {
        get<UserListItemFactory> { parametersOf(resources, adapter) }
    }

    private val imageLoaderLazy: Lazy<ImageLoader> = createLazy {
        val componentName = named(config.imageLoaderComponentName)
        get<ImageLoader>(componentName) { parametersOf(this) }
    }

    private val selectionViewLazy: Lazy<SelectableUserView> = lazy(NONE) {
        // requireActivity throws when the fragment is not attached, so this must first be read
        // after attach.
        get<SelectableUserView> { parametersOf(this, requireActivity()) }
    }

    private val columnCountLazy: Lazy<Int> = createLazy {
        config.viewType
    }

    /**
     * Derived from viewType alone: a viewType of 3 gives 30.
     */
    private val itemWidthLazy: Lazy<Int> = createLazy {
        config.viewType * 10
    }

    private val columnCount: Int get() = columnCountLazy.value
    private val itemWidth: Int get() = itemWidthLazy.value

    override fun getAdapter(): BindingAdapter = adapter

    /**
     * The item lambdas run only when items are bound, so config and selectionView are still
     * resolved lazily.
     */
    private val adapter: BindingAdapter = BindingAdapter(
            { config.createUserItemView(imageLoader, selectionView) },
            { AdSlotHolder(getAdLoader2()) }
    )

    private val imageLoader: ImageLoader get() = imageLoaderLazy.value
        private val selectionView: SelectableUserView get() = selectionViewLazy.value

    private val config: UserListItemFactory get() = configLazy.value

    override fun showUsers(users: List<User>) {
        // Results that arrive after onDestroyView are dropped instead of being bound.
        if (view == null) {
            return // The fragment has no view.
        }
        val adSlotManager: AdsManager = get<AdsManager>()
        // The new list replaces all items, ad slots included, on each call.
        adapter.items = users.withAdSlots(adSlotManager, columnCount, itemWidth)
    }

    override fun createHeaderView(): View {
        return EmptyStateView(requireContext(), config.placeholderRes,
                StringResources.core_empty_search_title, null)
    }

    override fun getItemDecorations(): List<RecyclerView.ItemDecoration> {
        return listOfNotNull(config.itemDecoration)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, config.viewType).also {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // An ad slot spans the whole row: with viewType 2 an ad takes 2 spans and each
                    // user takes 1, and a position outside the list also gets 1.
                    if (this@UserListFragment.adapter.items.getOrNull(position) is AdSlot) {
                        return config.viewType
                    } else {
                        return 1
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so events reach this fragment only between onCreate
        // and onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread; a profile change reloads the list from the first
     * page.
     */
    fun onEventMainThread(event: ProfileUpdatedEvent) {
        selectionView.loadPage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs again each time the view is recreated, for example after returning from the back
        // stack.
        loadUsers();
    }

    override fun onLoadNextPage(page: Int) {
        selectionView.loadPage(page)
    }

    override fun onRefreshRequested() {
        selectionView.loadPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadUsers() {
        selectionView.loadPage()
    }
}

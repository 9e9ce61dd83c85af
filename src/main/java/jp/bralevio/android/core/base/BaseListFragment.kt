/*
 * A base list screen that puts a RecyclerView, a swipe-to-refresh layout and an empty/header area
 * in the core_fragment_list layout and wires them in onViewCreated. Subclasses give the adapter
 * and onLoadNextPage, and may change the layout manager, decorations, paging mode and refresh
 * switch. A swipe goes to onRefreshRequested, which by default calls onRefresh. Changes in the
 * adapter's data show or hide the empty layout. The Rx subscriptions made here go to
 * addDisposable, so they last until BaseFragment's onDestroy, not just until onDestroyView.
 */
package jp.bralevio.android.core.base

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding3.recyclerview.dataChanges
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import io.reactivex.functions.Function
import jp.bralevio.android.ads.adloader.AdLoader2
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.common.widget.SearchBar
import jp.bralevio.android.core.custom.EndlessScrollListener
import jp.bralevio.android.core.databinding.CoreFragmentListBinding
import com.jakewharton.rxbinding3.view.clicks
import jp.bralevio.android.utils.view.fragmentDpToPx
import jp.bralevio.android.utils.view.lazyValue
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

abstract class BaseListFragment : BaseFragment(),
        BaseListView {

    //region FIELDS

    private var pagingEnabled: Boolean = false

    /**
     * Kept so resetRecyclerView and a swipe can restart the page count. It is set in onViewCreated
     * and cleared in onDestroyView.
     */
    private var scrollListener: EndlessScrollListener? = null

    /**
     * Built on the first getAdLoader2 call. The percent comes from a lambda, so CorePreferences is
     * read whenever the loader asks, not once here.
     */
    private val adLoaderLazy = lazyValue {
        AdLoader2(nativeAdLoader, get { parametersOf(requireActivity()) },
                { get<CorePreferences>().fiveAdsShowingPercent },
                this::onFirstAdLoaded)
    }

    /**
     * BaseFragment's onCreateView inflates this layout unless a subclass declares a binding
     * delegate, which takes priority.
     */
    override val layoutId: Int = LayoutRes.core_fragment_list

    //endregion

    //region VIEW
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs BaseFragment's observation of the view model's common state before the list is set
        // up.
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = createLayoutManager()
        // The listener works out the page number from the layout manager and passes it to
        // onLoadNextPage. The same instance is also kept in the field.
        val scrollListener = EndlessScrollListener(layoutManager) {
            onLoadNextPage(it)
        }.also { this.scrollListener = it }

        val pagingOn = isPagingEnabled()

        getRecyclerView().apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            adapter = this@BaseListFragment.getAdapter()
            // With paging enabled, taps on the list call onReloadRequested and no scroll listener
            // is attached. Otherwise, reaching the end of the list loads the next page.
            if (pagingOn) {
                addDisposable(clicks().subscribe { onReloadRequested() })
            } else {
                addOnScrollListener(scrollListener)
            }
            // 64dp of bottom padding, with clipToPadding off, lets items scroll through the
            // padding instead of being cut off at its edge.
            setPadding(0, 0, 0, fragmentDpToPx(64f))
            clipToPadding = false
            // Decorations come from getItemDecorations, which by default returns
            // createItemDecorations.
            getItemDecorations().forEach { addItemDecoration(it) }
        }

        val swipeLayout = requireView().findViewById<SwipeRefreshLayout>(ViewResourceIds.swipeRefreshLayout)
                .apply {
                    setColorSchemeResources(ColorRes.core_primary)
                    // The spinner starts 50dp above the top and stops 10dp below it.
                    setProgressViewOffset(false, -fragmentDpToPx(50f), fragmentDpToPx(10f))
                    isEnabled = isRefreshEnabled()
                }

        addDisposable(swipeLayout.refreshes().subscribe {
            // The page count is reset only when the endless listener is in use, so the next
            // end-of-list event asks for the first page again.
            if (!pagingOn) scrollListener.resetState()
            onRefreshRequested()
        })

        (createHeaderView() ?: createEmptyView())?.let {
            // A header view wins: createEmptyView is only called when createHeaderView returns
            // null. The view goes into the empty layout.
            requireView().findViewById<FrameLayout>(ViewResourceIds.emptyLayout).addView(it)
        }

        // skipInitialValue drops the emission made at subscribe time, so only later data changes
        // toggle the empty layout. For example, going from 3 items to 0 gives true, and
        // showEmptyView runs.
        addDisposable(getAdapter().dataChanges().skipInitialValue().map(EmptyItemPredicate).subscribe { isEmpty ->
            if (isEmpty) {
                showEmptyView()
            } else {
                hideEmptyView()
            }
        })
    }

    override fun onDestroyView() {
        // Dropped with the view so a recreated view builds a fresh listener.
        scrollListener = null
        super.onDestroyView()
    }

    override fun scrollToTop() {
        // getRecyclerView uses requireView, which would throw once the view is gone.
        view ?: return
        getRecyclerView().smoothScrollToPosition(0)
    }

    /**
     * Call this on *swipe refresh* event and other event that restart paging.
     */
    protected open fun onRefreshRequested() = onRefresh()

    /** The view-model generation's name for [onRefreshRequested]. */
    open fun onRefresh() {}

    /** False keeps pull-to-refresh off. */
    open fun isRefreshEnabled(): Boolean = true

    /**
     * BaseListView's refresh takes the same path as a swipe.
     */
    override fun refresh() = onRefreshRequested()

    open protected fun onReloadRequested() { }

    /**
     * Call this on *recycler view list reached end* event and other event that continuous paging.
     */
    protected abstract fun onLoadNextPage(page: Int)

    private fun onFirstAdLoaded() {
        view ?: return
        // Rebinds every row so the first loaded ad appears. It is skipped after the view is
        // destroyed.
        getAdapter().notifyDataSetChanged()
    }

    protected fun getAdLoader2() = adLoaderLazy.value

    /**
     * Subclasses override this to choose between the tap-to-reload path and the endless-scroll
     * path in onViewCreated.
     */
    open protected fun isPagingEnabled(): Boolean = pagingEnabled

    open protected fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    open protected fun getItemDecorations(): List<RecyclerView.ItemDecoration> {
        return createItemDecorations()
    }

    /** The view-model generation's name for [getItemDecorations]. */
    open protected fun createItemDecorations(): List<RecyclerView.ItemDecoration> = emptyList()

    /**
     * Called again by onViewCreated, resetRecyclerView and onFirstAdLoaded. The empty-state
     * observer watches the instance returned in onViewCreated.
     */
    abstract protected fun getAdapter(): RecyclerView.Adapter<*>

    /**
     * Puts the layout manager, adapter and decorations of the moment on the list again (after a mode change, which
     * reloads the first page, so the page counting restarts too).
     */
    protected fun resetRecyclerView() = getRecyclerView().run {
        scrollListener?.resetState()
        // Removes every current decoration first, so re-adding them below does not stack
        // duplicates.
        while (itemDecorationCount > 0) removeItemDecorationAt(0)
        layoutManager = createLayoutManager()
        adapter = this@BaseListFragment.getAdapter()
        getItemDecorations().forEach { addItemDecoration(it) }
    }

    /**
     * Throws when there is no view, so callers that can run late check view first.
     */
    protected fun getRecyclerView(): RecyclerView {
        return requireView().findViewById(ViewResourceIds.recyclerView)
    }

    override fun stopRefreshing() {
        view ?: return
        requireView().findViewById<SwipeRefreshLayout>(ViewResourceIds.swipeRefreshLayout)
                .isRefreshing = false
    }

    /** The view binding of the list layout, while the view lives. */
    val baseBinding: CoreFragmentListBinding?
        get() = view?.let(CoreFragmentListBinding::bind)

    /** The view-model generation's names for [showEmptyView] and [hideEmptyView]. */
    fun showEmptyLayout() = showEmptyView()
    fun hideEmptyLayout() = hideEmptyView()

    open fun showEmptyView() {
        view ?: return
        requireView().findViewById<FrameLayout>(ViewResourceIds.emptyLayout)
                .visibility = View.VISIBLE
    }

    open fun hideEmptyView() {
        view ?: return
        requireView().findViewById<FrameLayout>(ViewResourceIds.emptyLayout)
                .visibility = View.INVISIBLE
    }

    /**
     * Subclasses may supply their own header view.
     *
     * @return Header view will be added to empty view.
     */
    open protected fun createHeaderView(): View? = null

    /** The view-model generation's name for [createHeaderView]. */
    open protected fun createEmptyView(): View? = null

    /** The view-model generation's name for [setupSearchBar]. */
    protected fun setupHeaderSearchViewHolder(): SearchBar = setupSearchBar()

    // Maps the adapter to whether it currently has no items.
    private object EmptyItemPredicate : Function<RecyclerView.Adapter<*>, Boolean> {
        override fun apply(it: RecyclerView.Adapter<*>): Boolean = it.itemCount == 0
    }

    /**
     * Each call inflates and adds another search bar to the header container.
     */
    protected fun setupSearchBar(): SearchBar {
        val supportActionBar = (requireActivity() as BaseActivity).supportActionBar
        // Zero elevation removes the action bar's shadow above the search bar.
        supportActionBar?.elevation = 0f
        val layoutSearch = View.inflate(requireContext(), LayoutRes.core_part_search, null).apply {
            setBackgroundResource(DrawableResources.core_bg_surface_with_divider_bottom)
        }

        // Added at full width with wrap-content height, below any views already in the container.
        requireView().findViewById<LinearLayout>(ViewResourceIds.layoutHeaderContainer)
                .addView(layoutSearch,
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        return layoutSearch.run {
            SearchBar(findViewById(ViewResourceIds.editSearch), findViewById(ViewResourceIds.imageSearchClear))
        }
    }
    //endregion
}

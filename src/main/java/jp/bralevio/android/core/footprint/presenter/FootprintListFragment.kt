/*
 * Shows the footprint list in a paged, refreshable fragment. A presenter created lazily with this
 * fragment as its view loads pages. showFootprints builds the adapter list from header items,
 * footprints with ad slots mixed in, and an empty footer. The first load, triggered from
 * onViewCreated, and refresh both call loadPage with its default argument, while later pages pass
 * their number. The fragment is on the EventBus from onCreate to onDestroy, and any EventFactory
 * event clears the list without reloading.
 */
package jp.bralevio.android.core.footprint.presenter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.HeaderFooterList
import de.greenrobot.event.EventBus
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.slot.AdSlotHolder
import jp.bralevio.android.core.ads.slot.withAdSlots
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.common.item.ActionHeaderHolder
import jp.bralevio.android.core.config.ImageLoaderDefaultSpec
import jp.bralevio.android.core.custom.EmptyStateView
import jp.bralevio.android.core.event.EventFactory
import jp.bralevio.android.core.model.Footprint
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import jp.bralevio.android.utils.view.unsafeLazy
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FootprintListFragment : BaseListFragment(), FootprintListView {

  private val configHolder by inject<ImageLoaderDefaultSpec>()
  /**
   * Lazy so the presenter, which receives this fragment, is built on first use.
   */
  private val listener: FootprintListener by unsafeLazy {
    FootprintPresenter(this, get<UserRepository>(), get<FeatureFlags>())
  }
  /**
   * The loader is looked up by the component name from configHolder and receives this fragment as
   * a parameter.
   */
  private val imageLoader by unsafeLazy {
    get<ImageLoader>(named(configHolder.imageLoaderComponentName)) { parametersOf(this) }
  }

  /**
   * Three factories: footprint rows wired to the presenter's click handler, header holders, and ad
   * slot holders.
   */
  private val itemListAdapter = BindingAdapter(
      {
        FootprintItemView(get(), imageLoader, listener::onItemClick)
      },
      ::ActionHeaderHolder,
      { AdSlotHolder(getAdLoader2()) }
  )

  override fun getAdapter(): BindingAdapter = itemListAdapter

  override fun showFootprints(headerItems: List<Any>, items: List<Footprint>) {
    // Results arriving after the view is destroyed are dropped.
    if (view == null) return
    getAdapter().items =
        HeaderFooterList(headerItems, items.withAdSlots(get<AdsManager>()), emptyList()) as List<Any>
  }

  override fun createHeaderView(): View {
    return EmptyStateView(
        requireContext(),
        configHolder.placeholderResId,
        StringResources.core_empty_footprint_title,
        null
    )
  }

  override fun getItemDecorations(): List<RecyclerView.ItemDecoration> = listOf(
      DividerDecoration(ColorRes.core_divider, spacing = 1f, leadingInset = 10f, trailingInset = 10f)
  )

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registration here is paired with unregistering in onDestroy, so events reach the fragment
    // only during its lifetime.
    EventBus.getDefault().register(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  /**
   * EventBus delivers this on the main thread by its method name; it only empties the list.
   */
  fun onEventMainThread(event: EventFactory) {
    if (view == null) return
    getAdapter().items = emptyList()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    loadFirstPage()
  }

  override fun onLoadNextPage(page: Int) {
    listener.loadPage(page)
  }

  override fun onRefreshRequested() {
    // Refresh reuses the presenter's default page, the same call as the first load.
    listener.loadPage()
  }

  private fun loadFirstPage() {
    listener.loadPage()
  }

}

/*
 * Shows the activity feed as a paged list mixed with ad slots. Loading is delegated to
 * ActivityPresenter, and the fragment, as ActivityContract, receives showActivities and
 * showIdCardCheck. Rows are bound by ActivityAdapter, whose click callbacks point at the
 * presenter. Page 0 is reloaded on every resume and refresh. An EventBus event empties the list.
 */
package jp.bralevio.android.core.activities

import android.os.Bundle
import android.view.View
import de.greenrobot.event.EventBus
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.ads.slot.AdSlotHolder
import jp.bralevio.android.core.ads.slot.withAdSlots
import jp.bralevio.android.core.custom.EmptyStateView
import jp.bralevio.android.core.event.EventFactory
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import jp.bralevio.android.core.model.Activity
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.unsafeLazy
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ActivityFragment : BaseListFragment(), ActivityContract {

  private val viewModel: ImageLoaderOptions by inject()

  private val idCardCheckHelper: IdCardCheckPresenter by inject { parametersOf(this) }

  /**
   * Resolved on first use, by the Koin name in viewModel.imageLoaderComponentName and with this
   * fragment as a parameter. The ActivityAdapter factory reads it when invoked.
   */
  private val imageLoader: ImageLoader by unsafeLazy {
    get<ImageLoader>(named(viewModel.imageLoaderComponentName)) { parametersOf(this) }
  }

  /**
   * Built during field initialisation, before onCreate, with this fragment as its view and two
   * Koin-resolved dependencies.
   */
  private val presenter = ActivityPresenter(this, get(), get())

  /**
   * Icon taps go to onReplyActivityClicked and row taps go to onActivityClicked.
   */
  private val adapter: BindingAdapter = BindingAdapter(
      { ActivityAdapter(imageLoader, presenter::onReplyActivityClicked, presenter::onActivityClicked) },
      { AdSlotHolder(getAdLoader2()) }
  )

  override fun getAdapter(): BindingAdapter = adapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Paired with the unregister in onDestroy so that events stop reaching this fragment once it
    // is destroyed.
    EventBus.getDefault().register(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  /**
   * Under EventBus's onEventMainThread convention this runs on the main thread. It clears the list
   * only while the fragment has a view.
   */
  fun onEventMainThread(event: EventFactory) {
    val view: View = view ?: return

    adapter.items = emptyList()
  }

  override fun createHeaderView(): View? {
    val context = requireContext()

    return EmptyStateView(context, viewModel.placeholderRes, viewModel.maxCount, null)
  }

  override fun onResume() {
    super.onResume()
    // Reloading from page 0 on every resume refreshes the feed each time the screen returns.
    presenter.loadPage(0)
  }

  override fun showActivities(activities: List<Activity>) {
    // A response can arrive after the view is gone, so it is then dropped.
    if (view == null) {
      return
    }
    adapter.items = activities.withAdSlots(get())
  }

  override fun showIdCardCheck() {
    // requireActivity throws if the fragment is not attached.
    val activity = requireActivity()
    idCardCheckHelper.loadStatusAndOpen(activity)
  }

  override fun onLoadNextPage(page: Int) {
    presenter.loadPage(page)
  }

  override fun onRefreshRequested() {
    presenter.loadPage(0)
  }

}

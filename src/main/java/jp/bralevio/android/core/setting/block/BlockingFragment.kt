/*
 * Shows the blocked-user list on the shared list-fragment base, with BlockPresenter supplying the
 * data and BlockItemHolder drawing each row. Loading starts when the view is created and starts
 * over on refresh, and next-page requests go straight to the presenter. Unblocking from a row
 * calls presenter.unblock, and on success the shortened list comes back through showBlockedUsers.
 */
package jp.bralevio.android.core.setting.block

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.d.lib.slidelayout.SlideManager
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.config.ImageLoaderIconSpec
import jp.bralevio.android.core.custom.EmptyStateView
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import jp.bralevio.android.utils.view.lazyInit
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class BlockingFragment : BaseListFragment(), BlockListView {

  private val preferencesLazy: ImageLoaderIconSpec by inject()

  // 設定のコンポーネント名を修飾子にして ImageLoader を取得する
  private val imageLoaderLazy by lazyInit { get<ImageLoader>(named(preferencesLazy.imageLoaderComponentName)) { parametersOf(this) } }

  private val presenter = BlockPresenter(this, get(), get())
  private val slideManager = SlideManager()
  /**
   * The adapter builds every holder with the same SlideManager, so all rows report to one manager.
   * Each row's action is wired to unblock.
   */
  private val adapter = BindingAdapter({
    BlockItemHolder(slideManager, get(), imageLoaderLazy, presenter::unblock)
  })

  private fun requestFirstPage() {
    presenter.loadPage()
  }

  override fun getAdapter() = adapter

  override fun showBlockedUsers(users: List<User>) {
    // Lists that arrive after the view is destroyed are dropped instead of reaching the adapter.
    if (view != null) {
      adapter.items = users
    }
  }

  override fun createHeaderView(): View {
    // Builds the empty-state view from the configured placeholder image and the blocking title and
    // description texts.
    return EmptyStateView(requireContext(), preferencesLazy.placeholderResId, R.string.core_empty_blocking_title, R.string.core_empty_blocking_description)
  }

  override fun getItemDecorations(): List<RecyclerView.ItemDecoration> {
    return listOf(DividerDecoration(R.color.core_divider, 1f))
  }

  override fun onDestroy() {
    super.onDestroy()
    de.greenrobot.event.EventBus.getDefault().unregister(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requestFirstPage()
  }

  override fun onLoadNextPage(page: Int) {
    presenter.loadPage(page)
  }

  override fun onRefreshRequested() {
    requestFirstPage()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}

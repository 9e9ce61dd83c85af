/*
 * Shows call timelines in a two-tab pager, one tab per pair in pages, each tab a TimelineFragment
 * set up with that pair's TimelineType. The adapter reads pages for the item count, the tab titles
 * and the filters. It also records each fragment it creates so that getFragment can return it
 * later. Once the view exists, the activity title is set, the toolbar is hidden and the starting
 * tab is taken from Args.
 */
package jp.bralevio.android.core.timeline

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import fragmentargs.args
import app.logging.getArgs as readArgs
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseFragmentPagerAdapter
import jp.bralevio.android.core.base.BaseTabFragment
import kotlinx.parcelize.Parcelize

class CallTimelineTabFragment : BaseTabFragment() {

  /**
   * The order of this list fixes the tab positions: index 0 is CallAll and index 1 is
   * CallFollowing, and the adapter uses the same index for titles and filters.
   */
  private val pages = listOf(R.string.core_timeline_title_call_all to TimelineViewModel.TimelineType.CallAll, R.string.core_timeline_title_call_following to TimelineViewModel.TimelineType.CallFollowing)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireActivity().setTitle(R.string.core_title_main_call)
    binding.toolbar.visibility = View.GONE
    // requireArguments throws if the fragment has no arguments, so the caller must always supply
    // Args with a tabIndex.
    currentTabIndex = requireArguments().readArgs<Args>().tabIndex
  }

  @Parcelize
  class Args(val tabIndex: Int) : Parcelable

  private val fragments = mutableMapOf<Int, Fragment>()

  override fun pagerAdapter(): BaseFragmentPagerAdapter {
    return object : BaseFragmentPagerAdapter(childFragmentManager, lifecycle) {
      override fun getItemCount(): Int = pages.size
      override fun createFragment(position: Int): Fragment {
        val callFilter = pages[position].second
        val fragment = TimelineFragment()
        fragment.args = TimelineFragment.Args(callFilter)
        // Fragments are recorded by position, and getFragment reads this map back by position.
        fragments[position] = fragment
        return fragment
      }

      override fun getFragment(position: Int): Fragment {
        return childFragmentManager.findFragmentByTag("f${getItemId(position)}")
          ?: fragments.getValue(position)
      }

      override fun getTimelineTitle(position: Int): Int = pages[position].first
    }
  }

  override fun setShowsDialog() {
    setShowsDialog(false)
  }
}

/*
 * Hosts a three-page tab screen: an activity list, then two pages built from the same
 * FootprintFragment class with Args false and true. onViewCreated sets the toolbar title and, on
 * first creation only, picks the starting tab from Args: secondTab selects index 1, otherwise 0.
 * pagerAdapter builds its page list on each call, and the adapter answers both getFragment and
 * createFragment from that list, so both return the same instance for a position.
 */
package jp.bralevio.android.core.notification

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import app.logging.getArgs
import app.logging.withArgs
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseFragmentPagerAdapter
import jp.bralevio.android.core.base.BaseTabFragment
import jp.bralevio.android.core.notification.activity.ActivityFragment
import jp.bralevio.android.core.notification.footprint.FootprintFragment
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.inject
import viewconfig.NotificationsViewConfig as NotificationViewConfig

class NotificationsFragment : BaseTabFragment() {

    @Parcelize
    class Args(val secondTab: Boolean) : Parcelable

    private val viewConfig: NotificationViewConfig by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setTitle(R.string.title_notifications)
        // On a restore, the starting tab is not reset from the arguments.
        if (savedInstanceState == null) {
            val args: Args = requireArguments().getArgs()
            currentTabIndex = if (args.secondTab) 1 else 0
        }
    }

    override fun pagerAdapter(): BaseFragmentPagerAdapter {
        // List order fixes the tab indices, so index 1, which secondTab selects, is the
        // FootprintFragment built with Args(false).
        val pages: List<Pair<Fragment, Int>> = listOf(
            ActivityFragment() to R.string.title_activity_notification,
            FootprintFragment().withArgs(FootprintFragment.Args(false)) to R.string.title_footprint_list,
            FootprintFragment().withArgs(FootprintFragment.Args(true)) to R.string.title_liked_list,
        )
        // Each pair's second value is the string resource used as that page's title.
        return object : BaseFragmentPagerAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int = pages.size
            override fun getFragment(position: Int): Fragment = pages[position].first
            override fun createFragment(position: Int): Fragment = pages[position].first
            override fun getTimelineTitle(position: Int): Int = pages[position].second
        }
    }

    override fun setShowsDialog() {
        setShowsDialog(false)
    }
}

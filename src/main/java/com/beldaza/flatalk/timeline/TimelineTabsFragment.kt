package com.beldaza.flatalk.timeline

import androidx.fragment.app.Fragment
import app.logging.ArgsBundler
import com.beldaza.flatalk.R
import jp.bralevio.android.core.base.FragmentRegistryPagerAdapter
import jp.bralevio.android.core.base.TabbedFragment
import jp.bralevio.android.core.timeline.TimelineFragment
import jp.bralevio.android.core.timeline.TimelineType

class TimelineTabsFragment : TabbedFragment() {

    override fun createPagerAdapter(): FragmentRegistryPagerAdapter {
        // Each page pairs a fragment factory with its title string. List order is tab order: ALL,
        // then FOLLOWING.
        val pages = listOf(
            {
                TimelineFragment().also { f ->
                    ArgsBundler.withArgs(f, TimelineFragment.Args(TimelineType.ALL))
                }
            } to R.string.my_timeline_tab_all,
            {
                TimelineFragment().also { f ->
                    ArgsBundler.withArgs(f, TimelineFragment.Args(TimelineType.FOLLOWING))
                }
            } to R.string.my_timeline_tab_following
        )

        return object : FragmentRegistryPagerAdapter(childFragmentManager) {
            // The tab count follows pages.size, so adding a pair adds a tab.
            override fun getCount(): Int = pages.size

            override fun getPageTitle(position: Int): CharSequence =
                getString(pages[position].second)

            // Invoking the lambda builds a new TimelineFragment with its own args on every call.
            override fun getItem(position: Int): Fragment = pages[position].first()
        }
    }
}

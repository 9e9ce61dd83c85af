/*
 * Shows two timeline tabs, ALL and FOLLOWING, in a pager. Each tab pairs a fragment-building
 * lambda with its title string. The adapter creates fragments on demand and records each one in a
 * map, so getFragment returns the instance created for a position. The map belongs to one adapter,
 * so each createPagerAdapter call starts with an empty map.
 */
package com.beldaza.flatalk.timeline

import androidx.fragment.app.Fragment
import app.logging.ArgsBundler
import com.beldaza.flatalk.R
import jp.bralevio.android.core.base.BaseFragmentPagerAdapter
import jp.bralevio.android.core.base.TabbedFragment
import jp.bralevio.android.core.timeline.TimelineFragment
import jp.bralevio.android.core.timeline.TimelineType

class TimelineTabsFragment : TabbedFragment() {

    override fun createPagerAdapter(): BaseFragmentPagerAdapter {
        // Storing lambdas rather than fragments means each createFragment call builds a fresh
        // TimelineFragment with its own TimelineType arguments.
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

        // If createFragment runs again for a position, the newer fragment replaces the older one
        // here.
        val created = mutableMapOf<Int, Fragment>()
        return object : BaseFragmentPagerAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int = pages.size

            override fun getTimelineTitle(position: Int): Int = pages[position].second

            override fun createFragment(position: Int): Fragment =
                pages[position].first().also { created[position] = it }

            // getValue throws NoSuchElementException if the position has not been created yet.
            override fun getFragment(position: Int): Fragment = created.getValue(position)
        }
    }
}

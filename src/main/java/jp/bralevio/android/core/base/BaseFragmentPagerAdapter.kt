/*
 * Base for ViewPager2 adapters: subclasses map each page position to its Fragment and to an Int
 * title through getTimelineTitle.
 */
package jp.bralevio.android.core.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class BaseFragmentPagerAdapter(
    fragmentManager: FragmentManager,
    lifeCycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifeCycle) {

    abstract fun getFragment(position: Int): Fragment

    abstract fun getTimelineTitle(position: Int): Int
}

/*
 * Fragment base that hosts a ViewPager2 with a TabLayout, filling both from the adapter a subclass
 * supplies in createPagerAdapter. Tab titles come from the adapter per position, and each tab
 * selection moves the pager and calls onTabSelected.
 */
package jp.bralevio.android.core.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxbinding3.material.selections
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds

abstract class TabbedFragment : BaseFragment() {

    override val layoutId: Int = LayoutRes.core_fragment_tab

    private lateinit var tabLayout: TabLayout

    private lateinit var viewPager: ViewPager2

    /**
     * Null whenever the view is gone, since the lateinit views belong to it; otherwise the adapter
     * maps the current index to its fragment.
     */
    private val currentFragment: Fragment?
        get() {
            if (view == null) {
                return null
            }
            return (viewPager.adapter as BaseFragmentPagerAdapter).getFragment(
                viewPager
                    .currentItem
            )
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(ViewResourceIds.viewPager)
        tabLayout = view.findViewById(ViewResourceIds.tabLayout)
        val pagerAdapter = createPagerAdapter()
        viewPager.adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 2
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = getString(pagerAdapter.getTimelineTitle(position))
        }.attach()
        tabLayout
            .selections()
            .subscribe {
                viewPager.setCurrentItem(it.position, true)
                onTabSelected()
            }
            .also { addDisposable(it) }
    }

    open fun onTabSelected() {}

    abstract fun createPagerAdapter(): BaseFragmentPagerAdapter

    /**
     * A no-op when there is no view or the current page is not a BaseListView.
     */
    fun reloadCurrentFragment() {
        (currentFragment as? BaseListView)?.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setCurrentTab(index: Int) {
        // Ignored without a view, so a call before onViewCreated does not touch the uninitialised
        // pager.
        if (view == null) {
            return
        }
        viewPager.currentItem = index
    }
}

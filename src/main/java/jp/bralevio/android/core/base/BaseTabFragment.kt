/*
 * Shows a tab bar linked to a pager whose pages come from the subclass's adapter. After the view
 * is created, the tabs are set up and then the onTabChange hook runs; on resume the same pair runs
 * again only when needToRecreate is true. scrollToTop is passed to the visible page's fragment,
 * but only when that fragment implements FragmentCallbacks. A failure to get the binding is
 * reported to analytics together with the lifecycle state instead of being thrown.
 */
package jp.bralevio.android.core.base

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import jp.bralevio.android.core.databinding.CoreFragmentTabBinding

abstract class BaseTabFragment : BaseFragment() {

    /**
     * The layout is inflated without attaching it to the container, so the fragment framework adds
     * the root view itself.
     */
    override val binding: CoreFragmentTabBinding by binding { inflater, container ->
        CoreFragmentTabBinding.inflate(inflater, container, false)
    }

    abstract fun pagerAdapter(): BaseFragmentPagerAdapter

    open fun defaultPositionItem(): Int = 0

    private fun getCurrentFragment(): Fragment? {
        // With no view there is no binding to read, so null is returned before the binding is
        // touched.
        if (view == null) return null
        // The binding is read inside runCatching, so any throwable is reported through
        // onGetViewBindingFailure and the method returns null instead of failing.
        return runCatching { binding }
            .onFailure { onGetViewBindingFailure(it) }
            .getOrNull()
            ?.let {
                val adapter = (it.viewPager.adapter as BaseFragmentPagerAdapter)
                // The page fragment is looked up by the pager's current position, so it matches
                // the tab the user sees.
                adapter.getFragment(it.viewPager.currentItem)
            }
    }

    override fun scrollToTop() {
        (getCurrentFragment() as? FragmentCallbacks)?.scrollToTop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onTabChange()
    }

    /**
     * onResume でもタブをセットアップする場合は true を返すように override
     */
    open fun needToRecreate(): Boolean = false

    override fun onResume() {
        super.onResume()
        // Each re-run sets a new adapter and replaces the mediator, and it sends the pager
        // back to the default position.
        if (needToRecreate()) {
            init()
            onTabChange()
        }
    }

    private var tabLayoutMediator: TabLayoutMediator? = null

    private fun init() {
        binding.apply {
            val pagerAdapter = pagerAdapter()
            viewPager.adapter = pagerAdapter
            // The offscreen limit is set to the page count, so every page stays alive; with 3 tabs
            // the limit is 3.
            viewPager.offscreenPageLimit = pagerAdapter.itemCount

            // Each tab's text is read from the string resource id that the adapter returns for
            // that position.
            tabLayoutMediator?.detach()
            tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
                tab.text = resources.getString(pagerAdapter.getTimelineTitle(position))
            }.also { it.attach() }

            // The default page is chosen after the mediator is attached, so the tab selection
            // follows the pager.
            viewPager.currentItem = defaultPositionItem()
        }
    }

    private fun onGetViewBindingFailure(throwable: Throwable) {
        // The message is built from the original message, a newline, and the state name, such as
        // "…\nCurrent lifecycle state: RESUMED".
        val message = buildString {
            val originalMessage = throwable.message
            append(originalMessage)
            appendLine()
            append("Current lifecycle state: ")
            val currentState = lifecycle.currentState.name
            append(currentState)
        }
        val wrappedError = Throwable(message, throwable)
        analytics.dispatchError(wrappedError)
    }

    open fun onTabChange() {}

    /**
     * Reads return 0 while there is no view, and writes are dropped then, so the property is safe
     * to use outside the view's lifetime.
     */
    var currentTabIndex: Int
        get() = view?.let { binding.viewPager.currentItem } ?: 0
        set(value) {
            view?.let { binding.viewPager.currentItem = value }
        }
}

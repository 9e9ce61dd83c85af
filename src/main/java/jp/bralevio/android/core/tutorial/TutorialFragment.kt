/*
 * Shows the TutorialPages list in a ViewPager2, with a TabLayout as its page indicator and one
 * action button. The button scrolls to the next page or, on the last page, finishes the host
 * activity. Both the initial setup and every page selection call updateActionButton, so the label
 * follows the current page. Every view lookup goes through requireView, so these helpers work only
 * while the fragment's view exists.
 */
package jp.bralevio.android.core.tutorial

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.config.TutorialPages
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.setOnClickAction
import org.koin.android.ext.android.inject

/**
 * チュートリアルのページを表示するFragment
 */
class TutorialFragment : BaseFragment() {
    private val tutorialModel: TutorialPages by inject()
    /**
     * Reading it in an initializer resolves the lazy inject when the fragment is constructed; its
     * size decides which index counts as last.
     */
    private val pages = tutorialModel.pages

    private fun scrollToNextPage() = with(requireView()) {
        // Only reached from onActionClick on a non-last page, e.g. index 1 of 4 smooth-scrolls to
        // 2.
        val nextPageIndex = findViewById<ViewPager2>(ViewResourceIds.viewPager2).currentItem + 1
        findViewById<ViewPager2>(ViewResourceIds.viewPager2).setCurrentItem(nextPageIndex, true)
    }

    private fun setupViewPager() = with(requireView()) {
        findViewById<ViewPager2>(ViewResourceIds.viewPager2).apply {
            adapter = BindingAdapter({
                TutorialPageAdapter()
            }).apply {
                items = pages
            }
            // A limit equal to the page count keeps every page bound and retained while swiping.
            offscreenPageLimit = pages.size
        }

        // タブをページのインジケーターとしてViewPagerと連動させる
        TabLayoutMediator(
            findViewById<TabLayout>(ViewResourceIds.tabLayout_tutorial),
            findViewById<ViewPager2>(ViewResourceIds.viewPager2)
        ) { _, _ -> }.attach()

        findViewById<ViewPager2>(ViewResourceIds.viewPager2).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit

            override fun onPageScrollStateChanged(state: Int) = Unit

            // Fires for swipes and button scrolls alike, so the label stays right however the page
            // changes.
            override fun onPageSelected(position: Int) {
                updateActionButton()
            }
        })
    }

    // ボタンのタップで呼び出す
    private fun onActionClick() {
        // With 4 pages the last index is 3: a tap there finishes the activity, and any lower index
        // scrolls forward.
        when (requireView().findViewById<ViewPager2>(ViewResourceIds.viewPager2).currentItem) {
            pages.size - 1 -> requireActivity().finish()
            else -> scrollToNextPage()
        }
    }

    private fun updateActionButton() {
        // Uses the same last-index test as onActionClick, keeping the label in step with what a
        // tap does.
        val shouldFinish =
            requireView().findViewById<ViewPager2>(ViewResourceIds.viewPager2).currentItem == pages.size - 1
        requireView().findViewById<MaterialButton>(ViewResourceIds.buttonAction).apply {
            setText(
                if (shouldFinish) {
                    StringResources.core_tutorial_start_action
                } else {
                    StringResources.common_next
                }
            )
        }
    }

    override val layoutId = LayoutRes.core_fragment_tutorial

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fullscreen flag goes on the whole activity window, and nothing here clears it.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setupViewPager()
        requireView().findViewById<MaterialButton>(ViewResourceIds.buttonAction).setOnClickAction {
            onActionClick()
        }

        // Sets the label for the starting page directly instead of waiting for a page-change
        // callback.
        updateActionButton()
    }
}

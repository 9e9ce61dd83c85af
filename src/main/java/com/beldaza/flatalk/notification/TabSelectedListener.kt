package com.beldaza.flatalk.notification

import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.tabs.TabLayout
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_notification.*

/**
 * Shows the page of the tab selected on the notification screen.
 */
class TabSelectedListener(
    private val activity: NotificationActivity,
    private val pager: PagerAdapter
) : Consumer<TabLayout.Tab> {

    override fun accept(tab: TabLayout.Tab) {
        if (tab.position < pager.count) activity.viewPager.setCurrentItem(tab.position, true)
    }
}

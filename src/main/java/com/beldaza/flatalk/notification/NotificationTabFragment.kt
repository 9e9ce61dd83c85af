/*
 * Shows notifications as a two-tab pager, with activities on one tab and footprints on the other.
 * Each page is built lazily from a list pairing a fragment constructor with a title resource. The
 * adapter records each page it creates by position. On first creation, the Args flag chooses which
 * tab opens.
 */
package com.beldaza.flatalk.notification

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import app.logging.getArgs
import com.beldaza.flatalk.R
import jp.bralevio.android.core.base.BaseFragmentPagerAdapter
import jp.bralevio.android.core.base.TabbedFragment
import jp.bralevio.android.core.activities.ActivityFragment
import jp.bralevio.android.core.footprint.presenter.FootprintListFragment
import kotlinx.android.parcel.Parcelize

class NotificationTabFragment : TabbedFragment() {

    override fun createPagerAdapter(): BaseFragmentPagerAdapter {
        val pages = listOf(
                ::ActivityFragment to R.string.my_notification_activities,
                ::FootprintListFragment to R.string.my_notification_footprints
        )
        // Filled only by createFragment, so getFragment works for created pages; for a position
        // not yet created, getValue throws NoSuchElementException.
        val created = mutableMapOf<Int, Fragment>()
        return object : BaseFragmentPagerAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int =
                    pages.size
            override fun getTimelineTitle(position: Int): Int =
                    pages[position].second
            override fun createFragment(position: Int): Fragment =
                    pages[position].first().also { created[position] = it }
            override fun getFragment(position: Int): Fragment =
                    created.getValue(position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            val args = requireArguments().getArgs<Args>()
            // Runs only when there is no saved state; enabled=true opens index 1 (footprints),
            // false opens index 0 (activities).
            setCurrentTab(if (args.enabled) 1 else 0)
        }
    }

    @Parcelize
    class Args(
        val enabled: Boolean
    ) : Parcelable
}

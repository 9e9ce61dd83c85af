/*
 * Shows the app's notifications as two swipeable tabs, activities and footprints, under a toolbar
 * with an up button. The companion builds intents that carry a tab index extra. onCreate and
 * onNewIntent read that extra to pick a tab, then remove it. Opening the screen clears the
 * unread-notification flag and cancels all posted notifications. Tab selections are forwarded to
 * TabSelectedListener together with the pager adapter, and that subscription is registered through
 * addDisposable.
 */
package com.beldaza.flatalk.notification

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jakewharton.rxbinding3.material.selections
import com.beldaza.flatalk.R
import com.google.android.material.tabs.TabLayout
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.base.FragmentRegistryPagerAdapter
import jp.bralevio.android.core.activities.ActivityFragment
import jp.bralevio.android.core.footprint.presenter.FootprintListFragment
import jp.bralevio.android.core.matchcall.MatchCallEndSignalObserver
import kotlinx.android.synthetic.main.activity_notification.*

class NotificationActivity : BaseActivity() {

    companion object {

        /**
         * Index 0 matches the first entry of the adapter's fragmentHolders, the activities tab.
         */
        fun createActivitiesIntent(context: Context): Intent {
            return Intent(
                    context,
                    NotificationActivity::class.java
            ).apply {
                putExtra(
                        "com.beldaza.flatalk.EXTRA_NOTIFICATION_TAB_INDEX",
                        0
                )
            }
        }

        /**
         * Index 1 selects the second page, the footprint list.
         */
        fun createFootprintsIntent(context: Context): Intent {
            return Intent(
                    context,
                    NotificationActivity::class.java
            ).apply {
                putExtra(
                        "com.beldaza.flatalk.EXTRA_NOTIFICATION_TAB_INDEX",
                        1
                )
            }
        }
    }

    // Pairs a tab title with a factory, so the adapter builds each fragment on demand.
    private data class FragmentHolder(
            @StringRes val titleResId: Int,
            val createFragment: () -> Fragment
    )

    private class NotificationPagerAdapter(
            private val resources: Resources,
            fragmentManager: FragmentManager
    ) : FragmentRegistryPagerAdapter(fragmentManager) {

        /**
         * List order sets the tab positions that the intent extras rely on, so moving an entry
         * changes which tab each intent opens.
         */
        private val fragmentHolders = listOf(
                FragmentHolder(
                        titleResId = R.string.notification_activities,
                        createFragment = {
                            ActivityFragment()
                        }
                ),
                FragmentHolder(
                        titleResId = R.string.notification_footprints,
                        createFragment = {
                            FootprintListFragment()
                        }
                )
        )

        override fun getCount(): Int {
            return fragmentHolders.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentHolders[position].createFragment()
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return resources.getString(fragmentHolders[position].titleResId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.AppTheme_NoActionBar)
        setContentView(R.layout.activity_notification)

        setSupportActionBar(toolbar)

        // The !! holds because setSupportActionBar has just installed the toolbar as the action
        // bar.
        supportActionBar!!.apply {
            setTitle(getString(R.string.notification))
            setDisplayHomeAsUpEnabled(true)
        }

        init()

        lifecycle.addObserver(MatchCallEndSignalObserver(this@NotificationActivity, supportFragmentManager))
    }

    // When the running activity receives a new intent, that intent's tab extra is applied to the
    // existing tab layout.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        selectTabFromIntent(tabLayout, intent)
    }

    private fun init() {
        // Viewing the screen counts as reading, so the unread flag is cleared and every
        // notification this app has posted is cancelled.
        preferences.hasUnreadNotifications = false
        NotificationManagerCompat.from(this).cancelAll()

        val pager = NotificationPagerAdapter(resources, supportFragmentManager)

        viewPager.adapter = pager

        val tabLayout = tabLayout

        tabLayout.setupWithViewPager(viewPager)

        // This runs after setupWithViewPager because the tabs exist only once the pager is
        // attached.
        selectTabFromIntent(tabLayout, intent)

        addDisposable(
                tabLayout.selections()
                        .subscribe(
                                TabSelectedListener(this, pager)
                        )
        )
    }

    private fun selectTabFromIntent(tabLayout: TabLayout, intent: Intent?) {
        if (intent == null) {
            return
        }

        // -1 marks a missing extra, and then no tab is forced. getTabAt returns null past the last
        // tab, so !! throws for an index of 2 or more.
        val tabIndex = intent.getIntExtra("com.beldaza.flatalk.EXTRA_NOTIFICATION_TAB_INDEX", -1)
        if (tabIndex >= 0) {
            tabLayout.getTabAt(tabIndex)!!.select()

            // Consume the extra so the tab is selected from it only once
            intent.removeExtra("com.beldaza.flatalk.EXTRA_NOTIFICATION_TAB_INDEX")
        }
    }

}

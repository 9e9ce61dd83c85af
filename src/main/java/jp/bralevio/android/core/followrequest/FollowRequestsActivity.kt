/*
 * Hosts the follow-request screen by setting a container layout, the title and the up button, then
 * placing one FollowRequestsFragment in the container under a tag equal to the fragment's class
 * name.
 */
package jp.bralevio.android.core.followrequest

import android.os.Bundle
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.base.BaseActivity

class FollowRequestsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.core_activity_container)
        setTitle(StringResources.core_follow_request)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val fragmentManager = supportFragmentManager
        val container = ViewResourceIds.container
        val name = FollowRequestsFragment::class.java.name
        // Adds the fragment only when none is attached under this tag yet
        if (fragmentManager.findFragmentByTag(name) as? FollowRequestsFragment == null) {
            val fragment = FollowRequestsFragment()
            val transaction = fragmentManager.beginTransaction()
            transaction.add(container, fragment, name)
            // commitNow runs the add at once, so the fragment is attached before onCreate returns.
            // After recreation the fragment manager brings back the tagged fragment, and the check
            // above then skips adding a second one.
            transaction.commitNow()
        }
    }
}

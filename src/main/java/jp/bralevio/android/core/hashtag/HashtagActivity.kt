/*
 * Opens a timeline of posts for one hashtag and uses the tag as the screen title. The tag comes
 * from an intent extra or, failing that, from the data URI; with neither the activity finishes at
 * once. showHashtagTimeline then adds a HASHTAG TimelineFragment unless one is already attached.
 */
package jp.bralevio.android.core.hashtag

import android.os.Bundle
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.timeline.TimelineFragment
import jp.bralevio.android.core.timeline.TimelineType
import app.logging.withArgs

class HashtagActivity : BaseActivity() {

    private fun showHashtagTimeline(tag: String) {
        val fm = supportFragmentManager
        val id = ViewResourceIds.container
        val fragmentTag = TimelineFragment::class.java.name
        // The fragment is looked up by its class name, so a recreated activity keeps the restored
        // fragment instead of adding a second one.
        var f = fm.findFragmentByTag(fragmentTag)
        if (f !is TimelineFragment) {
            f = TimelineFragment()
            val args = TimelineFragment.Args(TimelineType.HASHTAG, query = tag)
            f.withArgs(args)
            fm.beginTransaction().add(id, f, fragmentTag).commit()
        }
    }

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.core_activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Example: a URI ending in "＃cats" becomes "...#cats", and the last piece after splitting
        // on '#' is "cats". A URI without any '#' yields the whole URI string.
        val tag = if (intent.hasExtra(core.deepLinkSchemeHashtag)) {
            intent.getStringExtra(core.deepLinkSchemeHashtag)
        } else {
            // Without the extra, the tag is read from the data URI; a full-width '＃' counts as '#'
            intent.data?.toString()?.replace('＃', '#')?.split('#')?.last()
        }

        if (tag == null) {
            finish()
            return
        } else {
            title = "#$tag"
        }

        showHashtagTimeline(tag)
    }
    // endregion

}

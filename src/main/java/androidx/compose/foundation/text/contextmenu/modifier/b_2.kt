package androidx.compose.foundation.text.contextmenu.modifier

import android.app.Activity
import app.logging.ReviewLauncher

/**
 * The review dialog's action: opens the app's store page from [activity] for a review, then runs
 * [then]. [kind] is the caller's mark and changes nothing.
 */
class b_2(private val kind: Int, private val activity: Activity, private val then: () -> Unit) : () -> Unit {
    override fun invoke() {
        activity.startActivity(ReviewLauncher.createPlayStoreIntent(activity))
        then()
    }
}

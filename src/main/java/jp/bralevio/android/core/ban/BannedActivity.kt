/*
 * Screen shown to a banned account. Its report button opens the inquiry screen under the
 * ACCOUNT_DELETED topic, and it re-checks the ban on every resume through a BanLifecycleObserver.
 */
package jp.bralevio.android.core.ban

import android.os.Bundle
import android.widget.TextView
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.model.ReportTopic
import jp.bralevio.android.core.report.ReportInquiryActivity
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.utils.view.setOnTapAction
import org.koin.android.ext.android.get

class BannedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutRes.core_activity_banned)
        findViewById<TextView>(ViewResourceIds.reportButton).setOnTapAction {
            ReportInquiryActivity.start(
                this,
                ReportTopic.ACCOUNT_DELETED
            )
        }

        // Added in onCreate, so the first ON_RESUME already runs a refresh; both dependencies are
        // resolved from Koin.
        lifecycle.addObserver(
            BanLifecycleObserver(
                ban = get<BanTimer>(),
                userInteractor = get<UserRepository>()
            )
        )
    }

    /**
     * Leaving super uncalled stops the back key from dismissing this screen.
     */
    override fun onBackPressed() {
        // Do nothing
    }
}

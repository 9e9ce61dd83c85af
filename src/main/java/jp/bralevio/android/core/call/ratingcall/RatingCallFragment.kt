/*
 * Shows a post-call rating screen in Compose and handles its two callbacks: closing, and
 * submitting a star rating. Every submitted rating is logged as an analytics event. The screen
 * then closes with an OK result, unless the rating is five and the review flag in CorePreferences
 * is unset; in that case a dialog is shown whose callbacks set the flag and then close.
 */
package jp.bralevio.android.core.call.ratingcall

import tracking.AnalyticsEvent
import tracking.AnalyticsParams
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.x
import androidx.compose.foundation.text.contextmenu.modifier.b_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import dialogs.DialogBuilder
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.base.BaseFragment
import org.koin.android.ext.android.inject
import ratingcallscreen.RatingCallScreen
import theme.AppTheme

class RatingCallFragment : BaseFragment() {

    private val corePreferences: CorePreferences by inject()

    /**
     * The screen's close callback, the plain rating path and the dialog callbacks all end here.
     */
    private fun close() {
        setResultOk()
        closeScreen()
    }

    private fun onRatingCallSendClick(rating: Int) {
        val params = AnalyticsParams()
        params.rating = rating
        analytics.logEvent(AnalyticsEvent("call_review", params.build()))
        // For example, rating 4 closes at once, and rating 5 with the flag already true also
        // closes; only rating 5 with the flag false reaches the dialog.
        if (corePreferences.isGivenReview() || rating != 5) {
            close()
            return
        }

        // Five stars from a user who has not reviewed yet: offer the store review dialog
        val onReviewed: () -> Unit = { markReviewedAndClose() }
        val activity: Activity? = dialog.activityProvider.currentActivity()
        // If the current activity is null or not a BaseActivity, this returns without showing the
        // dialog or closing the screen.
        val baseActivity = activity as? BaseActivity ?: return
        val dialogSettings = dialog.dialogSettings
        DialogBuilder(
            baseActivity,
            dialogSettings,
            2131886625,
            null,
            0,
            0,
            null,
            2131231953,
            2131886283,
            0,
            2131886516,
            b_2(2, baseActivity, onReviewed),
            null,
            x(onReviewed, 8),
        ).show()
    }

    private fun markReviewedAndClose() {
        // The flag is set before closing, so later five-star ratings skip the dialog.
        corePreferences.setGivenReview(true)
        close()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                RatingCallFragment.buildContent(
                    fragment = this@RatingCallFragment,
                )
            }
        }
    }

    companion object {

        @Composable
        private fun buildContent(fragment: RatingCallFragment) {
            AppTheme(null, false, false, false) {
                // Method references let the screen call the fragment's private members.
                RatingCallScreen(
                    fragment::close,
                    fragment::onRatingCallSendClick
                )
            }
        }
    }
}

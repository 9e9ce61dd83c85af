package jp.bralevio.android.core.report

import androidx.annotation.StringRes
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.common.ActivityProvider

/**
 * Sends a report that the API does not take to support, from the screen in front, through the
 * InquirySender: the topic is the category's label, and the reported user's id heads the reason.
 */
class Reporter(private val activityProvider: ActivityProvider, private val sender: InquirySender) {

    fun sendReport(@StringRes topicRes: Int, errorCode: Int, reason: String, userId: Long?) {
        val screen = activityProvider.activity as? ScreenView ?: return
        val inquiry = userId?.let { "ReportedUserID: $it\n$reason" } ?: reason
        sender.sendInquiry(screen.requireContext(), screen, topicRes, errorCode, inquiry)
    }
}

package jp.bralevio.android.core.setting.report

import android.content.Intent
import android.net.Uri
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_report.*

/**
 * Sends the report as a mail to the support address: the chosen topic is the subject and the
 * report body the text.
 */
class SendItemObserver(private val activity: ReportActivity) : Consumer<Unit> {
    override fun accept(click: Unit) {
        val intent = Intent(Intent.ACTION_SENDTO)
            .setData(Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.appConfig.supportEmail))
            .putExtra(Intent.EXTRA_SUBJECT, activity.topicSpinner.selectedItem?.toString().orEmpty())
            .putExtra(Intent.EXTRA_TEXT, activity.buildReportBody())
        activity.startActivity(Intent.createChooser(intent, null))
    }
}

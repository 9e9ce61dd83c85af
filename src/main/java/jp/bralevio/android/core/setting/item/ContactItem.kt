/*
 * A support-contact row: a dialog lists every report topic by its label, and picking one opens the
 * inquiry form for that topic.
 */
package jp.bralevio.android.core.setting.item

import androidx.appcompat.app.AlertDialog
import android.content.Context
import jp.bralevio.android.core.R
import jp.bralevio.android.core.report.ReportInquiryActivity
import jp.bralevio.android.core.model.ReportTopic
import jp.bralevio.android.core.setting.item.base.ActionItem

/** Asks for a topic, then opens the inquiry form on it. */
class ContactItem(text: String) : ActionItem(text) {
    override fun action(context: Context) {
        // The dialog hands back an index into this array, so labels and topics stay in the enum's
        // declaration order.
        val topics = ReportTopic.values()
        // Dismissing the dialog without a choice opens nothing.
        AlertDialog.Builder(context)
            .setTitle(R.string.core_report_topic_dialog_title)
            .setItems(topics.map { context.getString(it.stringId) }.toTypedArray()) { _, which ->
                ReportInquiryActivity.start(context, topics[which])
            }.show()
    }
}

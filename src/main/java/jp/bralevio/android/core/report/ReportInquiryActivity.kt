/*
 * Shows a free-text inquiry screen for a topic. The topic's string resource id and an optional
 * error code arrive as intent extras set by start. The topic id also supplies the screen title.
 * Send stays enabled only while the text is non-empty. Sending passes the topic, the code and the
 * text to InquirySender, and logs analytics when the topic id maps back to a ReportTopic.
 */
package jp.bralevio.android.core.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import com.jakewharton.rxbinding3.widget.textChanges
import jp.bralevio.android.core.R
import jp.bralevio.android.core.analytic.AnalyticsEvent
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.model.ReportTopic
import jp.bralevio.android.utils.view.onMenuItemClick
import org.koin.android.ext.android.inject

class ReportInquiryActivity : BaseActivity() {
    private val sender: InquirySender by inject()
    private var sendItem: MenuItem? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_report_inquiry)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(getString(intent.getIntExtra("topic_id", 0)))
        
        // textChanges emits right away on subscription, before the menu exists, so that first
        // update is skipped and repeated once the menu is created.
        addDisposable(findViewById<EditText>(R.id.editInquiry).textChanges().subscribe { updateSendEnabled() })
    }
    
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menu.add(R.string.common_send).apply {
            isEnabled = false
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            onMenuItemClick {
                sendReport()
            }
            sendItem = this
        }
        updateSendEnabled()
        return true
    }
    
    private fun updateSendEnabled() {
        // The menu item is absent until onCreateOptionsMenu runs, so calls made before then have
        // no effect.
        val sendItem = this.sendItem ?: return
        sendItem.isEnabled = findViewById<EditText>(R.id.editInquiry).text.isNotEmpty()
    }
    
    private fun sendReport() {
        sender.sendInquiry(
            this,
            this,
            intent.getIntExtra("topic_id", 0),
            intent.getIntExtra("error_code", 0),
            findViewById<EditText>(R.id.editInquiry).text.toString()
        )
        ReportTopic.fromStringId(intent.getIntExtra("topic_id", 0))?.let { analytics.dispatchEvent(AnalyticsEvent.contactUsSent(it)) }
    }
    
    companion object {
        fun start(context: Context, reportTopic: ReportTopic, errorCode: Int? = null) {
            val i = Intent(context, ReportInquiryActivity::class.java)
            // stringId is stored and later used both as the title resource and as the topic passed
            // to the sender.
            i.putExtra("topic_id", reportTopic.stringId)
            errorCode?.let {
                i.putExtra("error_code", it)
            }
            context.startActivity(i)
        }
    }
}

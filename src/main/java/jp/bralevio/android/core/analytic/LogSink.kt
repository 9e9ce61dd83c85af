/*
 * Writes each event as a debug logcat line under the tag LogAnalyticsSink. User, error and intent
 * calls do nothing.
 */
package jp.bralevio.android.core.analytic

import android.content.Intent
import android.util.Log
import jp.bralevio.android.core.model.realm.User

class LogSink : AnalyticsSink {

    override fun onUserIdentified(user: User) {
    }

    override fun logEvent(name: String, values: Map<String, String>) {
        // For name post_click and from_popup=1, the line is "event: post_click, params:
        // from_popup: 1". Several entries are joined with ", ", and an empty map gives just
        // "event: post_click".
        val extra = if (values.entries.isNotEmpty()) {
            values.entries.joinToString(prefix = ", params: ") {
                "${it.key}: ${it.value}"
            }
        } else ""
        val log = "event: ${name}${extra}"

        Log.d("LogAnalyticsSink", log)
    }

    override fun logError(throwable: Throwable) {
    }

    override fun logIntent(intent: Intent) {
    }
}

/*
 * Shows each event as a short toast, built from the same text format that LogSink uses. User,
 * error and intent calls do nothing.
 */
package jp.bralevio.android.core.analytic

import android.content.Context
import android.content.Intent
import android.widget.Toast
import jp.bralevio.android.core.model.realm.User

class ToastSink(
    private val context: Context,
) : AnalyticsSink {

    override fun onUserIdentified(user: User) {
    }

    /**
     * Each event gets its own toast. The text is built exactly as in LogSink, for example "event:
     * call_end, params: talk: 90".
     */
    override fun logEvent(name: String, values: Map<String, String>) {
        val extra = if (values.entries.isNotEmpty()) {
            values.entries.joinToString(prefix = ", params: ") {
                "${it.key}: ${it.value}"
            }
        } else ""
        val toast = "event: ${name}${extra}"

        // Toast.makeText needs a thread with a Looper, so this sink works only when logEvent is
        // called from such a thread.
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
    }

    override fun logError(throwable: Throwable) {
    }

    override fun logIntent(intent: Intent) {
    }
}

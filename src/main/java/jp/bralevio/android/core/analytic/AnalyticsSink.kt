/*
 * Defines one destination for analytics data, which receives user identity, events, errors and
 * intents from the dispatcher.
 */
package jp.bralevio.android.core.analytic

import android.content.Intent
import jp.bralevio.android.core.model.realm.User

interface AnalyticsSink {
    fun onUserIdentified(user: User)

    fun logEvent(name: String, values: Map<String, String>)

    fun logError(throwable: Throwable)

    fun logIntent(intent: Intent)
}

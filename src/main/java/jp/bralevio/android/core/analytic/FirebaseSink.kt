/*
 * Sends events to Firebase Analytics and errors to Crashlytics. When a user is identified, both
 * get the user's id and Analytics also gets sex and last_opened user properties. Intents are
 * ignored.
 */
package jp.bralevio.android.core.analytic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.bralevio.android.core.model.realm.User

class FirebaseSink(context: Context) : AnalyticsSink {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
    private val crashlytics = FirebaseCrashlytics.getInstance()

    override fun onUserIdentified(user: User) {
        crashlytics.setUserId(user.id.toString())
        firebaseAnalytics.setUserId(user.id.toString())
        // Gender 0 maps to male and 1 to female; any other value, such as 2, maps to none.
        firebaseAnalytics.setUserProperty("sex", when(user.gender) {
            0 -> "male"
            1 -> "female"
            else -> "none"
        })
        // The last login value is stored as its toString text.
        firebaseAnalytics.setUserProperty("last_opened", user.lastLoggedinAt.toString())
    }

    override fun logEvent(name: String, values: Map<String, String>) {
        val bundle = Bundle()
        // Each map entry becomes a string extra under the same key. An empty map logs the event
        // with an empty bundle.
        for (txt in values) {
            bundle.putString(txt.key, txt.value)
        }

        firebaseAnalytics.logEvent(name, bundle)
    }

    override fun logError(throwable: Throwable) {
        crashlytics.recordException(throwable)
    }

    override fun logIntent(intent: Intent) {
    }
}

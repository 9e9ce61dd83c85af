/*
 * Sends events to the AppsFlyer SDK singleton and passes intents on to its install receiver. User
 * identity and errors are ignored. Tracking starts while the sink is constructed, before any event
 * can reach it.
 */
package jp.bralevio.android.core.analytic

import android.app.Application
import android.content.Context
import android.content.Intent
import com.appsflyer.AppsFlyerLib
import com.appsflyer.SingleInstallBroadcastReceiver
import jp.bralevio.android.core.model.realm.User

class AppsFlyerSink(application: Application, appId: String) : AnalyticsSink {

    private val context: Context = application

    init {
        // Constructing this sink starts AppsFlyer tracking with the given app id.
        AppsFlyerLib.getInstance().startTracking(application, appId)
    }

    override fun onUserIdentified(user: User) {
    }

    /**
     * The parameter map is passed through as the event values.
     */
    override fun logEvent(name: String, values: Map<String, String>) {
        AppsFlyerLib.getInstance().trackEvent(context, name, values)
    }

    override fun logError(throwable: Throwable) {
    }

    override fun logIntent(intent: Intent) {
        // Hands the intent over to the AppsFlyer receiver
        SingleInstallBroadcastReceiver().onReceive(context, intent)
    }
}

/*
 * Runs one-time app startup when start() is called. It sets the logger and a global RxJava error
 * handler, starts Twitter Kit with the consumer key and secret from AppConfig, and fills two
 * header values on the shared HeaderInterceptor from background requests. It then registers the
 * analytics dispatcher and AppLifecycle for activity callbacks. Call notifications are cleared
 * when no call session exists.
 */
package jp.bralevio.android.core

import android.app.Application
import app.logging.DisposableUtils
import app.logging.Logger
import app.common.android.util.network.NetworkUtils
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.api.interceptor.HeaderInterceptor
import jp.bralevio.android.core.call.CallSession2
import jp.bralevio.android.core.fcm.PushNotifier

/**
 * Sets up logging, Twitter Kit, network info and the activity lifecycle callbacks.
 */
class AppInitializer(
    private val application: Application,
    private val appConfig: AppConfig,
    private val headerInterceptor: HeaderInterceptor,
    private val appApi: AppApi,
    private val callSession: CallSession2,
    private val appAnalytics: AnalyticsDispatcher,
    private val appLifeCycle: AppLifecycle
) {
    /**
     * Read by both the Twitter Kit debug flag and the logger level.
     */
    private var debugEnabled = false

    // region private methods

    private fun initTwitter() {
        val config = TwitterConfig.Builder(application)
            .twitterAuthConfig(TwitterAuthConfig(appConfig.twitterConsumerKey, appConfig.twitterConsumerSecret))
            .debug(debugEnabled)
            .build()

        Twitter.initialize(config)
    }

    private fun initNetworkInfo() {
        DisposableUtils.add(
            disposable = appApi.getTimestamp()
                .subscribeOn(Schedulers.io())
                .subscribe {
                    // The client IP from the timestamp response becomes a header value; a null
                    // address is stored as an empty string.
                    headerInterceptor.clientIp = it.ipAddress.orEmpty()
                }
        )

        DisposableUtils.add(
            disposable = NetworkUtils.checkConnectionSpeed(url = System.getProperty("flatalk.speedtest.url", "http://speedtest.service.example/kaeru.jpg"))
                .subscribe {
                    // The measured speed is stored with its unit, so a result of 512 becomes "512
                    // kbps".
                    headerInterceptor.connectionSpeed = "$it kbps"
                }
        )
    }

    // endregion

    fun start() {
        Logger.setTag("ChatAppCore")
        // Level 2 when debugging is on, otherwise 0.
        Logger.setLevel(if (debugEnabled) 2 else 0)

        // Sends RxJava errors that reach no subscriber's error callback to the log, including
        // failures of the subscriptions above, which have no error consumer.
        RxJavaPlugins.setErrorHandler { Logger.error(message = it.toString()) }

        initTwitter()
        initNetworkInfo()

        application.registerActivityLifecycleCallbacks(appAnalytics)
        application.registerActivityLifecycleCallbacks(appLifeCycle)

        // Without an active call session, leftover call notifications are removed.
        if (callSession.session == null) {
            PushNotifier.cancelCallNotifications(application)
        }
    }
}

/*
 * Keeps usage bookkeeping for the whole process, not for any single activity. onCreate registers
 * the application as an observer of ProcessLifecycleOwner, and onStateChanged then reacts to each
 * event. On process creation it advances a first-launch flag. On each move to the foreground it
 * increments a start counter and may request the splash ad. On each move to the background it
 * stores the stop time. All of this state lives in the injected CorePreferences.
 */
package jp.bralevio.android.core.base

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import jp.bralevio.android.core.AppInitializer
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.SplashLifecycleObserver
import jp.bralevio.android.core.ads.AdsManager
import org.koin.android.ext.android.inject
import app.util.date.DateHelper

abstract class BaseApplication : Application(), LifecycleEventObserver {

    private val adsManager: AdsManager by inject()

    private val corePreferences: CorePreferences by inject()

    private val splashLifecycleObserver: SplashLifecycleObserver by inject()

    private val appInitializer: AppInitializer by inject()

    override fun onCreate() {
        super.onCreate()

        // Register for process lifecycle events
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appInitializer.start()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE ->
                corePreferences.apply {
                    // The flag moves one way only: absent or unparsable becomes "true", then
                    // "true" becomes "false", and "false" never changes again.
                    // toBooleanStrictOrNull rejects "True", so that value counts as unset and is
                    // reset to "true". ProcessLifecycleOwner sends ON_CREATE once per process, so
                    // the flag reads "true" only during the first process run.
                    if (firstLaunchFlag?.toBooleanStrictOrNull() == null) {
                        firstLaunchFlag = "true"
                    } else if (firstLaunchFlag?.toBooleanStrictOrNull() == true) {
                        firstLaunchFlag = "false"
                    }
                }
            Lifecycle.Event.ON_START -> {
                corePreferences.apply {
                    saveStartCount(startCount + 1)
                }

                // The splash ad is requested only when no splash is already showing and an ad is
                // loaded.
                if (!splashLifecycleObserver.isShown && adsManager.isSplashAdReady()) {
                    adsManager.actions.onNext(AdsManager.Action.SHOW_SPLASH)
                }
            }
            Lifecycle.Event.ON_STOP ->
                corePreferences.apply {
                    lastStopTime = DateHelper.currentTimeMillis()
                }
            else -> Unit
        }
    }
}

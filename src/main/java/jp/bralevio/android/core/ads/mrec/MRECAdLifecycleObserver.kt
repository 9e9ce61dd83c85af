/*
 * Drives a MAX MREC view's auto refresh from lifecycle events. Refresh starts on resume and stops
 * on pause, and the view is destroyed and dropped on destroy.
 */
package jp.bralevio.android.core.ads.mrec

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.applovin.mediation.ads.MaxAdView

class MRECAdLifecycleObserver(private var adView: MaxAdView?) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                adView?.startAutoRefresh()
            }

            Lifecycle.Event.ON_PAUSE -> {
                // This extra parameter is set just before stopAutoRefresh, so it is already on the
                // view when the stop is requested.
                adView?.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                adView?.stopAutoRefresh()
            }

            Lifecycle.Event.ON_DESTROY -> {
                adView?.destroy()
                // Clearing the reference turns every later event into a no-op through the safe
                // calls.
                adView = null
            }

            else -> Unit
        }
    }
}

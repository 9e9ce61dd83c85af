package jp.bralevio.android.ads.adloader

import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * Shows an AdMob banner: each load adds one banner view to the container, which refreshes only
 * while the lifecycle is resumed and is destroyed with it.
 */
object AdMobBannerLoader {

    fun load(lifecycle: Lifecycle, containerView: ViewGroup, adUnitId: String) {
        val adView = AdView(containerView.context).apply {
            setAdSize(AdSize.BANNER)
            setAdUnitId(adUnitId)
        }
        containerView.addView(adView)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) = adView.resume()
            override fun onPause(owner: LifecycleOwner) = adView.pause()
            override fun onDestroy(owner: LifecycleOwner) = adView.destroy()
        })
        adView.loadAd(AdRequest.Builder().build())
    }
}

/*
 * Ties a MAX banner view to a lifecycle owner. Auto refresh runs only between resume and pause.
 * The view is destroyed when the owner is destroyed.
 */
package jp.bralevio.ads.adloader

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.applovin.mediation.ads.MaxAdView

class MaxBannerAdLifecycleObserver(
    private val adView: MaxAdView
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        adView.destroy()
    }

    /**
     * Pairs with onResume, so the banner does not refresh while the owner is paused.
     */
    override fun onPause(owner: LifecycleOwner) {
        adView.stopAutoRefresh()
    }

    override fun onResume(owner: LifecycleOwner) {
        adView.startAutoRefresh()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
